package com.elrelia.yuzhengtong.entity;

/**
 * 登录成功
 */
public class EventBusLoginEntity {
}
