/*
 * Receives WeChat's callback intents and passes them to the SDK's handleIntent, which calls back
 * onReq or onResp. A pay response is posted as a WxPayEvent carrying its errCode on the default
 * EventBus, and the activity then closes. onCreate creates the api object that onNewIntent also
 * uses.
 */
package com.elrelia.yuzhengtong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrelia.yuzhengtong.project.eventbus.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：WeChat starts this activity with the pay result, which is posted as a
 * WxPayEvent to SelectPayWayActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only the error code is carried; other response types are not posted.
            EventBus.getDefault().post(new WxPayEvent(resp.errCode));
        }
        // The activity closes after any response, whether pay or not.
        finish();
    }
}
