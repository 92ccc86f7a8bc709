/*
 * Serves two flows chosen by the "fromWhere" extra: resetting the password (FROM_PASSWORD) and
 * changing the phone number (FROM_PHONE). Tapping the countdown view runs checkPhoneAndSendCode,
 * then sendSmsCode, to request an SMS code. Tapping the button runs submit, which validates input
 * and calls changePassword or changePhone. The phone field links the steps. In the phone flow it
 * is set only when a code is requested with a valid number, so a code must be requested before
 * submit accepts the form. A successful phone change returns RESULT_PHONE_CHANGED with the new
 * number.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;

import app.traffic.ui.user.UserStore;
import app.main.base.util.PhoneMasker;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 *    desc   : 重置密码
 */
public class PwdModifyActivity extends MyActivity {
    /**
     * Result code set by changePhone on success, with the new number in the "phone" extra.
     */
    public static final int RESULT_PHONE_CHANGED = 1212;

    @BindView(R.id.llPwd)
    public LinearLayout llPwd;
    @BindView(R.id.llConfirmPwd)
    public LinearLayout llConfirmPwd;
    @BindView(R.id.btnModify)
    public Button btnModify;
    @BindView(R.id.etPhone)
    public RegexEditText etPhone;
    @BindView(R.id.etSmsCode)
    public RegexEditText etSmsCode;

    @BindView(R.id.countdownView)
    public CountdownView countDownView;
    @BindView(R.id.etPwd)
    public RegexEditText etPwd;
    @BindView(R.id.etConfirmPwd)
    public RegexEditText etPwdConfirm;

    /**
     * In the password flow it comes from the intent and may be empty. In the phone flow it is set
     * by checkPhoneAndSendCode, and set to null when the length check fails.
     */
    public String phone;

    /**
     * The "fromWhere" value. With any other value initView changes nothing, and submit stops after
     * the SMS code check.
     */
    public int source;

    public static final int FROM_PASSWORD = 1;
    public static final int FROM_PHONE = 2;

    /**
     * The callback receives this screen's result, which only the phone flow sets.
     */
    public static final void startForResult(MyActivity activity, int fromWhere, OnActivityCallback callback) {
        Intent intent = new Intent(activity, PwdModifyActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivityForResult(intent, callback);
    }

    /**
     * Opens the screen with FROM_PASSWORD and the given phone, so it shows masked and locked.
     */
    public static final void startForPhone(MyActivity activity, String oldPhone) {
        Intent intent = new Intent(activity, PwdModifyActivity.class);
        intent.putExtra("fromWhere", FROM_PASSWORD);
        intent.putExtra("phone", oldPhone);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    public void initView() {
        source = getInt("fromWhere");
        if (source == FROM_PASSWORD) {
            // Accepts any non-whitespace, so the masked number displayed below fits the field.
            etPhone.setInputRegex("\\S+");
            this.phone = getString("phone");
            ViewUtils.setText(etPhone, PhoneMasker.mask(phone));
            // The field stays editable only when no phone was passed. In that case changePassword
            // sends whatever the user typed.
            ViewUtils.setEnabled(etPhone, TextUtils.isEmpty(phone));
        } else if (source == FROM_PHONE) {
            ViewUtils.setVisibility(llPwd, View.GONE);
            ViewUtils.setVisibility(llConfirmPwd, View.GONE);
            // The input must start with 1 and is capped at 11 digits in total.
            etPhone.setInputRegex("[1]\\d{0,10}");
            getTitleBar().setTitle("修改手机号");
            ViewUtils.setText(btnModify, "修改号码");
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btnModify, R.id.countdownView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnModify:
                submit();
                break;
            case R.id.countdownView:
                checkPhoneAndSendCode();
                break;
        }
    }

    private void submit() {

        // An empty phone here means no code was requested with a valid number.
        if (source == FROM_PHONE && TextUtils.isEmpty(phone)) {
            toast("请先获取验证码");
            return;
        }

        final String smsCode = ViewUtils.getText(etSmsCode);
        if (TextUtils.isEmpty(smsCode)) {
            toast("请输入验证码");
            return;
        }

        if (source == FROM_PASSWORD) {
            final String pwd = ViewUtils.getText(etPwd);
            if (TextUtils.isEmpty(pwd)) {
                toast("请输入密码");
                return;
            } else if (pwd.length() < 6 || pwd.length() > 30) {
                toast("密码不小于6位 大于30位");
                return;
            }

            String confirmPwd = ViewUtils.getText(etPwdConfirm);
            if (!pwd.equals(confirmPwd)) {
                toast("两次密码输入不一致");
                return;
            }

            changePassword(smsCode, pwd);
        } else if (source == FROM_PHONE) {
            changePhone(smsCode);
        }
    }

    private void changePhone(final String smsCode) {
        showDialog();
        RxHttp.postJson("/api/user/phone/change").add("phone", phone).add("verifyCode", smsCode).asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    hideDialog();
                    toast("修改成功");
                    // The new number is saved locally before it is handed back to the caller and
                    // the screen closes.
                    UserStore.savePhone(phone);
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    setResult(RESULT_PHONE_CHANGED, intent);
                    finish();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    private void changePassword(String smsCode, String password) {
        showDialog();
        // Uses the passed phone when there is one, because the field then holds only its masked
        // form. Otherwise it uses the typed text. The password is sent twice because submit has
        // already checked that both entries match.
        RxHttp.postJson("/api/user/password/change").add("phone", TextUtils.isEmpty(phone) ? ViewUtils.getText(etPhone) : phone).add("password", password)
                .add("confirmPassword", password).add("verifyCode", smsCode)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    hideDialog();
                    toast("修改成功");
                    finish();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });

    }


    private void checkPhoneAndSendCode() {
        // Only the phone flow validates the number here. Each rejection resets the countdown so
        // the user can tap again. For example, "1381234" fails the exact 11-digit length check and
        // clears phone.
        if (source == FROM_PHONE) {
            phone = ViewUtils.getText(etPhone);
            if (TextUtils.isEmpty(phone)) {
                toast("请先输入手机号");
                countDownView.resetState();
                return;
            } else if (phone.length() != 11) {
                phone = null;
                toast("手机号格式不正确");
                countDownView.resetState();
                return;
            }
        }
        sendSmsCode();
    }

    private void sendSmsCode() {
        // Password change uses the stored phone, phone change uses the newly entered one
        String phone = "";
        if (source == FROM_PASSWORD) {
            phone = UserStore.getPhone();
        } else if (source == FROM_PHONE) {
            phone = this.phone;
        }
        // With a fromWhere value other than the two flows, the phone stays the empty string
        // initialised above.
        RxHttp.postJson("/api/sms/verify").add("phone", phone).add("smsType", 3)
                .add("userType", 1)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    toast("验证码发送成功");
                }, e -> {
                    // Resetting the countdown after a failed send lets the user request a code
                    // again at once.
                    countDownView.resetState();
                    toast(e.getMessage());
                });
    }

}
