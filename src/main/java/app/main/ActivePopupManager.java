package app.main;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elrelia.yuzhengtong.http.entity.ActiveEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayDeque;
import java.util.Deque;

import app.dialog.ActiveDialog;

/**
 * Activity posters pushed as custom messages: {@link #addActive(String)} queues one (its JSON is
 * an {@link ActiveEntity}), {@link #showPopup(Activity)} shows the oldest queued poster in an
 * {@link ActiveDialog}; tapping the poster opens its jump URL.
 */
public final class ActivePopupManager {

    private static final String TAG = "ActivePopup";
    private static final Deque<ActiveEntity> QUEUE = new ArrayDeque<>();

    private ActivePopupManager() {
    }

    public static void addActive(String customJson) {
        if (TextUtils.isEmpty(customJson)) {
            return;
        }
        try {
            ActiveEntity active = new Gson().fromJson(customJson, ActiveEntity.class);
            if (active != null && !TextUtils.isEmpty(active.getPosterUrl())) {
                QUEUE.addLast(active);
            }
        } catch (JsonParseException e) {
            Log.w(TAG, "not an activity message: " + customJson);
        }
    }

    /** Shows one queued poster over the activity, if any and the activity is still alive. */
    public static void showPopup(Activity activity) {
        if (activity == null || activity.isFinishing() || QUEUE.isEmpty()) {
            return;
        }
        ActiveEntity active = QUEUE.pollFirst();
        new ActiveDialog.ActiveDialogBuilder(activity)
                .showActive(active)
                .setListener(clicked -> {
                    if (clicked != null && !TextUtils.isEmpty(clicked.getJumpUrl())) {
                        BrowserActivity.start(activity, clicked.getJumpUrl());
                    }
                })
                .show();
    }
}
