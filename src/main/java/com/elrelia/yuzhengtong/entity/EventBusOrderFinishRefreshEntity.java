package com.elrelia.yuzhengtong.entity;

/**
 * 订单完成后刷新
 */
public class EventBusOrderFinishRefreshEntity {
}
