/*
 * Runs one screen for two flows, account registration and password reset, chosen by the int extra
 * that launch puts under "fromWhere" and initData reads into pageType. Tapping the countdown view
 * checks the typed phone number, saves it in phone and asks the server to send an SMS code. The
 * finish button then validates the agreement box, the code and both password fields, and posts to
 * the register or reset endpoint according to pageType. Requests are bound to this activity
 * through RxLife and deliver results on the main thread, and either flow finishes the activity on
 * success.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
import android.content.Intent;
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
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.PasswordEditText;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 注册
 */
public class RegisterActivity extends MyActivity {

    @BindView(R.id.et_phone)
    public ClearEditText etPhone;
    @BindView(R.id.countdown_view)
    public CountdownView countdownView;
    @BindView(R.id.et_sms_code)
    public ClearEditText etSmsCode;
    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    public PasswordEditText etPwdConfirm;
    @BindView(R.id.btn_finish)
    public Button btnFinish;
    @BindView(R.id.ll_protocol)
    public LinearLayout llProtocol;
    @BindView(R.id.tv_protocol)
    public TextView tvProtocol;
    @BindView(R.id.cbAgress)
    public AppCompatCheckBox cbAgress;
    /**
     * Holds TYPE_REGISTER or TYPE_RESET_PASSWORD. With any other value the screen keeps its
     * default title, and submitForm sends nothing even when every field is valid.
     */
    public int pageType;
    /**
     * Set only by checkPhoneAndSendSms once the number passes its checks. Submitting uses this
     * saved number, so editing the phone field after requesting a code does not change what is
     * sent.
     */
    public String phone;

    /**
     * Values passed as the "fromWhere" extra. The same split also picks smsType in sendSmsCode.
     */
    public final static int TYPE_REGISTER = 1;
    public final static int TYPE_RESET_PASSWORD = 2;

    public static final void launch(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("fromWhere", type);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_finish, R.id.countdown_view, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                submitForm();
                break;
            case R.id.countdown_view:
                checkPhoneAndSendSms();
                break;
            case R.id.tv_protocol:
                BrowserActivity.start(this, Url.BASE_URL + "/html/base/user-agreement");
                break;
            default:
                break;
        }
    }

    private void submitForm() {
        // The agreement box is enforced only when registering; in reset mode initData hides the
        // protocol row.
        if (pageType == TYPE_REGISTER && !cbAgress.isChecked()) {
            toast(R.string.user_register_agree_protocol);
            return;
        }
        // An empty phone means no code has been requested yet on this screen, so the user is told
        // to get an SMS code first.
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.user_get_smscode_first);
            return;
        }

        String smsCode = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(smsCode)) {
            toast(R.string.user_smscode_hint);
            return;
        }
        String pwd = ViewUtils.getText(etPwd);
        if (TextUtils.isEmpty(pwd)) {
            toast(R.string.user_pwd_hint);
            return;
        }

        // Lengths 6 to 30 inclusive are accepted: a 5-character password is rejected and a
        // 30-character one passes.
        if (pwd.length() < 6 || pwd.length() > 30) {
            toast(R.string.user_pwd_error);
            return;
        }
        String pwdConfirm = ViewUtils.getText(etPwdConfirm);
        // Any difference from the first password, including letter case, stops the submit before a
        // request is made.
        if (!pwd.equals(pwdConfirm)) {
            toast(R.string.user_twice_pwd_no_same);
            return;
        }

        if (pageType == TYPE_REGISTER) {
            register(smsCode, pwd);
        } else if (pageType == TYPE_RESET_PASSWORD) {
            resetPassword(smsCode, pwd);
        }
    }

    private void register(String smsCode, String pwd) {
        showDialog();
        // setAssemblyEnabled(false) skips RxHttp's globally configured parameter assembly for this
        // request only. The body carries the saved phone, the typed code and the password.
        RxHttp.postJson("/api/user/register")
                .setAssemblyEnabled(false)
                .add("phone", phone)
                .add("verifyCode", smsCode)
                .add("password", pwd)
                .asClass(UserEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(userEntity -> {
                    hideDialog();
                    toast(R.string.user_register_success_to_login);
                    // Both the success and error paths hide the progress dialog. On success the
                    // activity closes so the user can log in from the previous screen.
                    finish();
                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }

    private void resetPassword(String smsCode, String pwd) {
        showDialog();
        // Because submitForm has already checked that both fields match, the same password is sent
        // as both password and confirmPassword.
        RxHttp.postJson("/api/user/password/reset")
                .setAssemblyEnabled(false)
                .add("phone", phone)
                .add("verifyCode", smsCode)
                .add("password", pwd)
                .add("confirmPassword", pwd)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    hideDialog();
                    toast(R.string.user_pwd_reset_success_to_login);
                    finish();
                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }

    private void checkPhoneAndSendSms() {
        // The number must be non-empty and exactly 11 characters long; the characters themselves
        // are not checked. On either failure the countdown view is reset so the user can tap it
        // again.
        String number = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(number)) {
            toast(R.string.user_phone_hint);
            countdownView.resetState();
            return;
        }
        if (number.length() != 11) {
            toast(R.string.user_phone_format_error);
            countdownView.resetState();
            return;
        }
        // The number is saved before the request is sent, so it stays set even if sending the code
        // fails.
        phone = number;
        sendSmsCode();
    }

    private void sendSmsCode() {
        // The code type is 1 for registration and 4 for password reset. Any other pageType keeps
        // the default of 1.
        int smsType = 1;
        if (pageType == TYPE_REGISTER) {
            smsType = 1;
        }else if (pageType == TYPE_RESET_PASSWORD) {
            smsType = 4;

        }
        // userType is always 1. A failed send resets the countdown so the user can retry and shows
        // the error message.
        RxHttp.postJson("/api/sms/verify")
                .add("userType", Integer.valueOf(1))
                .add("smsType", Integer.valueOf(smsType))
                .add("phone", phone)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> toast(R.string.user_send_smscode_success), throwable -> {
                    countdownView.resetState();
                    toast(throwable.getMessage());
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_register;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        pageType = getInt("fromWhere");
        if (pageType == TYPE_REGISTER) {
            setTitle(R.string.user_register_enter);
            llProtocol.setVisibility(View.VISIBLE);
            // The agreement text is built from HTML so part of it shows in a different colour;
            // tapping it opens the user agreement in BrowserActivity through onViewClicked.
            ViewUtils.setHtml(tvProtocol, Html.fromHtml("确认注册表示您已阅读同意<font color='#01A760'>《豫正通注册协议》</font>"));
            btnFinish.setText(R.string.user_register_confirm);
        } else if (pageType == TYPE_RESET_PASSWORD) {
            setTitle(R.string.user_forget_pwd_enter);
            llProtocol.setVisibility(View.GONE);
            btnFinish.setText(R.string.user_pwd_reset);
        }
    }
}
