/*
 * Logs in with a phone number and SMS code in two steps. Tapping the countdown view validates the
 * phone, stores it in the phone field and requests a code. The login button then sends that stored
 * phone with the typed code to LoginActivity.loginWithCode. Because the phone is captured when the
 * code is requested, editing the phone box afterwards does not change which number is submitted.
 * Other links ask LoginActivity to switch tabs or open registration.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;

import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 手机号+验证码登录
 */

public class LoginPhoneSmsFragment extends BaseFragment<LoginActivity> {

    @BindView(R.id.et_phone)
    public ClearEditText etPhone;
    @BindView(R.id.et_sms_code)
    public ClearEditText etSmsCode;
    @BindView(R.id.countdown_view)
    public CountdownView countDownView;

    public static final LoginPhoneSmsFragment newInstance() {
        LoginPhoneSmsFragment fragment = new LoginPhoneSmsFragment();
        return fragment;
    }

    /**
     * Set only by onCountdownClick. Null or empty means no code has been requested for a valid
     * number yet.
     */
    public String phone;

    @Override
    public boolean statusBarDarkFont() {
        return !super.statusBarDarkFont();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_login_by_phone;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    private void submitSmsLogin() {
        // Checks the stored phone rather than the text box, so a user who never requested a code
        // is told to do that first.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.user_get_smscode_first);
            return;
        }
        String smsCode = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(smsCode)) {
            toast(R.string.user_smscode_hint);
            return;
        }

        LoginActivity activity = getAttachActivity();
        activity.loginWithCode(phone, smsCode);
    }

    /**
     * Every failed check resets the countdown, which would otherwise keep ticking with no code
     * sent. An empty box leaves phone empty and a wrong length nulls it, so either way
     * submitSmsLogin later refuses.
     */
    private void onCountdownClick() {
        phone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.user_phone_hint);
            countDownView.resetState();
            return;
        }
        if (phone.length() != 11) {
            phone = null;
            toast(R.string.user_phone_format_error);
            countDownView.resetState();
            return;
        }

        sendSmsCode();
    }


    @OnClick({R.id.btn_login, R.id.countdown_view, R.id.tv_register,R.id.tv_acount_pwd_login,R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submitSmsLogin();
                break;
            case R.id.countdown_view:
                onCountdownClick();
                break;
            case R.id.tv_register:
                getAttachActivity().openRegisterModeOne();
                break;
			case R.id.tv_acount_pwd_login:
                getAttachActivity().showAccountPwdTab();
                break;
			case R.id.tv_forget_pwd:
                getAttachActivity().openRegisterModeTwo();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // On failure the countdown is reset so the user can request again at once. Success only
        // shows a toast.
        RxHttp
                .postJson("/api/sms/verify")
                .add("userType", 1)
                .add("smsType", 2)
                .add("phone", phone)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    toast(R.string.user_send_smscode_success);
                }, throwable -> {
                    countDownView.resetState();
                    toast(throwable.getMessage());
                });
    }


}
