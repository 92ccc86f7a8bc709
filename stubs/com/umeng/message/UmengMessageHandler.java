// Stand-in for com.umeng.message.UmengMessageHandler (Umeng push SDK; push can't run here: no
// message ever arrives, but a handler can be called directly).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/** Handles arriving push messages: notifications and custom (silent) messages. */
public class UmengMessageHandler {

    /** Routes a message: custom messages to {@link #dealWithCustomMessage}, others to the notification. */
    public void handleMessage(Context context, UMessage msg) {
        if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        getNotification(context, msg);
    }

    /** The notification shown for a message; the default is a plain title/text notification. */
    public Notification getNotification(Context context, UMessage msg) {
        return new NotificationCompat.Builder(context, "umeng_push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setAutoCancel(true)
                .build();
    }
}
