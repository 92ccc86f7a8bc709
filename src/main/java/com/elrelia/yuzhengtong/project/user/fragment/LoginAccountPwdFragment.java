/*
 * Collects a phone number and password, checks them locally and hands them to the hosting
 * LoginActivity, which performs the login. The other links only ask that activity to switch to the
 * SMS tab or open one of its two register modes.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.PasswordEditText;

import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;

/**
 * 账号密码输入界面
 */
public class LoginAccountPwdFragment extends BaseFragment<LoginActivity> {
    @BindView(R.id.et_phone)
    public ClearEditText etPhone;
    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;
    @BindView(R.id.btn_login)
    public Button btnLogin;


    public static final LoginAccountPwdFragment newInstance() {
        LoginAccountPwdFragment fragment = new LoginAccountPwdFragment();
        return fragment;
    }

    /**
     * Inverts whatever the base fragment chooses for the status bar font.
     */
    @Override
    public boolean statusBarDarkFont() {
        return !super.statusBarDarkFont();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_login_account;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Forgot-password and register both open the register screen, in modes two and one
     * respectively.
     */
    @OnClick({R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_register, R.id.tv_phone_sms_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.tv_forget_pwd:
                getAttachActivity().openRegisterModeTwo();
                break;
			case R.id.tv_phone_sms_login:
                getAttachActivity().showPhoneSmsTab();
                break;
            case R.id.tv_register:
                getAttachActivity().openRegisterModeOne();
                break;
        }
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Checks run in order and stop at the first failure with a toast: the phone is non-empty,
        // the phone is exactly 11 characters, the password is non-empty, and the password is 6 to
        // 30 characters inclusive. For example, a 5-character password or a 10-digit phone is
        // rejected before anything is sent.
        String phone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.user_phone_hint);
            return;
        }
        if (phone.length() != 11) {
            toast(R.string.user_phone_format_error);
            return;
        }
        String pwd = ViewUtils.getText(etPwd);
        if (TextUtils.isEmpty(pwd)) {
            toast(R.string.user_pwd_hint);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 30) {
            toast(R.string.user_pwd_error);
            return;
        }

        LoginActivity activity = getAttachActivity();
        activity.loginWithPassword(phone, pwd);
    }


}
