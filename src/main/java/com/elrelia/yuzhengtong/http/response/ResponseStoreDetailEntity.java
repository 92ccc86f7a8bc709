/*
 * Carries the detail of one shop: code and message report the outcome, and data holds the shop's
 * text fields, position, favourite flag, pictures and coupons. The coupon entries reuse
 * ResponseTicketsListEntity.DataBean.TicktesBean, so that class's fields define each coupon here.
 * Every accessor only reads or writes a public field, and nothing validates or converts values.
 */
package com.elrelia.yuzhengtong.http.response;

import java.util.List;

/**
 * Envelope of /api/shop/{id}: the shop detail.
 */
public class ResponseStoreDetailEntity {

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

    /**
     * lat/lng of 0 mean no known position.
     */
    public static class DataBean {

        public int id;
        public String shopName;
        public String shopPosterUrl;
        public String shopIntro;
        public String shopAddress;
        public String shopPhone;
        /**
         * Opening and closing times are plain strings; nothing here parses them or checks that
         * opening comes before closing.
         */
        public String openingTime;
        public String closingTime;
        /**
         * Latitude and longitude as doubles; because a double field starts at 0, an unset position
         * reads as 0, which matches the no-position rule in the class comment.
         */
        public double lat;
        public double lng;
        /**
         * merchantId is a value separate from id, stored as given with no lookup.
         */
        public int merchantId;
        /**
         * Favourite flag as given; it also reads false when never set.
         */
        public boolean userFavoriteStatus;
        /**
         * Picture strings in the order given; null when never set, and the setter keeps the given
         * list rather than a copy.
         */
        public List<String> pictureList;
        /**
         * Coupons use the TicktesBean type from the coupon list reply, so a change to that class
         * changes how this list is read.
         */
        public List<ResponseTicketsListEntity.DataBean.TicktesBean> couponList;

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

        public String getShopPosterUrl() {
            return shopPosterUrl;
        }

        public void setShopPosterUrl(String shopPosterUrl) {
            this.shopPosterUrl = shopPosterUrl;
        }

        public String getShopIntro() {
            return shopIntro;
        }

        public void setShopIntro(String shopIntro) {
            this.shopIntro = shopIntro;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public void setShopPhone(String shopPhone) {
            this.shopPhone = shopPhone;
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

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public boolean isUserFavoriteStatus() {
            return userFavoriteStatus;
        }

        public void setUserFavoriteStatus(boolean userFavoriteStatus) {
            this.userFavoriteStatus = userFavoriteStatus;
        }

        public List<String> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<String> pictureList) {
            this.pictureList = pictureList;
        }

        public List<ResponseTicketsListEntity.DataBean.TicktesBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<ResponseTicketsListEntity.DataBean.TicktesBean> couponList) {
            this.couponList = couponList;
        }
    }
}
