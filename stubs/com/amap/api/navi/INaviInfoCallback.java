// Stand-in for the AMap SDK (com.amap.api.navi.INaviInfoCallback); the served SDK needs Android native libraries.
package com.amap.api.navi;

/**
 * Events of the navigation page; the stand-in page never opens, so none are sent.
 */
public interface INaviInfoCallback {
    default void onInitNaviFailure() {
    }

    default void onArriveDestination(boolean isEmulatorNavi) {
    }

    default void onExitPage(int type) {
    }
}
