package com.elrelia.yuzhengtong.entity;

/**
 * 商品加入购物车
 */
public class EventBusGoodsAddCartEntity {
}
