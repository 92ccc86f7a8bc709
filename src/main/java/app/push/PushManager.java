package app.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * Push entry point of the app (Umeng push). This build has no push service to connect to: the
 * handlers are kept, nothing is registered, and {@link #initPush} reports a failure, so the app
 * runs without a device token. The per-activity hooks have nothing to do.
 */
public final class PushManager {

    /** Error code reported when no push service is available. */
    public static final String ERROR_NO_SERVICE = "-1";

    private static UmengMessageHandler messageHandler;
    private static UmengNotificationClickHandler notificationClickHandler;

    private PushManager() {
    }

    public static void initPush(Application application, PushRegisterCallback callback,
                                UmengMessageHandler messageHandler,
                                UmengNotificationClickHandler clickHandler) {
        PushManager.messageHandler = messageHandler;
        PushManager.notificationClickHandler = clickHandler;
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVICE, "push service not available");
        }
    }

    public static void setMessageHandler(Context context, UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public static UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public static void notifyAppStart(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }

    public static void releaseActivity(Activity activity) {
    }
}
