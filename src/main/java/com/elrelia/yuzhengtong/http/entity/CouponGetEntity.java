/*
 * Holds one coupon granted to the user as public fields, each mirrored by a getter/setter pair
 * with no checks. id identifies this granted coupon, while couponId refers to the coupon it was
 * issued from; the two are distinct numbers and not interchangeable. Unset strings read null.
 */
package com.elrelia.yuzhengtong.http.entity;

/**
 * The user coupon created by /api/coupon/code/receive, shown by the result dialog.
 */
public class CouponGetEntity {

    public int id;
    public int couponId;
    public String couponName;
    /**
     * The amount is a String here, unlike the double in the coupon detail, so it shows as sent but
     * needs parsing for arithmetic.
     */
    public String couponAmount;
    /**
     * couponCode and qrCode are stored independently; nothing here derives one from the other.
     */
    public String couponCode;
    public String qrCode;
    /**
     * shopId and shopName travel together, but nothing keeps them consistent with each other.
     */
    public int shopId;
    public String shopName;
    public String useRole;
    public String expireStartTime;
    public String expireEndTime;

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
}
