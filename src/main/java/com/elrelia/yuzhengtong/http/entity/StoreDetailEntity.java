/*
 * Holds one shop's details: its id and merchant id, name, address, phone, intro, poster and
 * pictures, opening and closing times, map coordinates, the current user's favourite flag, and
 * lists of coupons and goods. Each field is public and mirrored by a plain getter and setter, with
 * no checks or conversion in between.
 */
package com.elrelia.yuzhengtong.http.entity;

import java.util.List;

public class StoreDetailEntity {

    /**
     * The boolean accessor uses the is prefix, so it is named isUserFavoriteStatus rather than a
     * get form.
     */
    public boolean userFavoriteStatus;
    /**
     * Opening and closing times stay raw strings; nothing here parses or compares them.
     */
    public String closingTime;
    public int id;
    /**
     * Coordinates default to 0.0, so a shop whose lat and lng were never set reads as the point
     * 0,0.
     */
    public double lat;
    public double lng;
    public int merchantId;
    public String openingTime;
    public String shopAddress;
    public String shopIntro;
    public String shopName;
    public String shopPhone;
    public String shopPosterUrl;
    /**
     * Reuses the coupon type nested in CouponListPageEntity instead of declaring its own.
     */
    public List<CouponListPageEntity.CouponEntity> couponList;
    /**
     * The element type is unbounded, so readers must cast each goods item and the setter accepts a
     * list of anything.
     */
    public List<?> goodsList;
    /**
     * Plain string entries; nothing here checks their form.
     */
    public List<String> pictureList;

    public boolean isUserFavoriteStatus() {
        return userFavoriteStatus;
    }

    public void setUserFavoriteStatus(boolean userFavoriteStatus) {
        this.userFavoriteStatus = userFavoriteStatus;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopIntro() {
        return shopIntro;
    }

    public void setShopIntro(String shopIntro) {
        this.shopIntro = shopIntro;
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

    public String getShopPosterUrl() {
        return shopPosterUrl;
    }

    public void setShopPosterUrl(String shopPosterUrl) {
        this.shopPosterUrl = shopPosterUrl;
    }

    public List<CouponListPageEntity.CouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListPageEntity.CouponEntity> couponList) {
        this.couponList = couponList;
    }

    public List<?> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<?> goodsList) {
        this.goodsList = goodsList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }
}
