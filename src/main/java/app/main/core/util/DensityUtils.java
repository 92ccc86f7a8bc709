/*
 * Converts dp to whole pixels with a context's display metrics, or with the system metrics when no
 * context is given.
 */
package app.main.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to px conversion.
 */
public class DensityUtils {

    protected DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // The result is rounded to the nearest pixel: 1.25 dp at density 2.0 is 2.5, which gives 3
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** With the system display metrics. */
    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }
}
