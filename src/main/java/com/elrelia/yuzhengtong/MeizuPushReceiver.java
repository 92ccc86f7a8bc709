package com.elrelia.yuzhengtong;

/**
 * 魅族通道
 */
public class MeizuPushReceiver extends org.android.agoo.mezu.MeizuPushReceiver {}
