// Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq (WeChat OpenSDK; WeChat can't run here).
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
