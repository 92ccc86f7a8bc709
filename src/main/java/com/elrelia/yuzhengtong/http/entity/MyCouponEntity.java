/*
 * Holds one coupon owned by a user. It links its own id to a coupon id and a shop id, and carries
 * a name, amount, code, usage role, expiry window and an expiring-soon flag. Fields are public,
 * with getters and setters over the same storage.
 */
package com.elrelia.yuzhengtong.http.entity;

public class MyCouponEntity {

    public int id;
    public int couponId;
    public String useRole;
    public boolean willExpireStatus;
    /**
     * The expiry start and end are strings with no parsing here. willExpireStatus is a separate
     * flag and is not computed from them.
     */
    public String expireStartTime;
    public String expireEndTime;
    /**
     * qrCode is typed Object, so it can hold any value or null. A caller must check its runtime
     * type before casting, because a wrong cast throws ClassCastException.
     */
    public Object qrCode;
    public String couponName;
    /**
     * couponAmount is text, not a number, so any arithmetic needs parsing first.
     * Double.parseDouble on non-numeric text throws NumberFormatException.
     */
    public String couponAmount;
    public String couponCode;
    public int shopId;
    public String shopName;

    public int getId() {
        return id;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getUseRole() {
        return useRole;
    }

    public boolean isWillExpireStatus() {
        return willExpireStatus;
    }

    public String getExpireStartTime() {
        return expireStartTime;
    }

    public String getExpireEndTime() {
        return expireEndTime;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setUseRole(String useRole) {
        this.useRole = useRole;
    }

    public void setWillExpireStatus(boolean willExpireStatus) {
        this.willExpireStatus = willExpireStatus;
    }

    public void setExpireStartTime(String expireStartTime) {
        this.expireStartTime = expireStartTime;
    }

    public void setExpireEndTime(String expireEndTime) {
        this.expireEndTime = expireEndTime;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

}
