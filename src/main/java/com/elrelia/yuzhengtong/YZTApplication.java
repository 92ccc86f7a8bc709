/*
 * Application class that prepares app-wide services. The static block installs the default
 * pull-to-refresh header before any SmartRefreshLayout exists. onCreate records the singleton,
 * runs the title bar, general config and Bugly startup tasks and waits for them, then starts push.
 * Push callbacks store the device token in the "spNameApp" preferences, where UmengTestActivity
 * reads it, and forward custom messages to ActivePopupManager, whose queue MainActivity shows on
 * resume. logoutListener shows a toast and logs out the top activity.
 */
package com.elrelia.yuzhengtong;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.helper.startup.BuglyStartUp;
import com.elrelia.yuzhengtong.helper.startup.NormalConfigStartUp;
import com.elrelia.yuzhengtong.helper.startup.TitleBarStartUp;
import com.elrelia.yuzhengtong.http.LogoutListener;
import com.hjq.toast.ToastUtils;
import com.rousetime.android_startup.StartupListener;
import com.rousetime.android_startup.StartupManager;
import com.rousetime.android_startup.model.CostTimesModel;
import com.rousetime.android_startup.model.StartupConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import app.main.ActivePopupManager;
import app.core.main.helper.ActivityTracker;
import app.core.main.util.SpUtils;
import app.push.PushManager;
import app.push.PushRegisterCallback;
import app.push.PushResultNotifier;

import java.util.List;

public class YZTApplication extends Application {

    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Called whenever a layout needs the default header; it sets transparent and
                // black75 colors on that layout and returns a classic header.
                layout.setPrimaryColorsId(R.color.transparent, R.color.black75);
                return new ClassicsHeader(context);
            }
        });
    }

    /**
     * Null until onCreate assigns it, so getInstance returns null before the application is
     * created.
     */
    public static YZTApplication instance;

    public static final YZTApplication getInstance() {
        return YZTApplication.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initStartup();
    }

    private void initStartup() {
        // The await timeout is 12 × 1000 = 12000 ms; the completion listener ignores the timing
        // report.
        StartupConfig startUpConfig = new StartupConfig.Builder()
                .setAwaitTimeout(1000 * 12)
                .setListener(new StartupListener() {
                    @Override
                    public void onCompleted(long cost, List<CostTimesModel> list) {

                    }
                })
                .build();
        // await() holds onCreate until the awaited startups finish or the 12 s timeout passes, so
        // push is initialized only after them.
        new StartupManager.Builder()
                .setConfig(startUpConfig)
                .addStartup(new TitleBarStartUp())
                .addStartup(new NormalConfigStartUp())
                .addStartup(new BuglyStartUp())
                .build(this)
                .start()
                .await();
        // messageHandler is set when the class initializes and notificationClickHandler when the
        // object is constructed, so both are non-null here before push starts.
        PushManager.initPush(this, new PushRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                SpUtils.get("spNameApp").put("deviceToken", token);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                PushResultNotifier.notifyFailure(this, errorCode, errorDesc);
            }
        }, messageHandler, notificationClickHandler);
    }

    /**
     * 消息处理
     */
    public static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 自定义消息的回调方法
         */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            // Posted to the main looper so ActivePopupManager is only touched on the UI thread,
            // the same thread as MainActivity.onResume, which shows the queued popups.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivePopupManager.addActive(msg.custom);
                }
            });
        }

        /**
         * 自定义通知栏样式的回调方法
         */
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            return super.getNotification(context, msg);
        }
    };

    /**
     * 消息点击处理
     */
    public UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {

        }
    };

    // 登出监听器
    public LogoutListener logoutListener = () -> {
        // The toast shows even when no activity is tracked; logout runs only when the top activity
        // is a MyActivity.
        ToastUtils.show("您的账号在异地登陆或登录过期，请重新登录");
        Activity nowActivity = ActivityTracker.getInstance().getTopActivity();
        if (nowActivity != null && nowActivity instanceof MyActivity) {
            ((MyActivity) nowActivity).logout();
        }
    };
}
