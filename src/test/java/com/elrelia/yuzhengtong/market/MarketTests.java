package com.elrelia.yuzhengtong.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the market, order and points tests share: reading screens, following starts, setup calls. */
final class MarketTests {

    private MarketTests() {
    }

    /**
     * ButterKnife's click handlers ignore clicks until a runnable it posted has run; Robolectric
     * drops the main looper's queue between tests, so a test that ends right after a click leaves
     * every later click ignored. Each test here starts with clicks enabled again.
     */
    static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view as a user would, with ButterKnife's click handlers enabled again. */
    static void click(View view) {
        enableClicks();
        view.performClick();
    }

    static StubServer server() {
        return AppTestRunner.server();
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static boolean shows(View view, String text) {
        for (String t : texts(view)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Lays the view out as on a tall screen. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row view of a RecyclerView item, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The intent of the last {@link #follow}. */
    static Intent started;

    /** Builds the Activity that {@code from} started last, which must be of class {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        started = next;
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the result the followed {@code child} set back to {@code parent}, which started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Places an order of one goods through the backend (cash goods, one unit) and returns its number. */
    static long placeOrder(int goodsId, String skuKey) throws Exception {
        int address = server().addresses(com.elrelia.yuzhengtong.AppTests.DEMO_PHONE).isEmpty()
                ? addAddress("张三", true) : server().addresses(com.elrelia.yuzhengtong.AppTests.DEMO_PHONE).get(0).id;
        JsonObject body = api("/api/order/create", "{\"orderList\":[{\"goodsId\":" + goodsId + ",\"quantity\":1,\"skuKey\":\""
                + skuKey + "\",\"pointsStatus\":false}],\"orderSource\":1,\"userAddressId\":" + address + "}");
        assertEquals(body.toString(), 200, body.get("code").getAsInt());
        return body.getAsJsonObject("data").get("orderNumber").getAsLong();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(id).performClick();
    }

    /** The content list of the SKU dialog shown last. */
    static RecyclerView skuList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no SKU dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.rvContent);
    }

    /** Taps the SKU value tag with this text in the SKU dialog. */
    static void clickSku(String value) {
        RecyclerView list = skuList();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (View v : views(row(list, i))) {
                if (v instanceof TextView && value.contentEquals(((TextView) v).getText())) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no SKU value " + value);
    }

    /** Taps the SKU values in order, then the dialog's confirm button. */
    static void chooseSku(String... values) {
        for (String value : values) {
            clickSku(value);
        }
        RecyclerView list = skuList();
        row(list, list.getAdapter().getItemCount() - 1);
        clickInDialog(R.id.btnConfirm);
    }

    private static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(views(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** A backend call as the logged-in user, for setting state up; returns the envelope. */
    static JsonObject api(String path, String json) throws Exception {
        Request request = new Request.Builder().url(Url.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Adds an address for the logged-in user and returns its id. */
    static int addAddress(String name, boolean isDefault) throws Exception {
        JsonObject body = api("/api/user/address/save", "{\"userName\":\"" + name + "\",\"phone\":\"13900000000\","
                + "\"province\":\"河南省\",\"city\":\"郑州市\",\"district\":\"金水区\",\"address\":\"花园路1号\","
                + "\"defaultStatus\":" + isDefault + "}");
        assertEquals(body.toString(), 200, body.get("code").getAsInt());
        int id = 0;
        for (server.Model.Address a : server().addresses(com.elrelia.yuzhengtong.AppTests.DEMO_PHONE)) {
            id = Math.max(id, a.id);
        }
        return id;
    }
}
