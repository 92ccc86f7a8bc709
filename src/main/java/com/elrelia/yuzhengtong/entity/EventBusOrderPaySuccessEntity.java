package com.elrelia.yuzhengtong.entity;

/**
 * 支付成功
 */
public class EventBusOrderPaySuccessEntity {
}
