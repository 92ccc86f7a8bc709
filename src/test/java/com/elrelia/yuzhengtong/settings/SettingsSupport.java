package com.elrelia.yuzhengtong.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.traffic.ui.user.UserStore;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the settings tests: a fresh account per test, login through LoginActivity, bounded waits. */
final class SettingsSupport {

    static final String PASSWORD = "pass123456";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private SettingsSupport() {
    }

    static StubServer server() {
        return AppTestRunner.server();
    }

    /** A phone number no other test uses (tests share the server). */
    static String newPhone() {
        return String.format("166%04d%04d", (int) (ProcessHandle.current().pid() % 10000), SEQ.incrementAndGet());
    }

    /** Registers a new account on the server (as RegisterActivity would) and logs it in with LoginActivity. */
    static String newLoggedInUser() throws IOException {
        String phone = newPhone();
        post("/api/sms/verify", "phone=" + phone + "&smsType=1&userType=1");
        post("/api/user/register", "phone=" + phone + "&password=" + PASSWORD + "&verifyCode=" + server().lastSmsCode(phone));
        assertNotNull("registered", server().user(phone));
        login(phone, PASSWORD);
        return phone;
    }

    /** The app's own password login; waits until it stored the user. */
    static void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginWithPassword(phone, password);
        await("login of " + phone, UserStore::isLoggedIn);
        assertEquals(phone, UserStore.getPhone());
    }

    private static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.contains("\"code\":200")) {
            fail(path + " answered " + body);
        }
    }

    /** Runs the main looper (and lets background HTTP finish) until the condition holds, at most 20 s. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The next Activity the given one started, built and set up with that intent. */
    static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the child's result back to the parent the way the system does. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * A user's tap: the click, then the main-loop turn that follows it. ButterKnife's click
     * debounce re-arms itself in a posted runnable; without that turn the next tap is dropped.
     */
    static void click(View view) {
        assertNotNull("no such view", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife's debounce flag is static and Robolectric drops the posted re-arm of a tap that
     * ended an earlier test, so each test starts with it armed.
     */
    static void armClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** Clicks the view with this id in the latest dialog shown. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        click(dialog.findViewById(id));
    }
}
