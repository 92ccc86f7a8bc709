// Stand-in for the AMap SDK (com.amap.api.maps.MapView); the served SDK needs Android native libraries. A plain view: it
// draws no map tiles, only a neutral background.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map view. Hosts forward their lifecycle to it and get the {@link AMap} from getMap().
 */
public class MapView extends FrameLayout {

    private final AMapOptions options;
    private AMap map;
    private boolean created;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, (AMapOptions) null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        this.options = options;
        setBackgroundColor(0xFFF2EFE9);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.options = null;
        setBackgroundColor(0xFFF2EFE9);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(options == null ? null : options.getCamera());
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
