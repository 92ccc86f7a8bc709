/*
 * Screen that changes either the password or the bound phone number, chosen by the integer
 * "fromWhere" extra read in initView. Both modes share one layout and a two-step flow. Tapping the
 * countdown view runs requestSmsCode, which in phone mode validates the typed number and stores it
 * in phone, then sendSms posts the SMS request. Tapping the button runs submit, which checks the
 * code (and in password mode both passwords) before calling modifyPassword or modifyPhone. A
 * successful phone change caches the new number in UserManager and hands it back to the caller
 * with RESULT_CODE_MODIFY.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.request.RequestModifyPhoneEntity;
import com.elrelia.yuzhengtong.http.request.RequestPwdEntity;
import com.elrelia.yuzhengtong.http.request.RequestSmsSendEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.hjq.base.BaseActivity;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;

import app.shared.core.annotation.SingleClick;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.common.core.util.PhoneUtils;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

/**
 * 修改密码
 */
public class PwdModifyActivity extends MyActivity {

    @BindView(R.id.etConfirmPwd)
    public RegexEditText etPwdConfirm;
    @BindView(R.id.llConfirmPwd)
    public LinearLayout llConfirmPwd;
    //修改密码
    public static final int FROM_PWD = 1;
    //手机号。其实是验证手机号的验证码进行验证号码更改
    public static final int FROM_PHONE = 2;
    //修改手机号码的返回信息
    public static final int RESULT_CODE_MODIFY = 1212;
    @BindView(R.id.etSmsCode)
    public RegexEditText etSmsCode;
    @BindView(R.id.etPhone)
    public RegexEditText etPhone;
    @BindView(R.id.etPwd)
    public RegexEditText etPwd;
    @BindView(R.id.llPwd)
    public LinearLayout llPwd;
    @BindView(R.id.btnModify)
    public Button btnModify;
    @BindView(R.id.countdownView)
    public CountdownView countDownView;

    /**
     * Holds FROM_PWD or FROM_PHONE; any other value matches no branch in initView, submit or
     * sendSms.
     */
    public int fromWhere;
    /**
     * In FROM_PWD this comes from the "phone" extra, if any; in FROM_PHONE it is set only by
     * requestSmsCode, never by typing.
     */
    public String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    public void initView() {
        // Written by both start overloads; the overload that takes a phone always writes FROM_PWD.
        fromWhere = getInt("fromWhere");

        if (fromWhere == FROM_PWD) {
            // The field is only editable when no phone was passed in; then the password change
            // sends the number typed there.
            etPhone.setInputRegex("\\S+");
            phone = getString("phone");
            ViewUtils.setText(etPhone, PhoneUtils.formatPhone(phone));
            // When a phone was supplied, the field only shows its formatted form and is locked, so
            // modifyPassword sends the raw phone value rather than the displayed text.
            ViewUtils.setReadOnly(etPhone, !TextUtils.isEmpty(phone));

        } else if (fromWhere == FROM_PHONE) {
            // Phone mode has no password rows; submit also skips the password checks in this mode.
            ViewUtils.setVisibility(llPwd, View.GONE);
            ViewUtils.setVisibility(llConfirmPwd, View.GONE);
            // Allows a leading 1 followed by up to ten digits, so at most 11 characters;
            // requestSmsCode then requires exactly 11.
            etPhone.setInputRegex("[1]\\d{0,10}");
            getTitleBar().setTitle("修改手机号");
            ViewUtils.setText(btnModify, "修改号码");
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btnModify, R.id.countdownView})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnModify:
                submit();
                break;
            case R.id.countdownView:
                requestSmsCode();
                break;
        }
    }

    private void submit() {
        // In phone mode, phone is non-empty only after requestSmsCode accepted an entry, so this
        // blocks submitting before a code was requested.
        if (fromWhere == FROM_PHONE && TextUtils.isEmpty(phone)) {
            toast("请先获取验证码");
            return;
        }

        String smsCode = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(smsCode)) {
            toast("请输入验证码");
            return;
        }

        if (fromWhere == FROM_PWD) {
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
            // pwd is known non-empty here, so equals is safe to call even when the confirmation
            // field is empty.
            if (!pwd.equals(cPwd)) {
                toast("两次密码输入不一致");
                return;
            }


            modifyPassword(smsCode, pwd);
        } else if (fromWhere == FROM_PHONE) {
            modifyPhone(smsCode);
        }

    }

    private void modifyPhone(String smsCode) {
        showDialog();
        // Sends the number stored when the code was requested, not the field's current text, so
        // edits made afterwards are not sent.
        ApiClient.request(new RequestModifyPhoneEntity(phone, smsCode), "/api/user/phone/change", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(content, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("修改成功");
                        // The cached user phone is updated before the result is set; a caller
                        // started through the callback overload of start reads the new number from
                        // the "phone" extra.
                        UserManager.setPhone(phone);

                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_CODE_MODIFY, intent);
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
                // Closes the dialog opened by showDialog before the request.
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
        if (fromWhere == FROM_PHONE) {
            // Assigned before validation; an entry rejected below for its length is cleared again,
            // so submit cannot send it.
            phone = ViewUtils.getText(etPhone);
            if (TextUtils.isEmpty(phone)) {
                toast("请先输入手机号");
                // Each path here that sends no code resets the countdown view, as sendSms does on
                // every failure.
                countDownView.resetState();
                return;
            }
            // Only the length is checked, because the input regex already limits characters. For
            // example, "1381234567" has 10 characters and is rejected.
            if (phone.length() != 11) {
                phone = null;
                toast("手机号格式不正确");
                countDownView.resetState();
                return;
            }
        }

        sendSms();
    }


    /**
     * 发送验证码
     */
    private void sendSms() {
        RequestSmsSendEntity entity = null;
        if (fromWhere == FROM_PWD) {
            // In password mode the code goes to the number cached in UserManager, not to the extra
            // or the typed field used by modifyPassword.
            entity = RequestSmsSendEntity.getPwdModify(UserManager.getPhone());
        } else if (fromWhere == FROM_PHONE) {
            // Phone mode uses the same request factory with the number validated in
            // requestSmsCode.
            entity = RequestSmsSendEntity.getPwdModify(phone);
        }
        ApiClient.request(entity, "/api/sms/verify", requestTag, new ApiCallback() {

            @Override
            public void onSuccess(String content) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(content, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    // Only code 200 leaves the countdown alone; any other code, an unparsable body
                    // or a failure resets it.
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


    /**
     * 修改密码
     */
    private void modifyPassword(String smsCode, String pwd) {
        showDialog();
        // Uses phone when it came from the extra, otherwise the text of the editable field. The
        // same pwd fills both password arguments because submit already matched the confirmation.
        ApiClient.request(RequestPwdEntity.getPwdReset(TextUtils.isEmpty(phone) ? ViewUtils.getText(etPhone) : phone, pwd, pwd, smsCode), "/api/user/password/change", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(content, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("修改成功");
                        // Closes without a result; only the phone-change path reports back to the
                        // caller.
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
     * 跳转至当前页面
     */
    public static final void start(MyActivity activity, int fromWhere, BaseActivity.OnActivityCallback callback) {
        Intent intent = new Intent(activity, PwdModifyActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        // Started for a result so the callback can receive the "phone" extra set by modifyPhone.
        // No phone extra is added here.
        activity.startActivityForResult(intent, callback);
    }

    /**
     * 跳转至当前页面
     */
    public static final void start(MyActivity activity, String phone) {
        Intent intent = new Intent(activity, PwdModifyActivity.class);
        // Always password mode, started without a result, so no caller learns the outcome.
        intent.putExtra("fromWhere", FROM_PWD);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }


}
