/*
 * Holds one page of a paged coupon list: paging counters plus the page's items as CouponEntity
 * objects. All fields are public and mirrored by getters and setters that do no checks. Nothing
 * here computes pageCount from total and pageSize, or checks that list holds at most pageSize
 * items. An unset list stays null rather than empty.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Paged coupon list (/api/coupon/list).
 */
public class CouponListPageEntity {

    /**
     * pageNumber, pageSize, total and pageCount are stored as received. For example, total 45 and
     * pageSize 20 would give a ceiling of 3 pages, but the stored pageCount is used whatever it
     * is.
     */
    public int pageNumber;
    public int pageSize;
    public int total;
    public int pageCount;
    /** JSON key "isEmpty"; the accessor is isIsEmpty() so that the property keeps that name. */
    public boolean isEmpty;
    /**
     * Null when never set, which is a different state from isEmpty being true, so callers should
     * check both.
     */
    public List<CouponEntity> list;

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

    /**
     * Returns the stored reference itself, so adding or removing through it changes this page's
     * items.
     */
    public List<CouponEntity> getList() {
        return list;
    }

    public void setList(List<CouponEntity> list) {
        this.list = list;
    }

    /**
     * A coupon list item. surplusCount 0 means sold out.
     */
    public static class CouponEntity {

        public int id;
        public String couponName;
        public String couponPosterUrl;
        /**
         * An int, so a fractional amount cannot be held here. A detail amount of 12.5 has no
         * matching list value.
         */
        public int couponAmount;
        public int couponTotal;
        public int receivedCount;
        /**
         * Since surplusCount is not shown for unlimited coupons, reading 0 as sold out only
         * applies when unlimitedStatus is false.
         */
        public int surplusCount;
        public int shopId;
        /**
         * Raw strings. Nothing here parses or orders the start and end.
         */
        public String expireStartTime;
        public String expireEndTime;
        /**
         * Stored as given and not compared with receivedCount or surplusCount.
         */
        public int userLimitTotal;
        public String useRole;
        public boolean recommendedStatus;
        /** true: no stock limit ("不限量"); surplusCount is then not shown. */
        public boolean unlimitedStatus;
        /**
         * Booleans default to false when never set, so missing data reads as not received and not
         * a favourite.
         */
        public boolean userCouponReceivedStatus;
        public boolean userFavoriteStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponPosterUrl() {
            return couponPosterUrl;
        }

        public void setCouponPosterUrl(String couponPosterUrl) {
            this.couponPosterUrl = couponPosterUrl;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public int getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(int couponTotal) {
            this.couponTotal = couponTotal;
        }

        public int getReceivedCount() {
            return receivedCount;
        }

        public void setReceivedCount(int receivedCount) {
            this.receivedCount = receivedCount;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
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

        public int getUserLimitTotal() {
            return userLimitTotal;
        }

        public void setUserLimitTotal(int userLimitTotal) {
            this.userLimitTotal = userLimitTotal;
        }

        public String getUseRole() {
            return useRole;
        }

        public void setUseRole(String useRole) {
            this.useRole = useRole;
        }

        public boolean isRecommendedStatus() {
            return recommendedStatus;
        }

        public void setRecommendedStatus(boolean recommendedStatus) {
            this.recommendedStatus = recommendedStatus;
        }

        /**
         * Check this before getSurplusCount when deciding whether to show stock.
         */
        public boolean isUnlimitedStatus() {
            return unlimitedStatus;
        }

        public void setUnlimitedStatus(boolean unlimitedStatus) {
            this.unlimitedStatus = unlimitedStatus;
        }

        public boolean isUserCouponReceivedStatus() {
            return userCouponReceivedStatus;
        }

        public void setUserCouponReceivedStatus(boolean userCouponReceivedStatus) {
            this.userCouponReceivedStatus = userCouponReceivedStatus;
        }

        public boolean isUserFavoriteStatus() {
            return userFavoriteStatus;
        }

        public void setUserFavoriteStatus(boolean userFavoriteStatus) {
            this.userFavoriteStatus = userFavoriteStatus;
        }
    }
}
