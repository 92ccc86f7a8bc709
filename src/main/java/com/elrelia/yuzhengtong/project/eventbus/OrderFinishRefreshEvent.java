/*
 * Carries no fields; its type alone is the whole message.
 */
package com.elrelia.yuzhengtong.project.eventbus;

/**
 * 订单完成刷新事件
 *
 */
public class OrderFinishRefreshEvent {

   public OrderFinishRefreshEvent(){

   }
}
