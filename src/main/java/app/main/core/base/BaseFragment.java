package app.main.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;

import java.util.Random;

import app.core.common.titlebar.MessageHelper;
import app.core.common.titlebar.TitleBarHelper;
import app.core.common.titlebar.TitleBarListener;
import app.main.core.hint.HintView;
import butterknife.ButterKnife;

/**
 * Base fragment of the app, the counterpart of {@link MyActivity}. A subclass gives its layout
 * ({@link #getLayoutId()}) and fills it in {@link #initView()} then {@link #initData()}; views are
 * bound with ButterKnife as soon as the layout is inflated. By default the two init calls run at
 * the first {@link #onResume()} (lazy load); {@link #getLazyLoad()} false runs them at once when
 * the view is created. Also gives the host activity ({@link #getAttachActivity()}), its wait
 * dialog, toasts, the title bar of the layout and the hint pages of the first {@link HintLayout}.
 *
 * @param <A> the host activity
 */
public abstract class BaseFragment<A extends MyActivity> extends Fragment implements HintView, TitleBarListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private A mAttachActivity;
    private View mRootView;
    private boolean mInitialized;
    private TitleBar mTitleBar;
    private final SparseArray<BaseActivity.OnActivityCallback> mActivityCallbacks = new SparseArray<>();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAttachActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAttachActivity = null;
    }

    /** The layout is inflated once per fragment instance and reused when the view is recreated. */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            if (getLayoutId() <= 0) {
                return null;
            }
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            mTitleBar = TitleBarHelper.findTitleBar(mRootView);
            if (mTitleBar != null) {
                mTitleBar.setOnTitleBarListener(this);
            }
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (!getLazyLoad()) {
            initFragment();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initFragment();
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont()).init();
        }
    }

    private void initFragment() {
        if (mInitialized || mRootView == null) {
            return;
        }
        mInitialized = true;
        if (isStatusBarEnabled() && mTitleBar != null) {
            ImmersionBar.setTitleBar(this, mTitleBar);
        }
        initView();
        initData();
    }

    /** True (default): init runs at the first resume; false: as soon as the view exists. */
    public boolean getLazyLoad() {
        return true;
    }

    /** Whether this page sets up the immersive status bar itself when shown (default false). */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** Dark status bar text; by default the host activity's choice. */
    public boolean statusBarDarkFont() {
        return mAttachActivity == null || mAttachActivity.isStatusBarDarkFont();
    }

    public A getAttachActivity() {
        return mAttachActivity;
    }

    @Nullable
    public <V extends View> V findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Nullable
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** The hint layout of this page: by default the first one in the layout. */
    @Override
    public HintLayout getHintLayout() {
        return findHintLayout(mRootView);
    }

    private static HintLayout findHintLayout(View view) {
        if (view instanceof HintLayout) {
            return (HintLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HintLayout layout = findHintLayout(group.getChildAt(i));
                if (layout != null) {
                    return layout;
                }
            }
        }
        return null;
    }

    /** The back button of the title bar goes back in the host activity. */
    @Override
    public void onLeftClick(View view) {
        if (mAttachActivity != null) {
            mAttachActivity.onBackPressed();
        }
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    // ---- host activity ----

    public void showDialog() {
        if (mAttachActivity != null) {
            mAttachActivity.showDialog();
        }
    }

    public void hideDialog() {
        if (mAttachActivity != null) {
            mAttachActivity.hideDialog();
        }
    }

    public void finish() {
        if (mAttachActivity != null) {
            mAttachActivity.finish();
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        startActivityForResult(new Intent(getContext(), clazz), callback);
    }

    /** Starts the intent and hands its result to the callback (once). */
    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        int requestCode;
        Random random = new Random();
        do {
            requestCode = random.nextInt(0xffff);
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        BaseActivity.OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** An int argument of this fragment, 0 when absent. */
    public int getInt(String key) {
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(key);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- messages ----

    public void toast(CharSequence text) {
        MessageHelper.showMessage(getContext(), text);
    }

    public void toast(@StringRes int id) {
        MessageHelper.showMessage(getContext(), id);
    }

    public void toast(Object o) {
        MessageHelper.showMessage(getContext(), o);
    }

    public void toastRes(@StringRes int id) {
        toast(id);
    }

    public void showToast(CharSequence text) {
        toast(text);
    }

    public void showToast(@StringRes int id) {
        toast(id);
    }

    public void showToast(Object o) {
        toast(o);
    }
}
