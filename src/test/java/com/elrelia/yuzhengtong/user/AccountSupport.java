package com.elrelia.yuzhengtong.user;

import android.os.Looper;
import android.view.View;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the account and user-centre tests: bounded waits for the app's HTTP results, and
 * accounts made on the stand-in backend through its own endpoints (SMS code, register, login).
 */
final class AccountSupport {

    private AccountSupport() {
    }

    /**
     * Clicks like a user: ButterKnife's click listeners take one click per main-looper turn (a
     * static flag re-armed by a posted runnable), so the looper is idled after each click.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Re-arms ButterKnife's click debounce. Its re-arming runnable is dropped when a test ends with
     * it still queued (Robolectric clears the main looper between tests), which would swallow the
     * next test's first click.
     */
    static void rearmClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what + "; latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** Creates an account on the backend the way a client does: SMS code (type 1), then register. */
    static void registerOnServer(String phone, String password) throws Exception {
        post("/api/sms/verify", "phone", phone, "smsType", "1", "userType", "1");
        post("/api/user/register", "phone", phone, "password", password,
                "verifyCode", AppTestRunner.server().lastSmsCode(phone));
    }

    /** Password login on the backend; returns the user with tokens, or null when refused. */
    static UserEntity loginOnServer(String phone, String password) throws Exception {
        JsonObject reply = post("/api/user/login", "phone", phone, "password", password,
                "userLoginType", "1", "deviceType", "1");
        if (reply.get("code").getAsInt() != 200) {
            return null;
        }
        return new Gson().fromJson(reply.get("data"), UserEntity.class);
    }

    private static JsonObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
    }
}
