/*
 * Holds no fields, so only its type carries any meaning.
 */
package com.elrelia.yuzhengtong.project.eventbus;

/**
 * 登录事件
 *
 */
public class LoginEvent {

   public LoginEvent(){

   }
}
