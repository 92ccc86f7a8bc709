// Stand-in for org.android.agoo.mezu.MeizuPushReceiver (Umeng/Agoo Meizu push channel, part of
// the push SDK; the Meizu push service can't run here, so received broadcasts are ignored).
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver of the Meizu push channel's broadcasts. */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
