/*
 * Constant string keys, each a fixed literal, so code that stores a value under a key and code
 * that reads it back use the same spelling.
 */
package app.config;

public final class IntentExtraKeys {
    public static final String FROM_WHERE = "fromWhere";
    public static final String POSITION = "position";
    public static final String ENTITY = "entity";
    public static final String BOOLEAN = "boolean";
    public static final String ID = "id";
    public static final String MESSAGE_ID = "messageId";
    public static final String NICKNAME = "nickname";
    public static final String ARRAY = "array";
    public static final String ORDER_NUMBER = "orderNumber";
    public static final String PHONE = "phone";
    public static final String STRING_LIST = "StringList";// 字符串列表
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String QR_CONTENT = "qrContent";
    public static final String RESULT = "result";
    /**
     * Keys are case-sensitive: this value is "ebikeplateNum", which differs in case from the
     * same-named constant in SharedPrefKeys, so the two keys cannot be swapped.
     */
    public static final String EBIKE_PLATE_NUM = "ebikeplateNum";// 电动车车牌编码
    public static final String CATEGORY = "category";// 分类
}
