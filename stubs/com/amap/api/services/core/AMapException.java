// Stand-in for the AMap SDK (com.amap.api.services.core.AMapException); the served SDK needs Android native libraries.
package com.amap.api.services.core;

/**
 * Result codes of the search services.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
