/*
 * Holds one page of coupons returned by a server call, as plain data with no logic of its own. The
 * outer object carries a status code and message around a DataBean. The DataBean carries paging
 * counters and the list of TicktesBean entries, one per coupon. Callers read through the chain
 * response, getData(), getList(), then each entry. Every getter returns exactly what was stored,
 * and every setter overwrites it with no check. Unset object fields stay null, unset numbers stay
 * 0, and unset flags stay false.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * 描    述: 我的优惠劵列表
 */

public class ResponseTicketsListEntity {

    /**
     * The status of the call, kept as sent. It is 0 when never set, because int fields default to
     * zero, so 0 cannot tell an unset code from a real one.
     */
    public int     code;
    /**
     * Stays null until set, so code that chains getData().getList() must check this step first.
     */
    public DataBean data;
    public String  message;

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
     * Paging wrapper: the counters describe where this page sits in the full result, and the list
     * holds the entries of this page only.
     */
    public static class DataBean {

        /**
         * Stored on its own and never derived from list or total, so nothing here keeps the three
         * in step.
         */
        public boolean          isEmpty;
        /**
         * total, pageSize, pageNumber and pageCount are four independent values; no field is
         * computed from another, and none is range-checked.
         */
        public int              total;
        public int              pageSize;
        public int              pageNumber;
        public int              pageCount;
        /**
         * May be null when unset, and nothing here compares its size with pageSize.
         */
        public List<TicktesBean> list;

        /**
         * The getter name comes from adding the bean prefix "is" to a field whose name already
         * starts with "is".
         */
        public boolean isIsEmpty() {
            return isEmpty;
        }

        public int getTotal() {
            return total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<TicktesBean> getList() {
            return list;
        }

        public void setIsEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setList(List<TicktesBean> list) {
            this.list = list;
        }

        /**
         * One coupon entry. Counts, ids and flags are primitives that default to 0 or false, while
         * text and loosely typed parts default to null.
         */
        public static class TicktesBean {

            public int    id;
            public String couponName;
            public String couponPosterUrl;
            /**
             * couponAmount is a whole number, so it can only hold what fits in an int.
             */
            public int    couponAmount;
            public int    couponTotal;
            /**
             * couponTotal, receivedCount and surplusCount are set separately; nothing checks that
             * surplusCount equals couponTotal minus receivedCount.
             */
            public int    receivedCount;
            public int    surplusCount;
            public int    shopId;
            /**
             * Typed as Object, as are pictureList and useRole, so any shape of value is accepted
             * and callers must inspect or cast it before use.
             */
            public Object shop;
            public Object pictureList;
            /**
             * Both expiry times stay raw strings here; any parsing, comparison or formatting falls
             * to the caller.
             */
            public String  expireStartTime;
            public String  expireEndTime;
            public int     userLimitTotal;
            public Object  useRole;
            /**
             * These four flags read false whenever the value was never set.
             */
            public boolean recommendedStatus;
            public boolean unlimitedStatus;
            public boolean userCouponReceivedStatus;
            public boolean userFavoriteStatus;

            public int getId() {
                return id;
            }

            public String getCouponName() {
                return couponName;
            }

            public String getCouponPosterUrl() {
                return couponPosterUrl;
            }

            public int getCouponAmount() {
                return couponAmount;
            }

            public int getCouponTotal() {
                return couponTotal;
            }

            public int getReceivedCount() {
                return receivedCount;
            }

            public int getSurplusCount() {
                return surplusCount;
            }

            public int getShopId() {
                return shopId;
            }

            public Object getShop() {
                return shop;
            }

            public Object getPictureList() {
                return pictureList;
            }

            public String getExpireStartTime() {
                return expireStartTime;
            }

            public String getExpireEndTime() {
                return expireEndTime;
            }

            public int getUserLimitTotal() {
                return userLimitTotal;
            }

            public Object getUseRole() {
                return useRole;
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

            public void setId(int id) {
                this.id = id;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponPosterUrl(String couponPosterUrl) {
                this.couponPosterUrl = couponPosterUrl;
            }

            public void setCouponAmount(int couponAmount) {
                this.couponAmount = couponAmount;
            }

            public void setCouponTotal(int couponTotal) {
                this.couponTotal = couponTotal;
            }

            public void setReceivedCount(int receivedCount) {
                this.receivedCount = receivedCount;
            }

            public void setSurplusCount(int surplusCount) {
                this.surplusCount = surplusCount;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public void setShop(Object shop) {
                this.shop = shop;
            }

            public void setPictureList(Object pictureList) {
                this.pictureList = pictureList;
            }

            public void setExpireStartTime(String expireStartTime) {
                this.expireStartTime = expireStartTime;
            }

            public void setExpireEndTime(String expireEndTime) {
                this.expireEndTime = expireEndTime;
            }

            public void setUserLimitTotal(int userLimitTotal) {
                this.userLimitTotal = userLimitTotal;
            }

            public void setUseRole(Object useRole) {
                this.useRole = useRole;
            }

            public void setRecommendedStatus(boolean recommendedStatus) {
                this.recommendedStatus = recommendedStatus;
            }

            public void setUnlimitedStatus(boolean unlimitedStatus) {
                this.unlimitedStatus = unlimitedStatus;
            }

            public void setUserCouponReceivedStatus(boolean userCouponReceivedStatus) {
                this.userCouponReceivedStatus = userCouponReceivedStatus;
            }

            public void setUserFavoriteStatus(boolean userFavoriteStatus) {
                this.userFavoriteStatus = userFavoriteStatus;
            }
        }
    }
}
