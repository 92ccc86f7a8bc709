/*
 * Holds the detail of one coupon, plus its issuing shop in the nested ShopEntity, as plain mutable
 * data. Every field is public and also reachable through a getter/setter pair that reads or writes
 * it with no check, so both paths share the same storage. The coupon's shopId and shop.id are
 * separate fields that nothing here keeps in step. A number that was never set reads 0, which for
 * surplusCount cannot be told apart from sold out, and a reference that was never set reads null.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

/**
 * Coupon detail (/api/coupon/{id}). shop is null when the coupon has no shop block.
 */
public class CouponDetailEntity {

    public int id;
    public String couponName;
    public String couponPosterUrl;
    /**
     * A double here, while the list item holds the amount as an int and the received coupon holds
     * it as a String. Code that moves amounts between these types must convert, and a value such
     * as 12.5 has no exact int form.
     */
    public double couponAmount;
    /**
     * The class never computes surplusCount from couponTotal and receivedCount. With 100 total and
     * 40 received, the stored surplusCount is used as given, whether or not it is 60.
     */
    public int couponTotal;
    public int receivedCount;
    /** 0 means sold out. */
    public int surplusCount;
    public int shopId;
    /**
     * Both expiry bounds stay raw strings, so any date comparison or reformatting needs parsing by
     * the caller.
     */
    public String expireStartTime;
    public String expireEndTime;
    /**
     * Stored as given and never checked against receivedCount or any other count.
     */
    public int userLimitTotal;
    public String useRole;
    /**
     * Null when never set, so loops over the pictures must check for null first.
     */
    public List<String> pictureList;
    public boolean recommendedStatus;
    public boolean unlimitedStatus;
    public boolean userCouponReceivedStatus;
    public boolean userFavoriteStatus;
    /**
     * shopId above is a separate number, so a caller that has only the id must not assume this
     * block is present.
     */
    public ShopEntity shop;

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

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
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

    /**
     * Returns the stored count unchanged. A negative or stale value is passed through with no
     * clamping.
     */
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

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public boolean isRecommendedStatus() {
        return recommendedStatus;
    }

    public void setRecommendedStatus(boolean recommendedStatus) {
        this.recommendedStatus = recommendedStatus;
    }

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

    /**
     * Returns the field as it is, so a caller must check for null before reading shop name, phone
     * or position.
     */
    public ShopEntity getShop() {
        return shop;
    }

    public void setShop(ShopEntity shop) {
        this.shop = shop;
    }

    /**
     * The shop that issues the coupon. lat/lng of 0 mean no known position.
     */
    public static class ShopEntity {

        public int id;
        public String shopName;
        /**
         * A String, so leading zeros, spaces and symbols in the number survive as sent.
         */
        public String shopPhone;
        public String shopAddress;
        /**
         * Opening and closing times stay raw strings. Nothing here parses them or checks that
         * opening comes before closing.
         */
        public String openingTime;
        public String closingTime;
        /**
         * Both coordinates default to 0 when never set, which lands on the no-position case of the
         * class comment.
         */
        public double lat;
        public double lng;
        public String shopIntro;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public void setShopPhone(String shopPhone) {
            this.shopPhone = shopPhone;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getClosingTime() {
            return closingTime;
        }

        public void setClosingTime(String closingTime) {
            this.closingTime = closingTime;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getShopIntro() {
            return shopIntro;
        }

        public void setShopIntro(String shopIntro) {
            this.shopIntro = shopIntro;
        }
    }
}
