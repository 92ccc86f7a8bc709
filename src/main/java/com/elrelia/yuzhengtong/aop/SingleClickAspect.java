package com.elrelia.yuzhengtong.aop;

/**
 * State of the {@link app.shared.core.annotation.SingleClick} check: the time and view id of the
 * last click that passed. One instance is shared by all woven click handlers; the static accessors
 * are the ones the woven code calls.
 */
public final class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    private long lastClickTime;
    private int lastViewId;

    private SingleClickAspect() {
    }

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long getLastClickTime(SingleClickAspect aspect) {
        return aspect.lastClickTime;
    }

    public static void setLastClickTime(SingleClickAspect aspect, long time) {
        aspect.lastClickTime = time;
    }

    public static int getLastViewId(SingleClickAspect aspect) {
        return aspect.lastViewId;
    }

    public static void setLastViewId(SingleClickAspect aspect, int viewId) {
        aspect.lastViewId = viewId;
    }
}
