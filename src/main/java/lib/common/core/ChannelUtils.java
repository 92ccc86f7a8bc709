/*
 * Reads the UMENG_CHANNEL entry from the app's manifest meta-data and returns it as text. It falls
 * back to "official" when the meta-data or the entry is missing, or when the package lookup fails.
 */
package lib.common.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The build's distribution channel: the "UMENG_CHANNEL" meta-data of the manifest, or "official".
 */
public final class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the value untyped, so a numeric channel value also comes back as
            // text through String.valueOf.
            Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
