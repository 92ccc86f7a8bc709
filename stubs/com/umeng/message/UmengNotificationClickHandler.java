// Stand-in for com.umeng.message.UmengNotificationClickHandler (Umeng push SDK; push can't run
// here).
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/** Handles a click on a push notification. */
public class UmengNotificationClickHandler {

    /** Routes the click by the message's "after_open" action. */
    public void handleMessage(Context context, UMessage msg) {
        String action = msg.raw == null ? null : msg.raw.optJSONObject("body") == null ? null
                : msg.raw.optJSONObject("body").optString("after_open", null);
        if ("go_custom".equals(action)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
