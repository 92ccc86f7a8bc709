/*
 * Holds one goods item of the PDD-shaped JSON that the backend returns, and is the element type of
 * both the recommended and the searched goods lists. Its public fields keep the snake_case
 * spelling of the JSON keys. Each field has a plain getter and setter with the same spelling, so
 * the item can be read and written either way, and it carries no logic of its own.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity;

/**
 * A PDD goods item. Prices are in fen (1/100 yuan).
 */
public class GoodsListEntity {

    /**
     * The numeric goods id; PDDApi.createGoodsPromotionUrl takes this long to ask for a promotion
     * link.
     */
    public long goods_id;
    public String goods_sign;
    public String goods_name;
    public String goods_desc;
    public String goods_thumbnail_url;
    public String goods_image_url;
    /**
     * Lowest group-buy price in fen, so 1990 stands for 19.90 yuan; divide by 100 before showing
     * it.
     */
    public long min_group_price;
    /**
     * Lowest single-purchase price, also in fen.
     */
    public long min_normal_price;
    public boolean has_coupon;
    public long coupon_discount;
    public String sales_tip;
    public String mall_name;
    public long promotion_rate;
    /**
     * Per-item search id; the list wrappers carry a search_id of their own as well.
     */
    public String search_id;

    public long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sign() {
        return goods_sign;
    }

    public void setGoods_sign(String goods_sign) {
        this.goods_sign = goods_sign;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public long getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(long min_group_price) {
        this.min_group_price = min_group_price;
    }

    public long getMin_normal_price() {
        return min_normal_price;
    }

    public void setMin_normal_price(long min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    /**
     * The getter of a boolean field takes the is prefix, so the has_coupon flag is read through
     * isHas_coupon.
     */
    public boolean isHas_coupon() {
        return has_coupon;
    }

    public void setHas_coupon(boolean has_coupon) {
        this.has_coupon = has_coupon;
    }

    public long getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(long coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getSales_tip() {
        return sales_tip;
    }

    public void setSales_tip(String sales_tip) {
        this.sales_tip = sales_tip;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public long getPromotion_rate() {
        return promotion_rate;
    }

    public void setPromotion_rate(long promotion_rate) {
        this.promotion_rate = promotion_rate;
    }

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }
}
