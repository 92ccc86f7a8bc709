package com.elrelia.yuzhengtong;

import android.os.Looper;

import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.traffic.ui.user.UserStore;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: waiting for the stand-in server's answers, which the app delivers on
 * the main thread, and a logged-in user stored the way LoginActivity stores it.
 */
public final class AppTests {

    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    private AppTests() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Logs the demo user in at the server and saves the answer as LoginActivity does. */
    public static UserEntity loginDemo() throws Exception {
        Request request = new Request.Builder().url(Url.BASE_URL + "/api/user/login")
                .post(new FormBody.Builder().add("phone", DEMO_PHONE).add("password", DEMO_PASSWORD)
                        .add("userLoginType", "1").add("deviceType", "1").build())
                .build();
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request).execute()) {
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            UserEntity user = new Gson().fromJson(body.get("data"), UserEntity.class);
            UserStore.saveUser(user);
            return user;
        }
    }
}
