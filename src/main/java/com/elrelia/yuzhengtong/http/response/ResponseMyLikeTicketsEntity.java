/*
 * Holds one page of coupons: an envelope with a numeric code, a message and a DataBean payload.
 * DataBean carries paging counters and a list of ListBean entries, one per coupon. Every field is
 * public and also has a getter and a setter that read or write it with no checks, so either form
 * sees the same value. Nothing is computed or validated: unset ints stay 0, booleans stay false
 * and references stay null, so callers must null-check data and list before walking them.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

// 我收藏的优惠券的entity
public class ResponseMyLikeTicketsEntity {

    /**
     * Status number kept beside message; this class attaches no meaning to any value and never
     * compares it with anything.
     */
    public int code;
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Paging payload. pageCount, pageNumber, pageSize and total are stored exactly as given and
     * never checked against each other or against the size of list, so any caller that needs them
     * consistent must check or derive them itself.
     */
    public static class DataBean {

        /**
         * A stored flag, not derived from list: it can read false while list is null or empty, or
         * true while list has entries.
         */
        public boolean isEmpty;
        public int pageCount;
        public int pageNumber;
        public int pageSize;
        public int total;
        public List<ListBean> list;

        /**
         * The accessor is named isIsEmpty because the field itself starts with "is". Under the
         * JavaBeans convention, this getter and setter form the property "isEmpty", so renaming
         * either pair changes the property name that accessor-based tools see.
         */
        public boolean isIsEmpty() {
            return isEmpty;
        }

        public int getPageCount() {
            return pageCount;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One coupon entry. couponAmount is an int here, while the coupon detail in
         * ResponseTicketsDetailEntity holds it as a double, so an amount such as 9.9 can only be
         * placed here after an explicit cast, which truncates it to 9.
         */
        public static class ListBean {

            public int couponAmount;
            public String couponName;
            public String couponPosterUrl;
            public int couponTotal;
            /**
             * The validity start and end are kept as raw strings; nothing parses them or checks
             * their order, so comparing or formatting them needs parsing by the caller.
             */
            public String expireEndTime;
            public String expireStartTime;
            public int id;
            public int shopId;
            /**
             * pictureList, shop and useRole are typed Object, so whatever value was assigned is
             * held unchanged and a caller must check its runtime type before casting.
             */
            public Object pictureList;
            public int receivedCount;
            public boolean recommendedStatus;
            public Object shop;
            public String shopName;
            /**
             * couponTotal, receivedCount and surplusCount are independent ints; nothing here ties
             * them together arithmetically or keeps any of them from going negative.
             */
            public int surplusCount;
            public boolean unlimitedStatus;
            public Object useRole;
            /**
             * These per-user booleans default to false, so a value that was never set reads the
             * same as an explicit false.
             */
            public boolean userCouponReceivedStatus;
            public boolean userFavoriteStatus;
            public int userLimitTotal;

            public int getCouponAmount() {
                return couponAmount;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponPosterUrl() {
                return couponPosterUrl;
            }

            public int getCouponTotal() {
                return couponTotal;
            }

            public String getExpireEndTime() {
                return expireEndTime;
            }

            public String getExpireStartTime() {
                return expireStartTime;
            }

            public int getId() {
                return id;
            }

            public Object getPictureList() {
                return pictureList;
            }

            public int getReceivedCount() {
                return receivedCount;
            }

            public Object getShop() {
                return shop;
            }

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public int getSurplusCount() {
                return surplusCount;
            }

            public Object getUseRole() {
                return useRole;
            }

            public int getUserLimitTotal() {
                return userLimitTotal;
            }

            public boolean isRecommendedStatus() {
                return recommendedStatus;
            }

            public boolean isUnlimitedStatus() {
                return unlimitedStatus;
            }

            public boolean isUserCouponReceivedStatus() {
                return userCouponReceivedStatus;
            }

            public boolean isUserFavoriteStatus() {
                return userFavoriteStatus;
            }

            public void setCouponAmount(int couponAmount) {
                this.couponAmount = couponAmount;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponPosterUrl(String couponPosterUrl) {
                this.couponPosterUrl = couponPosterUrl;
            }

            public void setCouponTotal(int couponTotal) {
                this.couponTotal = couponTotal;
            }

            public void setExpireEndTime(String expireEndTime) {
                this.expireEndTime = expireEndTime;
            }

            public void setExpireStartTime(String expireStartTime) {
                this.expireStartTime = expireStartTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPictureList(Object pictureList) {
                this.pictureList = pictureList;
            }

            public void setReceivedCount(int receivedCount) {
                this.receivedCount = receivedCount;
            }

            public void setRecommendedStatus(boolean recommendedStatus) {
                this.recommendedStatus = recommendedStatus;
            }

            public void setShop(Object shop) {
                this.shop = shop;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setSurplusCount(int surplusCount) {
                this.surplusCount = surplusCount;
            }

            public void setUnlimitedStatus(boolean unlimitedStatus) {
                this.unlimitedStatus = unlimitedStatus;
            }

            public void setUseRole(Object useRole) {
                this.useRole = useRole;
            }

            public void setUserCouponReceivedStatus(boolean userCouponReceivedStatus) {
                this.userCouponReceivedStatus = userCouponReceivedStatus;
            }

            public void setUserFavoriteStatus(boolean userFavoriteStatus) {
                this.userFavoriteStatus = userFavoriteStatus;
            }

            public void setUserLimitTotal(int userLimitTotal) {
                this.userLimitTotal = userLimitTotal;
            }
        }
    }
}
