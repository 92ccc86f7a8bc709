/*
 * Account-and-password login tab hosted by LoginActivity. The click handler sends the login button
 * to local validation and the other links to the host's register, forgot-password and
 * tab-switching methods. login checks the phone and password on the device and only then passes
 * them to the host's loginByAccountPwd, which makes the actual request. Each failed check shows a
 * toast and stops without calling the host.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.project.mine.activity.LoginActivity;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.PasswordEditText;

import app.shared.core.annotation.SingleClick;
import app.main.core.util.ViewUtils;

public class LoginAccountPwdFragment extends MyFragment<LoginActivity> {

    @BindView(R.id.etPhone)
    public ClearEditText etPhone;
    @BindView(R.id.etPwd)
    public PasswordEditText etPwd;
    @BindView(R.id.btnLogin)
    public Button btnLogin;

    public static final LoginAccountPwdFragment create() {
        return new LoginAccountPwdFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_account_pwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    // SingleClickAspect ignores a repeated click on the same view within the annotation's interval
    @SingleClick
    @OnClick({R.id.tvRegister, R.id.btnLogin, R.id.tvForgetPwd,R.id.tvPhoneSmsLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvForgetPwd:
                // The forgot-password link opens the same host method that the SMS tab uses for
                // its forgot-password link.
                getAttachActivity().openRegisterFromSms();
                break;
            case R.id.tvRegister:
                getAttachActivity().openRegisterFromAccount();
                break;
            case R.id.tvPhoneSmsLogin:
                getAttachActivity().switchTab(0);
                break;
        }
    }

    private void login() {
        String phone = ViewUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        // Only the length is checked, so any 11-character text passes, whether or not it is all
        // digits.
        if (phone.length() != 11) {
            toast("手机号格式不正确");
            return;
        }
        String pwd = ViewUtils.getText(etPwd);
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码");
            return;
        }
        // The accepted length runs from 6 to 30 characters inclusive; a 5- or 31-character
        // password is rejected.
        if (pwd.length() < 6 || pwd.length() > 30) {
            toast("密码不小于6位 大于30位");
            return;
        }
        getAttachActivity().loginByAccountPwd(phone, pwd);
    }

    @Override
    public boolean isBackPressAllowed() {
        // Returns the opposite of MyFragment's answer for this fragment.
        return !super.isBackPressAllowed();
    }
}
