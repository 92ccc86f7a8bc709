/*
 * Keeps the signed-in user's id, phone, nickname, avatar and both tokens in the SpStore named
 * "spNameUser", reopening the store by name in each method. saveUser writes all six values at
 * once, the single-field savers each update one key, and the getters read the values back. Login
 * state is derived from the stored user id alone, and logout clears the store. EbikeStore writes
 * under the same store name, so its keys live alongside these.
 */
package app.traffic.ui.user;

import com.elrelia.yuzhengtong.http.entity.UserEntity;

import app.traffic.util.SpStore;

import rxhttp.RxHttp;

public class UserStore {

    /**
     * The persisted key strings differ from the constant names; changing a string value leaves
     * data already saved under the old key unread.
     */
    private static final String ACCESS_TOKEN = "AUTHORIZED";
    private static final String REFRESH_TOKEN = "REFRESH_AUTHORIED";
    private static final String DB_NAME_USER = "spNameUser";
    private static final String USER_ID = "userId";
    private static final String PHONE = "phone";
    private static final String NICK_NAME = "nickName";
    private static final String AVATAR = "avatar";

    /**
     * 保存 accessToken
     *
     * @param token
     */
    public static final void saveAccessToken(String token) {
        SpStore.named(DB_NAME_USER).put(ACCESS_TOKEN, token);
    }

    /**
     * 保存 refreshToken
     *
     * @param token
     */
    public static final void saveRefreshToken(String token) {
        SpStore.named(DB_NAME_USER).put(REFRESH_TOKEN, token);
    }

    /**
     * 保存用户基本信息
     *
     * @param userEntity
     */
    public static void saveUser(UserEntity userEntity) {
        SpStore spStore = SpStore.named(DB_NAME_USER);
        spStore.put(USER_ID, userEntity.getId());
        spStore.put(NICK_NAME, userEntity.getNickName());
        spStore.put(PHONE, userEntity.getPhone());
        spStore.put(AVATAR, userEntity.getAvatarUrl());
        // saveUser also overwrites both tokens, so tokens saved earlier through saveAccessToken or
        // saveRefreshToken are replaced by whatever the entity holds.
        spStore.put(ACCESS_TOKEN, userEntity.getAccessToken());
        spStore.put(REFRESH_TOKEN, userEntity.getRefreshToken());
    }

    /**
     * 保存电话
     *
     * @param phone
     */
    public static final void savePhone(String phone) {
        SpStore.named(DB_NAME_USER).put(PHONE, phone);
    }

    /**
     * 保存昵称
     *
     * @param nickName
     */
    public static final void saveNickName(String nickName) {
        SpStore.named(DB_NAME_USER).put(NICK_NAME, nickName);
    }

    /**
     * 保存头像
     *
     * @param avatar
     */
    public static final void saveAvatar(String avatar) {
        SpStore.named(DB_NAME_USER).put(AVATAR, avatar);
    }

    /**
     * 校验登录
     *
     * @return
     */
    public static final boolean isLoggedIn() {
        // Logged in means SpStore.isInvalid does not reject the stored user id; neither token is
        // consulted.
        return !SpStore.isInvalid(getUserId());
    }

    /**
     * 退出登录
     */
    public static final void logout() {
        // The store is cleared before the request is built, so the local data is gone even if the
        // server call fails.
        SpStore.named(DB_NAME_USER).clear();
        // notify the server; the response is ignored
        RxHttp.get("/api/user/logout")
                .asString()
                .subscribe(result -> {
                });
    }

    /**
     * get refreshToken
     *
     * @return
     */
    public static final String getRefreshToken() {
        return SpStore.named(DB_NAME_USER).getString(REFRESH_TOKEN);
    }

    /**
     * get Accesstoken
     *
     * @return
     */
    public static final String getAccessToken() {
        return SpStore.named(DB_NAME_USER).getString(ACCESS_TOKEN);
    }

    /**
     * get phone
     *
     * @return
     */
    public static final String getPhone() {
        return SpStore.named(DB_NAME_USER).getString(PHONE);
    }

    /**
     * get userId
     *
     * @return
     */
    public static final int getUserId() {
        return SpStore.named(DB_NAME_USER).getInt(USER_ID);
    }

    /**
     * get avatar
     *
     * @return
     */
    public static final String getAvatar() {
        return SpStore.named(DB_NAME_USER).getString(AVATAR);
    }

    /**
     * get nickname
     *
     * @return
     */
    public static final String getNickName() {
        return SpStore.named(DB_NAME_USER).getString(NICK_NAME);
    }
}
