package com.elrelia.yuzhengtong.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.fragment.LoginAccountPwdFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login and token tests: fresh users, bounded waits, the login screen. */
public final class LoginSupport {

    public static final String PASSWORD = "secret123";
    private static final Random RANDOM = new Random();

    private LoginSupport() {
    }

    /** Runs the main looper until the condition holds (HTTP results arrive from other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for: " + what + " (latest toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** Registers a new user (phone, {@link #PASSWORD}) through the server's own SMS and register API. */
    public static String registerUser() throws IOException {
        StubServer server = AppTestRunner.server();
        OkHttpClient http = new OkHttpClient();
        while (true) {
            String phone = "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
            if (server.user(phone) != null) {
                continue;
            }
            post(http, "/api/sms/verify", new FormBody.Builder().add("phone", phone).add("smsType", "1").add("userType", "1").build());
            post(http, "/api/user/register", new FormBody.Builder().add("phone", phone).add("password", PASSWORD)
                    .add("verifyCode", server.lastSmsCode(phone)).build());
            assertTrue("registered " + phone, server.user(phone) != null);
            return phone;
        }
    }

    private static void post(OkHttpClient http, String path, FormBody body) throws IOException {
        Request request = new Request.Builder().url(AppTestRunner.server().baseUrl() + path).post(body).build();
        try (Response ignored = http.newCall(request).execute()) {
            // the server's state is what counts
        }
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /**
     * A tap in a frame of its own, then the main looper runs what is due. ButterKnife takes one
     * click per frame: its static "enabled" flag is set again by a posted runnable, which is lost
     * when an earlier test ended right after a click (the looper is cleared between tests).
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(EditText field, String text) {
        field.setText(text);
    }

    /**
     * Logs in on the password tab of LoginActivity, closes the screen once it has finished and
     * gives the Intent it started (MainActivity, when none is open).
     */
    public static Intent loginOnScreen(String phone, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.showAccountPwdTab();
        LoginAccountPwdFragment page = fragment(login, LoginAccountPwdFragment.class);
        type(page.etPhone, phone);
        type(page.etPwd, password);
        click(page.btnLogin);
        waitUntil("login screen closes", login::isFinishing);
        controller.pause().stop().destroy();
        return shadowOf(login).getNextStartedActivity();
    }
}
