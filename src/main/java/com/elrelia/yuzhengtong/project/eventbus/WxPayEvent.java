/*
 * Wraps one integer error code, given at construction, in a public field.
 */
package com.elrelia.yuzhengtong.project.eventbus;

/**
 * 微信支付事件
 *
 */
public class WxPayEvent {

    public int erorrCode;

    public WxPayEvent(int eorrCode){
        this.erorrCode = eorrCode;
    }
}
