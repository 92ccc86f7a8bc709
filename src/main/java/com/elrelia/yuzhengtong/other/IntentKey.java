/*
 * Gathers the string keys under which values are put into and read back from Intent extras. Sender
 * and receiver both refer to the same constant here.
 */
package com.elrelia.yuzhengtong.other;

/**
 * 存放Intent传值的key值
 */
public final class IntentKey {
    /**
     * 通用的Intent传值
     */
    public static final String ENTITY = "entity";
    public static final String ARRAY = "array";
    /**
     * The key text differs in case from the constant name, and extras keys must match exactly, so
     * use the constant rather than retyping the text.
     */
    public static final String LISTSTRING = "StringList";
    public static final String ORDER_NUMBER = "orderNumber";
    public static final String QRCONTENT ="qrContent" ;
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String POSITION = "position";
    public static final String FROMWHERE = "fromWhere";
    public static final String RESULT = "result";
    public static final String BOOLEAN = "boolean";
    public static final String NICKNAME="nickname";
    public static final String PHONE="phone";
    public static final String URL="url";
    public static final String EBIKEPLATENUM="ebikeplateNum";
}
