// Stand-in for com.kepler.jd.sdk.bean.KelperTask (JD Kepler SDK, not served; the SDK spells it
// this way).
package com.kepler.jd.sdk.bean;

/** A running "open in JD app" request, which can be cancelled. */
public class KelperTask {

    private volatile boolean mCancel;

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    public boolean isCancel() {
        return mCancel;
    }
}
