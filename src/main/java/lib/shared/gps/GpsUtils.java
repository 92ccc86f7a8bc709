/*
 * Static aliases: isGpsOpen and getGpsSettingsIntent return what LocationUtils' isLocationEnabled
 * and getLocationSettingsIntent return, and the private constructor stops other classes creating
 * instances.
 */
package lib.shared.gps;

import android.content.Context;
import android.content.Intent;

import app.location.LocationUtils;

/**
 * {@link LocationUtils} under the names its callers use.
 */
public final class GpsUtils extends LocationUtils {

    private GpsUtils() {
    }

    public static boolean isGpsOpen(Context context) {
        return isLocationEnabled(context);
    }

    public static Intent getGpsSettingsIntent() {
        return getLocationSettingsIntent();
    }
}
