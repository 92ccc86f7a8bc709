/*
 * Detects the soft keyboard opening and closing for one activity by comparing the root view height
 * with the visible display frame on every global layout. The constructor registers the watcher as
 * a layout listener on the content view and as an application-wide lifecycle callback. When that
 * activity is destroyed, it unregisters both and drops its references. A callback set through
 * setCallback gets the keyboard height on show, reduced by the status bar height unless the window
 * is fullscreen, and a notice on hide. keyboardVisible ensures each transition is reported only
 * once.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener, Application.ActivityLifecycleCallbacks {
    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardMaxBias);

        void onKeyboardHidden();
    }

    public Activity activity;
    public View contentView;
    public boolean keyboardVisible;
    public KeyboardCallback callback;
    public int statusBarHeight;

    public KeyboardWatcher(Activity activity) {
        this.activity = activity;
        this.contentView = activity.findViewById(android.R.id.content);
        this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The status bar height is read from the platform dimen resource. If that resource is
        // absent the id is 0, statusBarHeight stays 0, and nothing is deducted.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public static KeyboardWatcher attach(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Lifecycle events arrive for every activity in the application, so only the watched
        // activity triggers cleanup.
        if (this.activity == activity) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.activity = null;
            this.contentView = null;
            this.callback = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        // Example: a root height of 2000 and a visible frame 1200 tall give 800, which is above
        // 2000/4 = 500, so the keyboard counts as shown.
        int keyboardHeight = contentView.getRootView().getHeight() - (rect.bottom - rect.top);

        if (!keyboardVisible && keyboardHeight > contentView.getRootView().getHeight() / 4) {
            keyboardVisible = true;
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                if (callback != null) {
                    // 非全屏时扣除状态栏高度
                    callback.onKeyboardShown(keyboardHeight - statusBarHeight);
                }
            } else {
                if (callback != null) {
                    callback.onKeyboardShown(keyboardHeight);
                }
            }
        } else if (keyboardVisible && keyboardHeight < contentView.getRootView().getHeight() / 4) {
            keyboardVisible = false;

            if (callback != null) {
                callback.onKeyboardHidden();
            }
        }
    }

    /**
     * Layout passes before this call still update keyboardVisible but notify no one.
     */
    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }
}
