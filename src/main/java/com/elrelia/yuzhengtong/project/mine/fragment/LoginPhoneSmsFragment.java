/*
 * SMS-code login tab hosted by LoginActivity. Tapping the countdown view validates the typed
 * phone, stores it in the phone field and posts a login SMS request to /api/sms/verify. A failed
 * check, a non-200 reply, an unparsable body or a network failure each reset the countdown.
 * submitLogin uses the stored phone rather than the current text box, so a code must have been
 * requested first. It then passes that phone and the typed code to the host's loginByPhoneSms.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.http.request.RequestSmsSendEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.project.mine.activity.LoginActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;

import app.shared.core.annotation.SingleClick;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

public class LoginPhoneSmsFragment extends MyFragment<LoginActivity> {

    @BindView(R.id.etPhone)
    public ClearEditText etPhone;
    @BindView(R.id.etSmsCode)
    public ClearEditText etSmsCode;
    @BindView(R.id.countDownView)
    public CountdownView countDownView;

    /**
     * Set only by resendSmsCode from etPhone. It is null until the first tap and is set back to
     * null when the length is wrong. Later edits to etPhone are not seen until the next code
     * request.
     */
    public String phone;


    public static final LoginPhoneSmsFragment create() {
        return new LoginPhoneSmsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone_sms;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    // SingleClickAspect ignores a repeated click on the same view within the annotation's interval
    @SingleClick
    @OnClick({R.id.tvRegister, R.id.btnLogin, R.id.tvForgetPwd, R.id.countDownView,R.id.tvAcountPwdLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                submitLogin();
                break;
            case R.id.tvForgetPwd:
                getAttachActivity().openRegisterFromSms();
                break;
            case R.id.tvRegister:
                getAttachActivity().openRegisterFromAccount();
                break;
            case R.id.countDownView:
                resendSmsCode();
                break;
            case R.id.tvAcountPwdLogin:
                getAttachActivity().switchTab(1);
                break;
        }
    }


    private void submitLogin() {
        // Checks the stored phone, so a user who never tapped the countdown view gets this toast
        // even with a number typed in.
        if (TextUtils.isEmpty(phone)) {
            toast("请先获取验证码");
            return;
        }

        // Despite its name, pwd holds the SMS verification code.
        String pwd = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入验证码");
            return;
        }


        getAttachActivity().loginByPhoneSms(phone, pwd);
    }

    private void resendSmsCode() {
        phone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            // Each early exit resets the countdown view, just as the failure paths in
            // requestSmsCode do.
            countDownView.resetState();
            return;
        }
        if (phone.length() != 11) {
            // Clearing phone keeps submitLogin from sending a number that failed this check. An
            // empty entry is already rejected by the isEmpty test in submitLogin.
            phone = null;
            toast("手机号格式不正确");
            countDownView.resetState();
            return;
        }
        requestSmsCode();
    }


    private void requestSmsCode() {
        RequestSmsSendEntity entity = RequestSmsSendEntity.getLogin(phone);


        // No loading dialog is shown here; the countdown view itself is the only feedback while
        // the request runs.
        ApiClient.post(entity, "/api/sms/verify", tag, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                ResponseCodeAndMsgEntity respnse = JsonUtils.fromJson(result, ResponseCodeAndMsgEntity.class);
                if (respnse != null) {
                    if (respnse.getCode() == 200) {
                        // On success the countdown is left running and is not reset.
                        toast("验证码发送成功");
                    } else {
                        toast(respnse.getMessage());
                        countDownView.resetState();
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                    countDownView.resetState();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The countdown is reset before the exception message is shown, so the user can
                // request a code again.
                countDownView.resetState();
                toast(e.getMessage());

            }
        });
    }


    @Override
    public boolean isBackPressAllowed() {
        // Returns the opposite of MyFragment's answer, the same as the account-and-password tab.
        return !super.isBackPressAllowed();
    }
}
