package com.elrelia.yuzhengtong;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.fragment.LoginAccountPwdFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.traffic.ui.user.UserStore;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Model;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: bounded waits for the stand-in server's answers (delivered on the
 * main thread), accounts and calls made through the server's own API, state set up at the server,
 * and the system's parts the app leans on (permission answers, a dialler). Driving the screens
 * themselves is in {@link Screens}.
 */
public final class AppTests {

    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";
    /** The password of the accounts {@link #newUser()} makes. */
    public static final String PASSWORD = "pass123456";

    private static final long TIMEOUT_NANOS = 10_000_000_000L;
    private static final AtomicInteger PHONES = new AtomicInteger();
    private static final Gson GSON = new Gson();

    private AppTests() {
    }

    public static StubServer server() {
        return AppTestRunner.server();
    }

    // ------------------------------------------------------------------ waiting

    /** Runs the main looper (background HTTP results arrive there) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        await("condition", condition);
    }

    /** As {@link #await(BooleanSupplier)}, naming what was awaited in the failure. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TIMEOUT_NANOS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what + " (latest toast: " + toast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says exactly this. */
    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(toast()));
    }

    // ------------------------------------------------------------------ accounts

    /** A phone number no account at the server has (tests share one server per JVM). */
    public static String newPhone() {
        while (true) {
            String phone = String.format("166%08d", PHONES.incrementAndGet());
            if (server().user(phone) == null) {
                return phone;
            }
        }
    }

    /** Makes the account at the server the way a client does: an SMS code (type 1), then register. */
    public static void register(String phone, String password) throws IOException {
        assertOk(post(null, "/api/sms/verify", "phone", phone, "smsType", "1", "userType", "1"));
        assertOk(post(null, "/api/user/register", "phone", phone, "password", password,
                "verifyCode", server().lastSmsCode(phone)));
        assertNotNull("registered " + phone, server().user(phone));
    }

    /** A new account with {@link #PASSWORD}; returns its phone. */
    public static String newUser() throws IOException {
        String phone = newPhone();
        register(phone, PASSWORD);
        return phone;
    }

    /** Password login at the server; the user with its tokens, or null when refused. */
    public static UserEntity serverLogin(String phone, String password) throws IOException {
        JsonObject reply = post(null, "/api/user/login", "phone", phone, "password", password,
                "userLoginType", "1", "deviceType", "1");
        return reply.get("code").getAsInt() == 200 ? GSON.fromJson(reply.get("data"), UserEntity.class) : null;
    }

    /** Logs the user in at the server and stores the answer as LoginActivity does. */
    public static UserEntity loginAs(String phone, String password) throws IOException {
        UserEntity user = serverLogin(phone, password);
        assertNotNull("login of " + phone, user);
        UserStore.saveUser(user);
        return user;
    }

    /** Logs the demo user in at the server and stores the answer as LoginActivity does. */
    public static UserEntity loginDemo() throws IOException {
        return loginAs(DEMO_PHONE, DEMO_PASSWORD);
    }

    /**
     * Logs in on the password tab of LoginActivity, closes the screen once it has finished and
     * gives the Intent it started (MainActivity, when none is open).
     */
    public static Intent loginOnScreen(String phone, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.showAccountPwdTab();
        LoginAccountPwdFragment page = Screens.fragment(login, LoginAccountPwdFragment.class);
        page.etPhone.setText(phone);
        page.etPwd.setText(password);
        Screens.click(page.btnLogin);
        await("login screen closes", login::isFinishing);
        assertEquals(phone, UserStore.getPhone());
        controller.pause().stop().destroy();
        return shadowOf(login).getNextStartedActivity();
    }

    /** A new account, logged in on the login screen; returns its phone. */
    public static String newLoggedInUser() throws IOException {
        String phone = newUser();
        loginOnScreen(phone, PASSWORD);
        return phone;
    }

    // ------------------------------------------------------------------ calls to the server

    /**
     * Posts a form to the server outside the app's screens, as {@code user} when one is given
     * (else as the stored user, if any, whose token the app's client adds); returns the JSON answer.
     */
    public static JsonObject post(UserEntity user, String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(Url.BASE_URL + path).post(form.build());
        if (user != null) {
            request.header("Authorization", user.getAccessToken());
        }
        return call(request.build());
    }

    /** Posts JSON to the server as the stored user (the app's client adds its token); returns the JSON answer. */
    public static JsonObject postJson(String path, String json) throws IOException {
        return call(new Request.Builder().url(Url.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build());
    }

    private static JsonObject call(Request request) throws IOException {
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request).execute()) {
            return GSON.fromJson(response.body().string(), JsonObject.class);
        }
    }

    private static void assertOk(JsonObject reply) {
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    /**
     * JSON as the stand-in server's own Gson tree, to add to its catalogues (the server's classes
     * live outside the test sandbox, so the sandbox's Gson types don't fit them).
     */
    public static Object serverJson(String json) {
        try {
            Class<?> parser = Class.forName("com.google.gson.JsonParser", true, server.Store.class.getClassLoader());
            return parser.getMethod("parseString", String.class).invoke(null, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ server-side state of the demo user

    /** Whether the demo user's favourites at the server hold this item (1 shop, 2 goods, 3 coupon). */
    public static boolean isFavourite(int itemType, int itemId) {
        for (Model.Favorite f : server().favorites(DEMO_PHONE)) {
            if (f.itemType == itemType && f.itemId == itemId) {
                return true;
            }
        }
        return false;
    }

    /** Adds an address for the stored user and returns the demo user's highest address id. */
    public static int addAddress(String name, boolean isDefault) throws IOException {
        JsonObject body = postJson("/api/user/address/save", "{\"userName\":\"" + name + "\",\"phone\":\"13900000000\","
                + "\"province\":\"河南省\",\"city\":\"郑州市\",\"district\":\"金水区\",\"address\":\"花园路1号\","
                + "\"defaultStatus\":" + isDefault + "}");
        assertOk(body);
        int id = 0;
        for (Model.Address a : server().addresses(DEMO_PHONE)) {
            id = Math.max(id, a.id);
        }
        return id;
    }

    /** Places an order of one goods through the backend (cash goods, one unit) and returns its number. */
    public static long placeOrder(int goodsId, String skuKey) throws IOException {
        int address = server().addresses(DEMO_PHONE).isEmpty()
                ? addAddress("张三", true) : server().addresses(DEMO_PHONE).get(0).id;
        JsonObject body = postJson("/api/order/create", "{\"orderList\":[{\"goodsId\":" + goodsId + ",\"quantity\":1,\"skuKey\":\""
                + skuKey + "\",\"pointsStatus\":false}],\"orderSource\":1,\"userAddressId\":" + address + "}");
        assertOk(body);
        return body.getAsJsonObject("data").get("orderNumber").getAsLong();
    }

    /**
     * Marks an unpaid order paid (1 → 2), as the payment provider's notice would: no payment can be
     * made here, so only tests make a cash order paid; false if it is not unpaid.
     */
    public static boolean markPaid(long orderNumber) {
        synchronized (server().store()) {
            Model.Order o = server().order(orderNumber);
            if (o == null || o.status != Model.Order.UNPAID) return false;
            o.status = Model.Order.PAID;
            o.payTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            return true;
        }
    }

    // ------------------------------------------------------------------ the system around the app

    /**
     * Answers the activity's outstanding permission request, all granted or all refused, the way
     * the system hands the answer back (dispatchRequestPermissionsResult, which also lets the
     * activity ask again later); returns the request.
     */
    public static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permissions requested", request);
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Lets ACTION_DIAL with a tel: number resolve, as a phone's dialler does. */
    public static void registerDialler() {
        ComponentName dialler = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialler, filter);
    }
}
