/*
 * Constant strings: two preference file names and the keys stored within them. Grouping is by
 * position only; which file a key belongs to is decided by the code that reads or writes it.
 */
package app.config;

public class SharedPrefKeys {
    public static final String SP_NAME_APP = "spNameApp";// app sp 文件名

    public static final String PDD_SEARCH_RECORD = "PDD_SEARCH_RECORD";// 拼多多搜索记录
    public static final String COUPON_SEARCH_RECORD = "COUPON_SEARCH_RECORD";// 优惠券搜索记录

    public static final String DEVICE_TOKEN = "deviceToken";// 推送deviceToken
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String SP_NAME_USER = "spNameUser";// user sp 文件名

    public static final String USER_ID = "userId";
    public static final String NICK_NAME = "nickName";
    public static final String PHONE = "phone";
    public static final String AVATAR = "avatar";

    public static final String AUTHORIZED = "AUTHORIZED";// 是否已经授权
    public static final String REFRESH_AUTHORIED = "REFRESH_AUTHORIED";// 刷新授权

    public static final String EBIKE_ID = "ebikeId";// 电动车ID
    public static final String EBIKE_LOCATION_DEVICE_ID = "ebikeLocationDeviceId";// 电动车定位设备ID
    /**
     * The value is "ebikePlateNum" with an upper-case P, unlike IntentExtraKeys.EBIKE_PLATE_NUM,
     * so the two keys must not be mixed up.
     */
    public static final String EBIKE_PLATE_NUM = "ebikePlateNum";// 电动车车牌编码
    public static final String EBIKE_NAME = "ebikeName";// 电动车名称
    public static final String EBIKE_STATUS = "ebikeStatus";// 电动车状态

    public static final String IS_AGREE_PRIVACY_PROTOCOLS = "isAgreePrivacyProtocols";
}
