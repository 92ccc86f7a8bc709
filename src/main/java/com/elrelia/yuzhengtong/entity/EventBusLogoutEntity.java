package com.elrelia.yuzhengtong.entity;

/**
 * 登出
 */
public class EventBusLogoutEntity {
}
