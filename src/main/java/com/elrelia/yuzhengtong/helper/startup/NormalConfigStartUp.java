/*
 * Startup task that sets up app-wide helpers on the main thread without making the main thread
 * wait for it: activity tracking, logging, toasts, network monitoring, the HTTP manager and the JD
 * helper. Its result is only its own class name.
 */
package com.elrelia.yuzhengtong.helper.startup;

import android.app.Application;
import android.content.Context;

import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDHelper;
import com.hjq.toast.ToastUtils;
import com.rousetime.android_startup.AndroidStartup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.core.main.helper.ActivityTracker;
import app.core.common.main.network.NetworkMonitor;
import app.main.base.util.AppLog;

public class NormalConfigStartUp extends AndroidStartup<String> {

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        // The cast requires the startup framework to pass the Application; any other Context
        // throws ClassCastException.
        Application application = (Application) context;
        ActivityTracker.getInstance().init(application);
        //日志初始化
        AppLog.init("asdf", false);
        //吐司工具类
        ToastUtils.init(application);
        NetworkMonitor.getInstance().init(application);
        RxHttpManager.init(application);
        JDHelper.initJD();
        return NormalConfigStartUp.class.getSimpleName();
    }
}
