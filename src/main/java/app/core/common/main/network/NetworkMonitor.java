/*
 * Keeps the last known connectivity state in a process-wide singleton and compares it with the
 * current state on each check. A toast is shown only on a connected-to-disconnected transition.
 * init must come first: until it sets the application, checkNetwork does nothing.
 */
package app.core.common.main.network;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.common.titlebar.MessageHelper;

/**
 * Watches connectivity: {@link #checkNetwork()} runs on every connectivity broadcast and tells
 * the user with a toast when the connection has just been lost.
 */
public final class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private Application application;
    /**
     * Starts true; init replaces it with the real state, so starting offline does not toast on the
     * first check.
     */
    private boolean connected = true;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        connected = isConnected();
    }

    public void checkNetwork() {
        if (application == null) {
            return;
        }
        boolean now = isConnected();
        // true then false toasts; false then false and false then true stay silent, so repeated
        // offline broadcasts show one toast.
        if (connected && !now) {
            MessageHelper.showMessage(application, "当前网络不可用，请检查网络设置");
        }
        // Stored after comparing so that the next call compares against this result.
        connected = now;
    }

    @SuppressWarnings("deprecation")
    private boolean isConnected() {
        ConnectivityManager manager = application == null ? null
                : (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service the device counts as connected, which suppresses the toast.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
