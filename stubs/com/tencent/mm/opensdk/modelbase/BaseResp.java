// Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp (WeChat OpenSDK; WeChat can't run here).
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
