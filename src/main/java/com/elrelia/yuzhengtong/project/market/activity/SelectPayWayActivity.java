/*
 * Lets the user choose a payment channel for an order, asks the server for payment parameters,
 * hands them to the Alipay or WeChat SDK and routes to the order list by outcome. payWay is the
 * shared state: selectPayWay sets it, submitPay checks it, and requestPayment and its response
 * callback read it to choose the endpoint and the parser. Alipay results come back through an
 * RxJava stream, WeChat results through a WxPayEvent on the EventBus registered in initView and
 * unregistered in onDestroy. Every exit except a direct finish goes through finishWithPayResult.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.ResponseAliPayResultEntity;
import com.elrelia.yuzhengtong.http.entity.ResponseWePayResultEntity;
import com.elrelia.yuzhengtong.other.AliPayResult;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.eventbus.OrderPaySuccessEvent;
import com.elrelia.yuzhengtong.project.eventbus.WxPayEvent;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.rx.life.LifecycleBinder;
import app.core.main.helper.ActivityTracker;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import net.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式选择activity
 */

public class SelectPayWayActivity extends MyActivity {
    @BindView(R.id.cbAlipay)
    public AppCompatCheckBox cbAlipay;
    @BindView(R.id.cbWepay)
    public AppCompatCheckBox cbWepay;
    @BindView(R.id.btnPay)
    public Button btnPay;
    @BindView(R.id.tvPaywayNotify)
    public TextView tvPaywayNotify;

    public static final int PAY_WAY_NONE = 0;
    public static final int PAY_WAY_ALIPAY = 1; //支付宝
    public static final int PAY_WAY_WECHAT = 2; //微信
    /**
     * Selected channel, one of the three PAY_WAY constants; PAY_WAY_NONE keeps the pay button
     * disabled and the notify text visible.
     */
    public int payWay = PAY_WAY_NONE;
    /**
     * Order number sent to both payment endpoints; it stays 0 when the intent carries no
     * PayParams.
     */
    public long orderNumber;


    public static final void start(Context context, PayParams params) {
        Intent intent = new Intent(context, SelectPayWayActivity.class);
        intent.putExtra("entity", params);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payway;
    }

    @Override
    public void initView() {
        // Registration is needed before a WeChat payment starts, because its outcome only arrives
        // as a WxPayEvent delivered to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        PayParams entity = getIntent().getParcelableExtra("entity");
        if (entity != null) {
            orderNumber = entity.getValue();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed to onLeftClick so it behaves like the title
        // bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View view) {
        // If MyOrderActivity is already open, the user returns to it; otherwise
        // finishWithPayResult(false) opens the order list on its unpaid tab.
        if (ActivityTracker.getInstance().contains(MyOrderActivity.class)) {
            finish();
        } else {
            finishWithPayResult(false);
        }
    }

    /**
     * Delivered on the main thread so toasts and finishing are done there. Code 0 finishes as
     * paid, -2 and -1 finish as unpaid with different toasts; any other code is ignored and the
     * screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        int erorrCode = event.erorrCode;
        if (erorrCode == 0) {
            toast("支付成功");
            finishWithPayResult(true);
        } else if (-2 == erorrCode) {
            ToastUtils.show("支付失败，支付取消。");
            finishWithPayResult(false);
        } else if (-1 == erorrCode) {
            ToastUtils.show("支付失败，请您稍后再试。");
            finishWithPayResult(false);
        }
    }

    @OnClick({R.id.llAlipay, R.id.llWepay, R.id.btnPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAlipay: {
                selectPayWay(PAY_WAY_ALIPAY);
            }
            break;
            case R.id.llWepay: {
                selectPayWay(PAY_WAY_WECHAT);
            }
            break;
            case R.id.btnPay: {
                submitPay();
            }
            break;
        }
    }

    /**
     * 选择支付类型，再次选择同一类型时取消选择
     */
    private void selectPayWay(int paywayAlipay) {
        if (paywayAlipay == payWay) {
            cbAlipay.setChecked(false);
            cbWepay.setChecked(false);
            payWay = PAY_WAY_NONE;
            ViewUtils.setVisibility(tvPaywayNotify, View.VISIBLE);
            ViewUtils.setEnabled(btnPay, false);
        } else {
            payWay = paywayAlipay;
            if (payWay == PAY_WAY_WECHAT) {
                cbWepay.setChecked(true);
                cbAlipay.setChecked(false);
            } else if (payWay == PAY_WAY_ALIPAY) {
                cbWepay.setChecked(false);
                cbAlipay.setChecked(true);
            }
            ViewUtils.setVisibility(tvPaywayNotify, View.GONE);
            ViewUtils.setEnabled(btnPay, true);
        }
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // Guards requestPayment, which would otherwise post to an empty URL.
        if (payWay == PAY_WAY_NONE) {
            toast("请选择支付方式");
            return;
        }
        requestPayment();
    }

    /**
     * 请求支付
     */
    private void requestPayment() {
        // The dialog is hidden in both the success and error callbacks below.
        showDialog();
        String url = "";
        if (payWay == PAY_WAY_ALIPAY) {
            url = "/api/order/payment/alipay";
        } else if (payWay == PAY_WAY_WECHAT) {
            url = "/api/order/payment/wechat";
        }
        // The response is taken as a raw string so each channel can parse it into its own entity
        // type.
        HttpRequest.post(url).add("orderNumber", orderNumber).asString().as(LifecycleBinder.bind(this)).subscribe(data -> {
            hideDialog();
            // payWay is read again when the response arrives to pick the matching parser.
            if (payWay == PAY_WAY_ALIPAY) {
                handleAliPayResponse(data);
            } else if (payWay == PAY_WAY_WECHAT) {
                handleWePayResponse(data);
            }
        }, error -> {
            hideDialog();
            toast((CharSequence) error.getMessage());
        });

    }

    /**
     * 处理微信支付下单结果
     */
    private void handleWePayResponse(String data) {
        ResponseWePayResultEntity entity = JsonUtils.fromJson(data, ResponseWePayResultEntity.class);
        // A body that does not parse ends the flow silently with no toast.
        if (entity == null) return;
        // Only code 200 with a data object starts the SDK; 200 without data and any other code
        // only show a toast.
        if (entity.getCode() == 200) {
            if (entity.getData() != null) {
                startWeChatPay(entity.getData());
            } else {
                toast("获取微信支付信息失败");
            }
        } else {
            toast((CharSequence) entity.getMessage());
        }
    }

    /***
     * 调起微信支付
     */
    private void startWeChatPay(ResponseWePayResultEntity.DataBean data) {
        // The API is created without an app id and registered with the appid from the server
        // response before the request is sent.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(SelectPayWayActivity.this, null);
        msgApi.registerApp(data.getAppid());
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNoncestr();
        // PayReq takes the timestamp as a string, so the numeric server value is converted.
        request.timeStamp = String.valueOf(data.getTimestamp());
        request.sign = data.getSign();
        // sendReq returning false means the request was not sent; the result otherwise arrives
        // later as a WxPayEvent.
        if (!msgApi.sendReq(request)) {
            ToastUtils.show("支付订单错误，请稍后重试");
        }
    }

    /**
     * Same outcome rules as handleWePayResponse, except that the Alipay data is an order string
     * and must be non-empty.
     */
    private void handleAliPayResponse(String data) {
        ResponseAliPayResultEntity entity = JsonUtils.fromJson(data, ResponseAliPayResultEntity.class);
        if (entity == null) return;
        if (entity.getCode() == 200) {
            if (!TextUtils.isEmpty(entity.getData())) {
                startAliPay(entity.getData());
            } else {
                toast("获取支付宝支付信息失败");
            }
        } else {
            toast((CharSequence) entity.getMessage());
        }
    }

    /***
     * 调起支付宝
     */
    private void startAliPay(String data) {
        // payV2 blocks until the payment finishes, so it runs on the io scheduler, and the result
        // is observed on the main thread, where toasts and finishing happen.
        Observable.create(new ObservableOnSubscribe<AliPayResult>() {
            @Override
            public void subscribe(ObservableEmitter<AliPayResult> e) throws Exception {
                PayTask alipay = new PayTask(SelectPayWayActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                e.onNext(new AliPayResult(result));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AliPayResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AliPayResult payResult) {
                // Only a result status of exactly "9000" counts as paid; every other status
                // finishes as unpaid.
                if (TextUtils.equals("9000", payResult.getResultStatus())) {
                    toast("支付成功");
                    finishWithPayResult(true);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtils.show("支付失败，请您稍后再试。");
                    finishWithPayResult(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception from the SDK call only shows its message; the screen stays open and
                // no result is routed.
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Routes the outcome. With MyOrderActivity open, success posts OrderPaySuccessEvent and
     * finishes, while failure leaves this screen open. Without it, the order list is opened on
     * TAB_WAITING_RECEIVE for success or TAB_UNPAID for failure, and this screen finishes.
     */
    private void finishWithPayResult(boolean payResult) {
        if (ActivityTracker.getInstance().contains(MyOrderActivity.class)) {
            if (payResult) {
                EventBus.getDefault().post(new OrderPaySuccessEvent());
                finish();
            }
        } else {
            MyOrderActivity.start(SelectPayWayActivity.this, payResult ? MyOrderActivity.TAB_WAITING_RECEIVE : MyOrderActivity.TAB_UNPAID);
            finish();
        }
    }
}
