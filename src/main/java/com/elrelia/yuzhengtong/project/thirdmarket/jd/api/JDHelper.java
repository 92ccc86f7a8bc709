/*
 * Two static helpers: initJD starts the SDK's asynchronous setup with the application instance and
 * the key and secret from JDApi, and openBrowerApp hands a URL to whatever app answers a VIEW
 * intent.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrelia.yuzhengtong.YZTApplication;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;

public class JDHelper {

    /**
     * Returns before setup finishes; both listener callbacks are empty, so neither success nor
     * failure is recorded or reported.
     */
    public static final void initJD() {

        KeplerApiManager.asyncInitSdk(YZTApplication.getInstance(), JDApi.JD_APP_KEY,
                JDApi.JD_APP_SECRET,
                new AsyncInitListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    public static void openBrowerApp(Context context, String url) {
        // A null or empty url returns silently, without the toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any exception, e.g. ActivityNotFoundException when no app handles the URI, is caught
        // and a toast says the link could not be opened.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开京东链接", Toast.LENGTH_SHORT).show();
        }
    }
}
