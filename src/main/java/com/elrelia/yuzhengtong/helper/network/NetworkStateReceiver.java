/*
 * Ignores the broadcast's contents and asks the shared NetworkMonitor to re-check connectivity on
 * each delivery.
 */
package com.elrelia.yuzhengtong.helper.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.common.main.network.NetworkMonitor;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkMonitor.getInstance().checkNetwork();
    }
}
