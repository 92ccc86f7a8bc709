package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/user/coupon/list: a page of my coupons (id = user coupon id).
 */
public class ResponseMyTicketsEntity {

    /** 200 = success. */
    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public int pageNumber;
        public int pageSize;
        public int total;
        public int pageCount;
        /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
        public boolean isEmpty;
        public List<ListBean> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public boolean isIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            public int id;
            public int couponId;
            public String couponName;
            public String couponAmount;
            public String couponCode;
            public String qrCode;
            public int shopId;
            public String shopName;
            public String useRole;
            public String expireStartTime;
            public String expireEndTime;
            public boolean willExpireStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public void setCouponAmount(String couponAmount) {
                this.couponAmount = couponAmount;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public String getQrCode() {
                return qrCode;
            }

            public void setQrCode(String qrCode) {
                this.qrCode = qrCode;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getUseRole() {
                return useRole;
            }

            public void setUseRole(String useRole) {
                this.useRole = useRole;
            }

            public String getExpireStartTime() {
                return expireStartTime;
            }

            public void setExpireStartTime(String expireStartTime) {
                this.expireStartTime = expireStartTime;
            }

            public String getExpireEndTime() {
                return expireEndTime;
            }

            public void setExpireEndTime(String expireEndTime) {
                this.expireEndTime = expireEndTime;
            }

            public boolean isWillExpireStatus() {
                return willExpireStatus;
            }

            public void setWillExpireStatus(boolean willExpireStatus) {
                this.willExpireStatus = willExpireStatus;
            }
        }
    }
}
