// Stand-in for com.umeng.message.PushAgent (Umeng push SDK). The push service is outside this
// machine, so registration always fails with a "service unavailable" answer and no message
// arrives; handlers are kept so they can be called directly.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the push SDK. */
public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;
    private String mRegistrationId;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Registers the device; answers on the main thread. There is no push service here. */
    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailure("-1", "push service unavailable");
            }
        });
    }

    /** Device token, null until a registration succeeded (never here). */
    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    /** Per-activity start statistics; nothing to record here. */
    public void onAppStart() {
    }

    public Context getContext() {
        return mContext;
    }
}
