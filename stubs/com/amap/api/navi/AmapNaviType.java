// Stand-in for the AMap SDK (com.amap.api.navi.AmapNaviType); the served SDK needs Android native libraries.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE, MOTORCYCLE
}
