// Stand-in for com.kepler.jd.sdk.bean.KeplerAttachParameter (JD Kepler SDK, not served).
package com.kepler.jd.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** Extra parameters (tracking keys) attached to a JD page request. */
public class KeplerAttachParameter {

    private final Map<String, String> mParams = new HashMap<>();

    public void putKeplerAttachParameter(String key, String value) {
        mParams.put(key, value);
    }

    public String get(String key) {
        return mParams.get(key);
    }
}
