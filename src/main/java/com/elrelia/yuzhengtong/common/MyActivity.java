/*
 * Base screen that gives every subclass a title bar, an immersive status bar, a counted wait
 * dialog, push-manager lifecycle hooks and slide transitions. initLayout resolves the title bar,
 * registers this screen as its click listener, binds views and then applies the status bar, so
 * mTitleBar is already known when ImmersionBar pads it. showDialog and hideDialog share
 * mDialogTotal, so nested loading calls keep one dialog up until the last matching hide. Title and
 * message methods forward to TitleBarHelper and MessageHelper with this screen as host.
 */
package com.elrelia.yuzhengtong.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;

import app.core.common.dialog.WaitDialog;
import app.core.main.helper.ActivityTracker;
import app.push.PushManager;
import app.core.common.titlebar.MessageHelper;
import app.core.common.titlebar.TitleBarHelper;
import app.core.common.titlebar.TitleBarHost;
import app.core.common.titlebar.TitleBarListener;
import app.core.common.util.SpHelper;

public abstract class MyActivity extends BaseActivity implements TitleBarHost, TitleBarListener {
    /**
     * Count of showDialog calls not yet matched by hideDialog; hideDialog only decrements it while
     * it is positive.
     */
    public      int            mDialogTotal;    //Dialog总数
    /**
     * Built lazily by showDialog, reused by later calls, and set to null in onDestroy.
     */
    public      BaseDialog     mDialog;         //等待对话框
    public ImmersionBar mImmersionBar;
    public TitleBar mTitleBar;

    /**
     * Simple name of the runtime subclass, so all instances of the same screen share one tag.
     */
    public final String cancelTag = getClass().getSimpleName();
    /** The older screens' names for the request tag and the lifecycle owner of their requests. */
    public final String requestTag = cancelTag;
    public final MyActivity requestOwner = this;

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 是否开启侧滑返回（默认关闭）
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Keeps the builder in mImmersionBar so getStatusBarConfig can return it; that field stays
     * null until this runs.
     */
    public ImmersionBar createStatusBarConfig() {
        mImmersionBar = ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
        return mImmersionBar;
    }

    @Nullable
    public ImmersionBar getStatusBarConfig() {
        return mImmersionBar;
    }


    /**
     * 初始化沉浸式状态栏
     */
    public void initImmersion() {
        // Subclasses returning false skip all status-bar setup, and getStatusBarConfig then
        // returns null.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            createStatusBarConfig().init();
            // When called from initLayout, getTitleBar has already filled mTitleBar if a title bar
            // exists.
            if (mTitleBar != null) {
                //设置标题栏沉浸
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
    }

    /**
     * 创建标题栏
     *
     * @param root 根布局
     */
    @Override
    public TitleBar createTitleBar(ViewGroup root) {
        return TitleBarHelper.createTitleBar(this, root);
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // Built on first use from the content view; if the helper yields null, each later call
        // tries again.
        if (mTitleBar == null) {
            mTitleBar = createTitleBar(getContentView());
        }
        return mTitleBar;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The second getTitleBar call returns the cached field rather than building another bar.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // View binding and status-bar setup run after the title bar is resolved, so initImmersion
        // can hand mTitleBar to ImmersionBar.
        ButterKnife.bind(this);
        initImmersion();
    }

    /**
     * 是否显示Dialog
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示等待框
     */
    public void showDialog() {
        // The dialog is not cancelable, so only hideDialog or onDestroy close it.
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this).setCancelable(false).create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        mDialogTotal++;
    }

    /**
     * 隐藏等待框
     */
    public void hideDialog() {
        // Example: two showDialog calls make the total 2; the first hideDialog only drops it to 1,
        // the second dismisses and drops it to 0, and a further hide at 0 changes nothing.
        if (mDialogTotal == 1 && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
    }

    /**
     * App推出登录页
     */
    public void logout() {
        // Clears the user preferences store and starts the login screen before asking
        // ActivityTracker to finish by the login class.
        SpHelper.getSp("spNameUser").clear();
        startActivity(new Intent(this, LoginActivity.class));
        ActivityTracker.getInstance().finishActivity(LoginActivity.class);
    }

    @Override
    public void onDestroy() {
        // A still-visible dialog is dismissed before the screen goes away, and the reference is
        // dropped so a later showDialog would build a new one.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // Paired with notifyAppStart in onCreate and releaseActivity in onPause; both teardown
        // hooks run before the super call.
        PushManager.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void onRightClick(View view) {
        TitleBarHelper.onRightClick(this, view);
    }

    /**
     * 每次点击标题左边按钮时回调，默认关闭当前页
     */
    @Override
    public void onLeftClick(View view) {
        // Left button defaults to back behaviour; override to change it.
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarHelper.onTitleClick(this, view);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Plain startActivity calls also reach this override through the framework, so every
        // launch gets the right-in animation.
        super.startActivityForResult(intent, requestCode, options);
        //加上动画---
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after finish so it applies to the closing animation.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also copies the title into the title bar when one exists; before that only the window
        // title changes.
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the resource and reuses the CharSequence overload, so title-bar syncing stays
        // in one place.
        setTitle(getString(titleId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.notifyAppStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        PushManager.releaseActivity(this);
        super.onPause();
    }

    /**
     * {@link MessageHelper}
     */
    @Override
    public void showMessage(@StringRes int id) {
        MessageHelper.showMessage(this, id);
    }

    @Override
    public void showMessage(CharSequence message) {
        MessageHelper.showMessage(this, message);
    }

    @Override
    public void showMessage(Object o) {
        MessageHelper.showMessage(this, o);
    }

    /**
     * {@link TitleBarHelper}
     */
    @Override
    public void setTitleRes(int id) {
        TitleBarHelper.setTitleRes(this, id);
    }

    @Override
    public CharSequence getTitleText() {
        return TitleBarHelper.getTitleText(this);
    }

    @Override
    public void setLeftTitle(int id) {
        TitleBarHelper.setLeftTitle(this, id);
    }

    @Override
    public void setLeftTitle(CharSequence text) {
        TitleBarHelper.setLeftTitle(this, text);
    }

    @Override
    public CharSequence getLeftTitle() {
        return TitleBarHelper.getLeftTitle(this);
    }

    @Override
    public void setLeftIcon(Drawable drawable) {
        TitleBarHelper.setLeftIcon(this, drawable);
    }

    @Nullable
    @Override
    public Drawable getLeftIcon() {
        return TitleBarHelper.getLeftIcon(this);
    }

    @Override
    public void setRightTitle(int id) {
        TitleBarHelper.setRightTitle(this, id);
    }

    @Override
    public void setRightTitle(CharSequence text) {
        TitleBarHelper.setRightTitle(this, text);
    }

    @Override
    public void setRightTitleRes(int id) {
        TitleBarHelper.setRightTitleRes(this, id);
    }

    @Override
    public void setRightIcon(Drawable drawable) {
        TitleBarHelper.setRightIcon(this, drawable);
    }

    @Nullable
    @Override
    public Drawable getRightIcon() {
        return TitleBarHelper.getRightIcon(this);
    }



}
