/*
 * Screen that either registers an account or resets a forgotten password, chosen by the
 * "fromWhere" extra read in initData. Tapping the countdown view runs requestSmsCode, which
 * validates the typed number, stores it in phone and calls sendSms with a register or reset SMS
 * request. Tapping the button runs submit, which checks the agreement box (register only), then
 * the stored phone, the code, the password length and the confirmation, and then calls register or
 * resetPassword. Both requests send the stored phone rather than the field's current text. The
 * screen closes only when the response code is 200.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.request.RequestPwdEntity;
import com.elrelia.yuzhengtong.http.request.RequestRegisterEntity;
import com.elrelia.yuzhengtong.http.request.RequestSmsSendEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseRegisterEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.PasswordEditText;

import app.shared.core.annotation.SingleClick;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

/**
 * 注册
 */
public class RegisterActivity extends MyActivity {

    @BindView(R.id.etPhone)
    public ClearEditText etPhone;
    @BindView(R.id.countDownView)
    public CountdownView countDownView;
    @BindView(R.id.etSmsCode)
    public ClearEditText etSmsCode;
    @BindView(R.id.etPwd)
    public PasswordEditText etPwd;
    @BindView(R.id.btnFinish)
    public Button btnFinish;
    @BindView(R.id.cbAgress)
    public AppCompatCheckBox cbAgress;
    @BindView(R.id.llProtocol)
    public LinearLayout llProtocol;
    @BindView(R.id.tvProtocol)
    public TextView tvProtocol;
    //注册
    public static final int FROM_REGISTER = 1;
    //忘记密码
    public static final int FROM_FORGET_PWD = 2;
    /**
     * Set only by requestSmsCode after an 11-character entry passes; submit treats null or empty
     * as no code requested yet.
     */
    public String phone;
    /**
     * FROM_REGISTER or FROM_FORGET_PWD; other values match no branch in initData, submit or
     * sendSms.
     */
    public int fromWhere;
    @BindView(R.id.etPwdConfirm)
    public PasswordEditText etPwdConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        fromWhere = getInt("fromWhere");
        if (fromWhere == FROM_REGISTER) {
            getTitleBar().setTitle("注册账号");
            ViewUtils.setVisibility(llProtocol, View.VISIBLE);
            // Html.fromHtml renders the font tag, so the agreement title appears in the given
            // colour; tapping tvProtocol opens the agreement page.
            ViewUtils.setText(tvProtocol, Html.fromHtml("确认注册表示您已阅读同意<font color='#ff4646'>《示例应用注册协议》</font>"));
        } else if (fromWhere == FROM_FORGET_PWD) {
            getTitleBar().setTitle("忘记密码");
            // Reset mode hides the agreement row, and submit skips the checkbox check in this
            // mode.
            ViewUtils.setVisibility(llProtocol, View.GONE);
            ViewUtils.setText(btnFinish, "重置密码");
        }


    }

    @Override
    public boolean isStatusBarDark() {
        // Inverts the base class's answer, so this screen uses the opposite status bar style to
        // the default.
        return !super.isStatusBarDark();
    }

    @OnClick({R.id.countDownView, R.id.btnFinish, R.id.tvProtocol})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.countDownView:
                requestSmsCode();
                break;
            case R.id.btnFinish:
                submit();
                break;
            case R.id.tvProtocol:
                BrowserActivity.start(this, "https://app-api.example/html/base/user-agreement");
                break;
        }
    }

    /**
     * 提交（注册或重置密码）
     */
    private void submit() {

        if (fromWhere == FROM_REGISTER) {
            // This runs before every other check, so an unchecked box is the first thing reported.
            if (!cbAgress.isChecked()) {
                toast("请选中注册协议");
                return;
            }
        }

        // Stays empty until a code request has passed validation, so the user must request a code
        // first.
        if (TextUtils.isEmpty(phone)) {
            toast("请先获取验证码");
            return;
        }

        String smsCode = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(smsCode)) {
            toast("请输入验证码");
            return;
        }


        String pwd = ViewUtils.getText(etPwd);

        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码");
            return;
        }
        // Both bounds are inclusive: 6 and 30 characters pass, while 5 or 31 are rejected.
        if (pwd.length() < 6 || pwd.length() > 30) {
            toast("密码不小于6位 大于30位");
            return;
        }

        String cPwd = ViewUtils.getText(etPwdConfirm);

        // pwd is non-empty here, so equals is safe to call even when the confirmation text is
        // empty.
        if (!pwd.equals(cPwd)) {
            toast("两次密码输入不一致");
            return;
        }


        if (fromWhere == FROM_REGISTER) {
            register(smsCode, pwd);
        } else if (fromWhere == FROM_FORGET_PWD) {
            resetPassword(smsCode, pwd);
        }

    }

    /**
     * 重置密码
     */
    private void resetPassword(String smsCode, String pwd) {
        showDialog();
        // Sends the last number a code was requested for, even if the phone field was edited
        // since.
        ApiClient.request(RequestPwdEntity.getPwdReset(phone, pwd, pwd, smsCode), "/api/user/password/reset", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // The reply is read as ResponseRegisterEntity, and only its code and message are
                // used.
                ResponseRegisterEntity entity = JsonUtils.fromJson(content, ResponseRegisterEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("重置成功，请登录");
                        finish();
                    } else {
                        toast(entity.getMessage());
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }


    /**
     * 注册
     *
     * @param pwd 密码
     */
    private void register(String smsCode, String pwd) {
        showDialog();
        // Sends only one password; the confirmation is checked locally in submit.
        ApiClient.request(new RequestRegisterEntity(phone, smsCode, pwd), "/api/user/register", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                ResponseRegisterEntity entity = JsonUtils.fromJson(content, ResponseRegisterEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("注册成功，请登录");
                        finish();
                    } else {
                        toast(entity.getMessage());
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }


    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // Assigned only after validation, so phone keeps the last accepted entry when a new entry
        // is rejected, and submit only checks it for emptiness.
        String input = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(input)) {
            toast("请输入手机号");
            countDownView.resetState();
            return;
        }
        // Only the length is checked. For example, 10 or 12 characters are rejected, while any
        // 11-character text is accepted.
        if (input.length() != 11) {
            toast("手机号格式不正确");
            countDownView.resetState();
            return;
        }
        phone = input;
        sendSms();
    }


    /**
     * 发送验证码
     */
    private void sendSms() {
        RequestSmsSendEntity entity = null;
        if (fromWhere == FROM_REGISTER) {
            // Both modes post to the same endpoint and differ only in the request factory.
            entity = RequestSmsSendEntity.getRegister(phone);
        } else if (fromWhere == FROM_FORGET_PWD) {
            entity = RequestSmsSendEntity.getPwdReset(phone);
        }
        ApiClient.request(entity, "/api/sms/verify", requestTag, new ApiCallback() {

            @Override
            public void onSuccess(String content) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(content, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    // Only code 200 leaves the countdown view alone; other codes, unparsable
                    // replies and failures reset it.
                    if (entity.getCode() == 200) {
                        toast("验证码发送成功");
                    } else {
                        toast(entity.getMessage());
                        countDownView.resetState();
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                    countDownView.resetState();
                }
            }

            @Override
            public void onFail(Exception e) {
                countDownView.resetState();
                toast(e.getMessage());
            }
        });
    }
}
