/*
 * Holds no data; an instance signals purely by its type.
 */
package com.elrelia.yuzhengtong.project.eventbus;

/**
 * 登出事件
 *
 */
public class LogoutEvent {

   public LogoutEvent(){

   }
}
