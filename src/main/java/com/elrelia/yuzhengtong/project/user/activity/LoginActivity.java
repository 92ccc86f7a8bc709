/*
 * Hosts two login pages in a ViewPager, SMS code at index 0 and password at index 1, and performs
 * the login requests those fragments trigger. Both login methods post to the same endpoint with a
 * device type, the stored device token and a login type (2 for code, 1 for password). Each shows a
 * dialog while waiting and on success hands the user to onLoginSuccess. Success, back and the
 * title bar's left button all close the screen through code that starts MainActivity when the
 * activity tracker has none.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.eventbus.LoginEvent;
import com.elrelia.yuzhengtong.project.user.fragment.LoginAccountPwdFragment;
import com.elrelia.yuzhengtong.project.user.fragment.LoginPhoneSmsFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.traffic.ui.user.UserStore;
import app.core.main.helper.ActivityTracker;
import app.lib.common.util.PrefsUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;
import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends MyActivity {


    @BindView(R.id.vp_content)
    public ViewPager vpContent;

    /**
     * The tab indices match the order in which fragments are added in initView.
     */
    public static final int TAB_PHONE_SMS = 0;
    public static final int TAB_ACCOUNT_PWD = 1;

    /**
     * Set as the result only when an existing MainActivity is being returned to.
     */
    public static final int RESULT_LOGIN_OK = 1002;


    /**
     * Stores the user first and then posts LoginEvent, so subscribers that read UserStore already
     * see the logged-in user.
     */
    private void onLoginSuccess(UserEntity user) {
        UserStore.saveUser(user);
        EventBus.getDefault().post(new LoginEvent());

        // If no MainActivity is tracked, one is started; otherwise the caller receives
        // RESULT_LOGIN_OK.
        if (!ActivityTracker.getInstance().hasActivity(MainActivity.class)) {
            startActivity(MainActivity.class);
        } else {
            setResult(RESULT_LOGIN_OK);
        }
        finish();
    }


    /**
     * Same navigation as a successful login, but with no result set.
     */
    private void exitLogin() {
        if (!ActivityTracker.getInstance().hasActivity(MainActivity.class)) {
            startActivity(MainActivity.class);
        }
        finish();
    }

    public static final void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void initView() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter<>(getSupportFragmentManager());
        adapter.addFragment(LoginPhoneSmsFragment.newInstance());
        adapter.addFragment(LoginAccountPwdFragment.newInstance());
        vpContent.setAdapter(adapter);
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Inverts the base class's status-bar font choice for this screen only.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLeftClick(View v) {
        exitLogin();
    }

    /**
     * Back goes through exitLogin instead of only finishing, so MainActivity is started if none is
     * tracked.
     */
    @Override
    public void onBackPressed() {
        exitLogin();
    }


    /**
     * 切换到手机验证码登陆
     */
    public void showPhoneSmsTab() {
        vpContent.setCurrentItem(TAB_PHONE_SMS);
    }

    /**
     * 切换到账号密码登陆
     */
    public void showAccountPwdTab() {
        vpContent.setCurrentItem(TAB_ACCOUNT_PWD);
    }

    /**
     * 打开注册页
     */
    public void openRegisterModeOne() {
        // Opens registration in mode 1; openRegisterModeTwo below uses mode 2.
        RegisterActivity.launch(this, 1);
    }

    public void openRegisterModeTwo() {
        RegisterActivity.launch(this, 2);
    }

    /**
     * 使用手机号和验证码登录
     */
    public void loginWithCode(String phone, String smsCode) {
        showDialog();
        // The device token is read from the "spNameApp" preferences and sent with the login.
        RxHttp.postJson("/api/user/login")
                .add("deviceType", 1)
                .add("deviceToken", PrefsUtils.getInstance("spNameApp").getString("deviceToken"))
                .add("userLoginType", 2)
                .add("phone", phone)
                .add("verifyCode", smsCode)
                .asClass(UserEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(user -> {
                    hideDialog();
                    onLoginSuccess(user);
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * 使用手机号和密码登录
     */
    public void loginWithPassword(String phone, String password) {
        showDialog();
        // setAssemblyEnabled(false) turns off RxHttp's shared parameter assembly for this request
        // only, unlike the code login above.
        RxHttp.postJson("/api/user/login")
                .setAssemblyEnabled(false)
                .add("deviceType", 1)
                .add("deviceToken", PrefsUtils.getInstance("spNameApp").getString("deviceToken"))
                .add("userLoginType", 1)
                .add("phone", phone)
                .add("password", password)
                .asClass(UserEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(user -> {
                    hideDialog();
                    onLoginSuccess(user);
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }
}
