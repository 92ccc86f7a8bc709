// Stand-in for the AMap SDK (com.amap.api.maps.model.MyTrafficStyle); the served SDK needs Android native libraries.
package com.amap.api.maps.model;

/**
 * Colours of the traffic layer.
 */
public class MyTrafficStyle {

    private int smoothColor;
    private int slowColor;
    private int congestedColor;
    private int seriousCongestedColor;

    public void setSmoothColor(int color) {
        smoothColor = color;
    }

    public void setSlowColor(int color) {
        slowColor = color;
    }

    public void setCongestedColor(int color) {
        congestedColor = color;
    }

    public void setSeriousCongestedColor(int color) {
        seriousCongestedColor = color;
    }

    public int getSmoothColor() {
        return smoothColor;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public int getSeriousCongestedColor() {
        return seriousCongestedColor;
    }
}
