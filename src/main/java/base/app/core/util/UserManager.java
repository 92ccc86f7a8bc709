package base.app.core.util;

import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.google.gson.Gson;

import app.traffic.ui.user.UserStore;
import app.traffic.util.SpStore;

/**
 * Logged-in user state under the names the older screens call; kept in {@link UserStore}.
 */
public final class UserManager {

    private UserManager() {
    }

    public static boolean isLogin() {
        return UserStore.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return UserStore.isLoggedIn();
    }

    public static int getUserId() {
        return UserStore.getUserId();
    }

    public static String getPhone() {
        return UserStore.getPhone();
    }

    public static void setPhone(String phone) {
        UserStore.savePhone(phone);
    }

    /**
     * Saves the user of a login response. Its data carries the same JSON fields as
     * {@link UserEntity} (id, phone, nickName, avatarUrl, tokens), so it is read through that.
     */
    public static void saveUser(Object loginData) {
        if (loginData == null) {
            return;
        }
        Gson gson = new Gson();
        UserStore.saveUser(gson.fromJson(gson.toJson(loginData), UserEntity.class));
    }

    /** Forgets the user on this device (the user store is cleared, no request is sent). */
    public static void clearLogin() {
        SpStore.named("spNameUser").clear();
    }
}
