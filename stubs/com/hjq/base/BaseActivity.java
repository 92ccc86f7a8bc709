// Stand-in for com.hjq.base.BaseActivity (hjq AndroidProject base library, not served by any
// registry). Written from what the app's activities call; not the original source.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.ClickAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Base activity: sets the content view from {@link #getLayoutId()}, then calls {@link #initView()}
 * and {@link #initData()}. Adds intent-extra getters, a main-thread handler bound to the activity's
 * life, startActivityForResult with a callback instead of a request code, and
 * {@link ClickAction} (setOnClickListener(ids...) routes clicks to {@link #onClick}).
 */
public abstract class BaseActivity extends AppCompatActivity implements ClickAction {

    /** Result callback for {@link #startActivityForResult(Intent, OnActivityCallback)}. */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /** Shared main-thread handler; this activity's posts carry the activity as token. */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** Layout of this activity; 0 or less means none. */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** Sets the content view from {@link #getLayoutId()}. */
    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /** The window's content container (holds the inflated layout). */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    // ---- starting activities ----

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // FragmentActivity only accepts request codes in the lower 16 bits.
        int requestCode;
        Random random = new Random();
        do {
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---- intent extras ----

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long defaultValue) {
        return getIntent().getLongExtra(name, defaultValue);
    }

    public float getFloat(String name) {
        return getIntent().getFloatExtra(name, 0);
    }

    public double getDouble(String name) {
        return getIntent().getDoubleExtra(name, 0);
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return getIntent().getBooleanExtra(name, defaultValue);
    }

    @Nullable
    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <P extends Parcelable> P getParcelable(String name) {
        return (P) getIntent().getParcelableExtra(name);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        return (S) getIntent().getSerializableExtra(name);
    }

    @Nullable
    public ArrayList<String> getStringArrayList(String name) {
        return getIntent().getStringArrayListExtra(name);
    }

    @Nullable
    public ArrayList<Integer> getIntegerArrayList(String name) {
        return getIntent().getIntegerArrayListExtra(name);
    }

    // ---- handler ----

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    public void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r, this);
    }

    public void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }

    // ---- keyboard ----

    /** Hides the soft keyboard if a view of this window has focus. */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive(view)) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        hideSoftKeyboard();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }
}
