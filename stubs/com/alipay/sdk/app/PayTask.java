// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). Payment needs the Alipay app/service,
// which is not on this machine: every payment answers "cancelled" (resultStatus 6001), never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Runs an Alipay payment for a signed order string. */
public class PayTask {

    /** Alipay's code for "the user cancelled". */
    public static final String RESULT_CANCELLED = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Pays the order. Blocking on the real SDK (call it off the main thread). Here the payment
     * never happens: the answer is the cancel result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
