package com.elrelia.yuzhengtong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.UserEntity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moving between the app's screens in the coupon, store, favourite and home-service tests. */
public final class Screens {

    private Screens() {
    }

    /** Builds and shows the activity the intent names, with that intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity {@code from} started last; fails unless it is {@code type}. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Follows the last start of {@code from}, which must be {@code type}, and shows it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** Taps the view and lets the main thread run (ButterKnife takes one tap per looper turn). */
    public static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the list holds at least {@code count} rows and taps row {@code position}. */
    public static void clickRow(RecyclerView list, int position) {
        AppTests.await(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The row view at {@code position}, once it is on screen. */
    public static View row(RecyclerView list, int position) {
        AppTests.await(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Text of the TextView with this id inside {@code root}. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog shown last (waits for it); clicks its view with id {@code buttonId}. */
    public static Dialog clickInDialog(int buttonId) {
        AppTests.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    /** Waits for a showing dialog and taps the view in it whose text is {@code label}. */
    public static void clickText(String label) {
        AppTests.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no \"" + label + "\" in the dialog", found);
        found.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Whether the demo user's favourites at the server hold this item (1 shop, 2 goods, 3 coupon). */
    public static boolean isFavourite(int itemType, int itemId) {
        for (server.Model.Favorite f : AppTestRunner.server().favorites(AppTests.DEMO_PHONE)) {
            if (f.itemType == itemType && f.itemId == itemId) {
                return true;
            }
        }
        return false;
    }

    /** Posts a form to the server as the logged-in user, outside the app; returns the JSON answer. */
    public static JsonObject post(UserEntity user, String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(Url.BASE_URL + path)
                .header("Authorization", user.getAccessToken())
                .post(form.build()).build();
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
