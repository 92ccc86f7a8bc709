/*
 * Has no state, so its class identity is all it conveys.
 */
package com.elrelia.yuzhengtong.project.eventbus;

/**
 * 订单支付成功事件
 *
 */
public class OrderPaySuccessEvent {

   public OrderPaySuccessEvent(){

   }
}
