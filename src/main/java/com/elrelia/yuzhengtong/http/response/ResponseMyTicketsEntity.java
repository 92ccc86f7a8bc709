/*
 * Carries one page of the user's coupons: code and message give the outcome, and data holds paging
 * counters and the coupon list. Each item is a ListBean that extends CouponGetEntity and adds the
 * willExpireStatus flag, so every coupon field comes from CouponGetEntity plus that one extra
 * boolean.
 */
package com.elrelia.yuzhengtong.http.response;

import com.elrelia.yuzhengtong.http.entity.CouponGetEntity;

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

        /**
         * Paging counters are kept as given; nothing ties pageCount to total and pageSize.
         */
        public int pageNumber;
        public int pageSize;
        public int total;
        public int pageCount;
        /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
        public boolean isEmpty;
        /**
         * Starts null and stays null unless set, so guard for null before iterating.
         */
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

        /**
         * Extends CouponGetEntity so each item reuses its coupon fields while adding the expiry
         * flag below.
         */
        public static class ListBean extends CouponGetEntity {
            /** Whether the coupon runs out soon. */
            public boolean willExpireStatus;

            /**
             * Named isWillExpireStatus so the bean property is willExpireStatus, the same as the
             * field; it reads false when never set.
             */
            public boolean isWillExpireStatus() {
                return willExpireStatus;
            }

            public void setWillExpireStatus(boolean willExpireStatus) {
                this.willExpireStatus = willExpireStatus;
            }
        }
    }
}
