/*
 * Holds one user's profile and per-user counts: nickname, avatar, phone, gender, and totals for
 * coupons, points, orders, favorites, cart and messages. Each value is a public field with a
 * getter and a setter over it, and nothing checks the values.
 */
package com.elrelia.yuzhengtong.http.entity;

public class MineUserEntity {

    public int id;
    public String nickName;
    public String avatarUrl;
    public String phone;
    /**
     * gender is a bare int with no constants here, and a value that was never set reads as 0.
     */
    public int gender;
    /**
     * The totals are ints stored as given. Nothing keeps them in step with any list, and a
     * negative number is accepted.
     */
    public int couponTotal;
    public int points;
    public int orderTotal;
    public int favoritesTotal;
    public int cartTotal;
    public int messageTotal;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public int getPoints() {
        return points;
    }

    public int getOrderTotal() {
        return orderTotal;
    }

    public int getFavoritesTotal() {
        return favoritesTotal;
    }

    public int getCartTotal() {
        return cartTotal;
    }

    public int getMessageTotal() {
        return messageTotal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCouponTotal(int couponTotal) {
        this.couponTotal = couponTotal;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setOrderTotal(int orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setFavoritesTotal(int favoritesTotal) {
        this.favoritesTotal = favoritesTotal;
    }

    public void setCartTotal(int cartTotal) {
        this.cartTotal = cartTotal;
    }

    public void setMessageTotal(int messageTotal) {
        this.messageTotal = messageTotal;
    }

}
