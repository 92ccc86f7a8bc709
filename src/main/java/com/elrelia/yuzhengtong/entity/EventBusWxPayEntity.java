/*
 * Carries the integer result code of a WeChat Pay outcome event.
 */
package com.elrelia.yuzhengtong.entity;

/**
 * 微信支付结果
 */
public class EventBusWxPayEntity {

    public int erorrCode;

    public EventBusWxPayEntity(int erorrCode) {
        this.erorrCode = erorrCode;
    }

}
