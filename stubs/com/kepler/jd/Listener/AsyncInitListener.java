// Stand-in for com.kepler.jd.Listener.AsyncInitListener (JD Kepler SDK, not served).
package com.kepler.jd.Listener;

/** Result of {@link com.kepler.jd.login.KeplerApiManager#asyncInitSdk}. */
public interface AsyncInitListener {

    void onSuccess();

    void onFailure();
}
