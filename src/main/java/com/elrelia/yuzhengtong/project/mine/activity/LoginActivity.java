/*
 * Login screen holding two fragments in a ViewPager, SMS code login as page 0 and account/password
 * login as page 1, with public methods for logging in, opening registration and switching pages.
 * Both login methods build a request entity and share performLogin. performLogin posts to the
 * login endpoint, saves the returned user, broadcasts an EventBus login event and closes the
 * screen. Leaving by back or the title bar goes to MainActivity, starting it first when it is not
 * on the activity stack.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.entity.EventBusLoginEntity;
import com.elrelia.yuzhengtong.http.request.RequestLoginEntity;
import com.elrelia.yuzhengtong.http.response.ResponseLoginEntity;
import com.elrelia.yuzhengtong.other.KeyboardWatcher;
import com.elrelia.yuzhengtong.project.mine.fragment.LoginAccountPwdFragment;
import com.elrelia.yuzhengtong.project.mine.fragment.LoginPhoneSmsFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.shared.core.annotation.SingleClick;
import base.app.core.manager.ActivityStack;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import base.app.core.util.UserManager;
import app.common.core.util.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Page indexes in vpContent; they follow the order in which initView adds the fragments.
     */
    public static final int TAB_PHONE_SMS = 0;
    public static final int TAB_ACCOUNT_PWD = 1;
    /**
     * Passed to setResult as the result code when login succeeds while MainActivity already
     * exists.
     */
    public static final int REQUEST_CODE_LOGIN = 1002;

    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // 新建适配器
        BaseFragmentAdapter<Fragment> adapter = new BaseFragmentAdapter<>(getSupportFragmentManager());
        // 添加登录的 Fragment
        adapter.addFragment(LoginPhoneSmsFragment.create());
        // Adding order sets the page positions: the SMS fragment is page 0 and the account
        // fragment page 1, matching TAB_PHONE_SMS and TAB_ACCOUNT_PWD.
        adapter.addFragment(LoginAccountPwdFragment.create());
        vpContent.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back is routed through backToMain, so the main screen is started if it is not already
        // open.
        backToMain();
    }

    @SingleClick
    @Override
    public void onLeftClick(View v) {
        backToMain();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return !super.isSwipeBackEnabled();
    }

    public void openRegisterFromSms() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // fromWhere 2 marks a registration opened from the SMS page; openRegisterFromAccount
        // passes 1.
        intent.putExtra("fromWhere", 2);
        startActivity(intent);
    }

    public void openRegisterFromAccount() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("fromWhere", 1);
        startActivity(intent);
    }

    public void loginByPhoneSms(String phone, String code) {
        // 短信验证码登陆
        performLogin(RequestLoginEntity.getLoginByPhoneSms(phone, code));
    }

    public void loginByAccountPwd(String account, String pwd) {
        // 账号密码登陆
        performLogin(RequestLoginEntity.getLoginByAccountPwd(account, pwd));
    }

    /**
     * 执行登陆操作
     */
    private void performLogin(RequestLoginEntity loginEntity) {
        showLoading();
        ApiClient.post(loginEntity, "/api/user/login", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                ResponseLoginEntity loginEntity = JsonUtils.fromJson(json, ResponseLoginEntity.class);
                if (loginEntity != null) {
                    // Code 200 with data saves the user and posts EventBusLoginEntity, then starts
                    // MainActivity if it is missing from the stack or else sets the result for the
                    // caller, and finishes in both cases; code 200 without data only shows a toast
                    // and keeps the screen open.
                    if (loginEntity.getCode() == 200) {
                        if (loginEntity.getData() != null) {
                            UserManager.saveUser(loginEntity.getData());
                            // 通知登陆成功
                            EventBus.getDefault().post(new EventBusLoginEntity());
                            if (!ActivityStack.getInstance().isExist(MainActivity.class)) {
                                startActivity(MainActivity.class);
                            } else {
                                setResult(REQUEST_CODE_LOGIN);
                            }
                            finish();
                        } else {
                            showToast("用户数据为空");
                        }
                    } else {
                        showToast(loginEntity.getMessage());
                    }
                } else {
                    showToast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Exception e) {
                showToast(e.getMessage());
            }
        });
    }


    /**
     * 返回到首页
     */
    private void backToMain() {
        // Starts MainActivity only when it is missing from the activity stack, so an existing
        // instance is not duplicated.
        if (!ActivityStack.getInstance().isExist(MainActivity.class)) {
            startActivity(MainActivity.class);
        }
        finish();
    }

    // 切换到第几个Tab，0：短信验证登陆；1：账号登陆
    public void switchTab(int i) {
        // Expects TAB_PHONE_SMS or TAB_ACCOUNT_PWD.
        vpContent.setCurrentItem(i);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }
}
