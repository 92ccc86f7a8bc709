/*
 * Holds one goods item parsed from the response's map_data list, with each field named after its
 * JSON key so the JSON parser can fill it directly. Every field is public and also has a matching
 * getter and setter. The activity reads only coupon_click_url and coupon_share_url from it, when a
 * row is tapped.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.taobao.api;

public class TaoBaoGoodsEntity {
    /**
     * category_id : 50012148
     * zk_final_price : 2612.00
     * user_type : 1
     * seller_id : ***
     * volume : int 30天销量
     * title : ***
     * item_id : long 商品id
     * click_url : http://item.taobao.com/item.htm?id=***
     * pict_url : https://****
     * coupon_start_time :
     * coupon_end_time :
     * ju_play_start_time : 0
     * jhs_price_usp_list :
     * reserve_price : 2612.00
     * coupon_start_fee : 0.00
     * level_one_category_name : 服饰配件
     * ju_play_end_time : 0
     * level_one_category_id : 12
     * coupon_remain_count : int 优惠券剩余量
     * coupon_share_url
     * coupon_amount : int 优惠券面额
     * coupon_total_count : int 优惠券总量
     * item_description :
     * nick :
     * sub_title :
     * coupon_click_url : https://****
     */

    public int category_id;
    /**
     * Prices are kept as text, so a value such as "2612.00" keeps its exact decimal form. Any
     * arithmetic needs explicit parsing, which would fail on an empty string.
     */
    public String zk_final_price;
    public int user_type;
    /**
     * Seller and item ids are long, giving them a range beyond int.
     */
    public long seller_id;
    public String pict_url;
    public String title;
    public long item_id;
    public String click_url;
    public String coupon_end_time;
    public String coupon_start_time;
    /**
     * Count fields are plain ints, so a missing JSON key leaves them 0, not null.
     */
    public int volume;
    public String jhs_price_usp_list;
    public String reserve_price;
    /**
     * 优惠券的消耗多少钱才能使用
     */
    public String coupon_start_fee;
    public String level_one_category_name;
    /**
     * The ju_play start and end times are ints, and default to 0 when the key is absent.
     */
    public int ju_play_end_time;
    public int level_one_category_id;

    public int coupon_remain_count;
    /**
     * gotoTaoBao uses this link when the Taobao app is not installed, prefixing only "https:", so
     * the stored value supplies the rest of the URI as is.
     */
    public String coupon_share_url;
    /**
     * gotoTaoBao uses this link when the Taobao app is installed, prefixing only "taobao:".
     */
    public String coupon_click_url;
    /**
     * Coupon amount and total count are ints, unlike the price fields, which are strings.
     */
    public int coupon_amount;
    public int coupon_total_count;
    public String item_description;
    public String nick;
    public String sub_title;
    public int ju_play_start_time;

    public int getCategory_id() {
        return category_id;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public int getUser_type() {
        return user_type;
    }

    public long getSeller_id() {
        return seller_id;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getTitle() {
        return title;
    }

    public long getItem_id() {
        return item_id;
    }

    /**
     * Reads commission_rate, which is declared further down the class, and returns null until it
     * is parsed or set.
     */
    public String getCommission_rate() {
        return commission_rate;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getJhs_price_usp_list() {
        return jhs_price_usp_list;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public String getCoupon_start_fee() {
        return coupon_start_fee;
    }

    public String getLevel_one_category_name() {
        return level_one_category_name;
    }

    public int getJu_play_end_time() {
        return ju_play_end_time;
    }

    public int getLevel_one_category_id() {
        return level_one_category_id;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getNick() {
        return nick;
    }

    public String getSub_title() {
        return sub_title;
    }

    public int getJu_play_start_time() {
        return ju_play_start_time;
    }

    public void setCategory_id( int category_id ) {
        this.category_id = category_id;
    }

    public void setZk_final_price( String zk_final_price ) {
        this.zk_final_price = zk_final_price;
    }

    public void setUser_type( int user_type ) {
        this.user_type = user_type;
    }

    public void setSeller_id( long seller_id ) {
        this.seller_id = seller_id;
    }

    public void setPict_url( String pict_url ) {
        this.pict_url = pict_url;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setItem_id( long item_id ) {
        this.item_id = item_id;
    }

    public void setCommission_rate( String commission_rate ) {
        this.commission_rate = commission_rate;
    }

    public void setClick_url( String click_url ) {
        this.click_url = click_url;
    }

    public void setCoupon_end_time( String coupon_end_time ) {
        this.coupon_end_time = coupon_end_time;
    }

    public void setCoupon_start_time( String coupon_start_time ) {
        this.coupon_start_time = coupon_start_time;
    }

    public void setJhs_price_usp_list( String jhs_price_usp_list ) {
        this.jhs_price_usp_list = jhs_price_usp_list;
    }

    public void setReserve_price( String reserve_price ) {
        this.reserve_price = reserve_price;
    }

    public void setCoupon_start_fee( String coupon_start_fee ) {
        this.coupon_start_fee = coupon_start_fee;
    }

    public void setLevel_one_category_name( String level_one_category_name ) {
        this.level_one_category_name = level_one_category_name;
    }

    public void setJu_play_end_time( int ju_play_end_time ) {
        this.ju_play_end_time = ju_play_end_time;
    }

    public void setLevel_one_category_id( int level_one_category_id ) {
        this.level_one_category_id = level_one_category_id;
    }

    public int getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public int getCoupon_total_count() {
        return coupon_total_count;
    }

    public void setCoupon_remain_count( int coupon_remain_count ) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public void setCoupon_share_url( String coupon_share_url ) {
        this.coupon_share_url = coupon_share_url;
    }

    public void setCoupon_click_url( String coupon_click_url ) {
        this.coupon_click_url = coupon_click_url;
    }

    public void setCoupon_amount( int coupon_amount ) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_total_count( int coupon_total_count ) {
        this.coupon_total_count = coupon_total_count;
    }

    public void setItem_description( String item_description ) {
        this.item_description = item_description;
    }

    public void setNick( String nick ) {
        this.nick = nick;
    }

    public void setSub_title( String sub_title ) {
        this.sub_title = sub_title;
    }

    public void setJu_play_start_time( int ju_play_start_time ) {
        this.ju_play_start_time = ju_play_start_time;
    }

    /**
     * Declared after the methods, but it is an ordinary instance field like the rest and is filled
     * from JSON the same way.
     */
    public String commission_rate;

    /**
     * A zero here can mean either no sales or a missing volume key.
     */
    public int getVolume() {
        return volume;
    }

    public void setVolume( int volume ) {
        this.volume = volume;
    }
}
