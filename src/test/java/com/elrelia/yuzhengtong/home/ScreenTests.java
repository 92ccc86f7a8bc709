package com.elrelia.yuzhengtong.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the home, message, community and start-dialog tests share. */
public final class ScreenTests {

    private ScreenTests() {
    }

    /**
     * ButterKnife's click listeners take one click per turn of the main loop: a static flag, set
     * back by a runnable they post. Robolectric drops that runnable when a test ends right after a
     * click, which leaves every ButterKnife click dead in the tests after it; this sets it back.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and lets the main loop turn, as between two taps. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Stores the privacy consent as MainActivity's dialog does, so it stays away. */
    public static void agreePrivacy() {
        RuntimeEnvironment.getApplication().getSharedPreferences("spNameApp", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgreePrivacyProtocols", true).commit();
    }

    /** MainActivity started and resumed, its posted start-up work (1 s) run. */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The showing dialog whose content holds the view, or null. */
    public static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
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

    /** Answers the activity's outstanding permission request: all granted, or all refused. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permissions requested", request);
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and clicks its row. */
    public static void clickRow(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", holder);
        click(holder.itemView);
    }

    /** The next activity the given one started, checked to be of the class. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
