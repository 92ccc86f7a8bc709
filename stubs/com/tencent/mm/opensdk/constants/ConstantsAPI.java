// Stand-in for com.tencent.mm.opensdk.constants.ConstantsAPI (WeChat OpenSDK; WeChat can't run here).
package com.tencent.mm.opensdk.constants;

/** Command types of WeChat requests and responses. */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
