// Stand-in for com.kepler.jd.login.KeplerApiManager (JD Kepler SDK, not served). The JD service
// and the JD app are not reachable here: init reports failure, and opening a page reports "JD app
// not installed" so the caller falls back to the browser.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/** Entry point of the JD Kepler SDK. */
public class KeplerApiManager {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    private KeplerApiManager() {
    }

    /** Checks the app key with JD's service, which is not reachable here. */
    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        if (listener != null) {
            HANDLER.post(listener::onFailure);
        }
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** Opens a JD page in the JD app; answers {@link OpenAppAction#OpenAppAction_result_NoJDAPP}. */
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        KelperTask task = new KelperTask();
        if (action != null) {
            HANDLER.post(() -> {
                if (!task.isCancel()) {
                    action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, url);
                }
            });
        }
        return task;
    }
}
