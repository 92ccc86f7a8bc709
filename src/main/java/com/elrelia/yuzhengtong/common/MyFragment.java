package com.elrelia.yuzhengtong.common;

import android.content.Context;

import androidx.annotation.NonNull;

import app.main.core.base.BaseFragment;

/**
 * Base fragment of the older screens: {@link BaseFragment} plus the fields those screens pass to
 * their requests as tag / owner, and their names for the status bar switches.
 *
 * @param <A> the host activity
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A> {

    /** Request tag of this page: its class name, like {@link MyActivity#cancelTag}. */
    public final String requestTag = getClass().getSimpleName();
    public final String tag = requestTag;
    /** Lifecycle owner of this page's requests. */
    public final MyFragment<A> requestOwner = this;
    /** The host activity (set while attached). */
    public A activity;
    public A mActivity;
    public A attachActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mActivity = attachActivity = getAttachActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = mActivity = attachActivity = null;
    }

    /** Immersive status bar for this page (default off); {@link #isStatusBarEnabled()} follows it. */
    public boolean isFeatureEnabled() {
        return false;
    }

    /** Dark status bar text (default on); {@link #statusBarDarkFont()} follows it. */
    public boolean isBackPressAllowed() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return isFeatureEnabled();
    }

    @Override
    public boolean statusBarDarkFont() {
        return isBackPressAllowed() && super.statusBarDarkFont();
    }
}
