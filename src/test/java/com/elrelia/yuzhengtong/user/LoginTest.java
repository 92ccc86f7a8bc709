/*
 * Drives the login screens under Robolectric against the runner's stub server and checks what a
 * login leaves behind, the toasts for rejected input, and the SMS countdown. Each test creates an
 * account with newUser, opens LoginActivity (directly or through MainActivity's Mine tab), fills
 * the tab fragment's fields and clicks. It then waits with await for the asynchronous outcome
 * before asserting. assertLoggedInAs compares what UserStore holds with the server's own user and
 * session records. LoginEvents are collected by onLogin only while a test has registered this
 * instance on the default EventBus.
 */
package com.elrelia.yuzhengtong.user;

import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.eventbus.LoginEvent;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.fragment.LoginAccountPwdFragment;
import com.elrelia.yuzhengtong.project.user.fragment.LoginPhoneSmsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.traffic.ui.user.UserStore;
import server.Model;
import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.PASSWORD;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.newUser;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.fragment;
import static com.elrelia.yuzhengtong.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and SMS login, and the input checks and messages they rest on. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * The same stub the AppTests helpers talk to; tests read users, issued SMS codes and per-path
     * request counts from it.
     */
    private final StubServer server = AppTestRunner.server();
    /**
     * Filled only between register and unregister in passwordLoginFromMineTab, so its size there
     * counts the LoginEvents one successful login posts.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    /**
     * EventBus delivers LoginEvent here only after register(this); it must stay public for
     * EventBus to call it.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event);
    }

    /** The token the device holds belongs to a live server session of this phone's user. */
    private void assertLoggedInAs(String phone) {
        // The server's record of the phone's account is the reference that every stored value is
        // checked against.
        Model.User user = server.user(phone);
        assertEquals(user.id, UserStore.getUserId());
        assertEquals(phone, UserStore.getPhone());
        // The store's lock is held while its session map is read, as everywhere else these tests
        // read store fields.
        synchronized (server.store()) {
            Model.Session session = server.store().byAccess.get(UserStore.getAccessToken());
            assertNotNull("stored access token is a server session", session);
            assertEquals(user.id, session.userId);
            // The refresh token must be the one paired with this access token in the same session,
            // not just any valid one.
            assertEquals(session.refreshToken, UserStore.getRefreshToken());
        }
    }

    /** Mine tab "log in" row, password tab, back on the open MainActivity, logged in. */
    @Test
    public void passwordLoginFromMineTab() throws Exception {
        String phone = newUser();
        // setup() creates, starts and resumes the activity so its views exist; the controller is
        // kept for the pause/resume later.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The Mine tab must be showing so the login row is in the view hierarchy for the click.
        main.switchFragment(MainActivity.TAB_MINE, null);
        click(main.findViewById(R.id.ll_login));
        LoginActivity login = follow(main, LoginActivity.class);
        // A directly started LoginActivity opens on the SMS tab (see smsLoginOpensMain), so the
        // password tab is chosen explicitly.
        login.showAccountPwdTab();
        LoginAccountPwdFragment page = fragment(login, LoginAccountPwdFragment.class);
        page.etPhone.setText(phone);
        page.etPwd.setText(PASSWORD);
        // Registered just around the click so only this login's event lands in loginEvents; the
        // finally unregisters even when await fails, keeping later tests' events away from this
        // instance.
        EventBus.getDefault().register(this);
        try {
            click(page.btnLogin);
            await("login screen closes", login::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertLoggedInAs(phone);
        assertEquals(1, loginEvents.size());
        // The result code is how the opener learns the login succeeded.
        assertEquals(LoginActivity.RESULT_LOGIN_OK, shadowOf(login).getResultCode());
        // MainActivity was already open underneath, so the login screen must not start another.
        assertNull("MainActivity is already open", shadowOf(login).getNextStartedActivity());
        // Back on the Mine tab, the row shows the server's nickname for the user.
        mainController.pause().resume();
        TextView flag = main.findViewById(R.id.tv_login_flag);
        String nickName = server.user(phone).nickName;
        // Polled because the nickname may arrive with an asynchronous response; contentEquals
        // compares with the TextView's CharSequence directly.
        await("Mine tab shows " + nickName, () -> nickName.contentEquals(flag.getText()));
    }

    /** SMS code tab; the code the server sent logs in and MainActivity opens (none was open). */
    @Test
    public void smsLoginOpensMain() throws Exception {
        String phone = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SMS tab is the default page when LoginActivity is started on its own.
        assertEquals(LoginActivity.TAB_PHONE_SMS, login.vpContent.getCurrentItem());
        LoginPhoneSmsFragment page = fragment(login, LoginPhoneSmsFragment.class);
        page.etPhone.setText(phone);
        // Clicking the countdown view requests a code; the toast confirms the server answered.
        click(page.countDownView);
        await("SMS code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // Reads the code the stub actually issued, so the test never has to guess one.
        page.etSmsCode.setText(server.lastSmsCode(phone));
        click(page.getView().findViewById(R.id.btn_login));
        await("login screen closes", login::isFinishing);

        assertLoggedInAs(phone);
        synchronized (server.store()) {
            // After a successful login the phone's code is gone from the store, so it cannot log
            // in a second time.
            assertNull("the code is used up", server.store().sms.get(phone));
        }
        // No MainActivity was open, so the login screen must start one.
        started(login, MainActivity.class);
    }

    /** Empty or malformed phone, empty or short password: a toast each, and no login request. */
    @Test
    public void passwordInputChecksStopBeforeTheServer() throws Exception {
        String phone = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showAccountPwdTab();
        LoginAccountPwdFragment page = fragment(login, LoginAccountPwdFragment.class);
        // Snapshot of the login request count; comparing with before + 1 makes earlier tests'
        // requests irrelevant.
        int before = server.requests("/api/user/login");
        // Each row is phone, password, expected toast; substring(1) drops the first digit, turning
        // an 11-digit number into 10 digits, and "12345" is five characters, one under the minimum
        // of 6.
        String[][] cases = {
                {"", PASSWORD, "请输入手机号"},
                {phone.substring(1), PASSWORD, "手机号格式不正确"},
                {phone, "", "请输入密码"},
                {phone, "12345", "密码长度为6-30位"},
        };
        for (String[] c : cases) {
            page.etPhone.setText(c[0]);
            page.etPwd.setText(c[1]);
            click(page.btnLogin);
            // The message names the failing inputs, e.g. "/<PASSWORD>" for the empty-phone row.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
        // A valid attempt after them is the only request that reaches the server.
        page.etPhone.setText(phone);
        page.etPwd.setText(PASSWORD);
        click(page.btnLogin);
        await("login screen closes", login::isFinishing);
        // Exactly one more request means all four rejected attempts were stopped before any
        // network call.
        assertEquals(before + 1, server.requests("/api/user/login"));
    }

    /** A wrong password: the server's message is shown, the screen stays and nothing is stored. */
    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String phone = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showAccountPwdTab();
        LoginAccountPwdFragment page = fragment(login, LoginAccountPwdFragment.class);
        page.etPhone.setText(phone);
        // A password differing from the registered one, so the rejection comes from the server
        // rather than the local checks.
        page.etPwd.setText(PASSWORD + "x");
        click(page.btnLogin);

        await("server message shown", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login stores no account.
        assertFalse(UserStore.isLoggedIn());
    }

    /**
     * The SMS tab: a bad phone toasts and leaves the countdown idle with nothing sent; login before a
     * code toasts; a good phone starts the countdown, which ends after 60 s; a refused request
     * (unknown phone) shows the server's message and resets the countdown at once.
     */
    @Test
    public void smsCountdownAndChecks() throws Exception {
        String phone = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginPhoneSmsFragment page = fragment(login, LoginPhoneSmsFragment.class);
        TextView countdown = page.countDownView;
        // The idle label captured before any click, used to recognise a countdown that never
        // started or has reset.
        CharSequence idleText = countdown.getText();
        int before = server.requests("/api/sms/verify");

        // Login before any code was requested is refused locally.
        click(page.getView().findViewById(R.id.btn_login));
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // "1380013800" has ten digits, so it fails the format check; neither row may start the
        // countdown.
        for (String[] c : new String[][]{{"", "请输入手机号"}, {"1380013800", "手机号格式不正确"}}) {
            page.etPhone.setText(c[0]);
            click(countdown);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue("countdown reset for '" + c[0] + "'", countdown.isEnabled());
            assertEquals(idleText.toString(), countdown.getText().toString());
        }

        page.etPhone.setText(phone);
        click(countdown);
        // The countdown starts at once on a valid click, disabled and reading 60 s, before the
        // server has answered.
        assertFalse(countdown.isEnabled());
        assertEquals("60 秒", countdown.getText().toString());
        await("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // One more verify request: the empty and ten-digit phones never reached the server.
        assertEquals("only the good phone reached the server", before + 1, server.requests("/api/sms/verify"));
        assertNotNull(server.lastSmsCode(phone));
        // 30 s in, the countdown is still running; another 31 s brings the total to 61 s, past its
        // 60 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(countdown.isEnabled());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(countdown.isEnabled());
        assertEquals(idleText.toString(), countdown.getText().toString());

        // A phone never registered with the stub; the server refuses and the countdown must reset
        // immediately instead of running 60 s.
        page.etPhone.setText("13700000000");
        click(countdown);
        await("server refusal shown", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(countdown.isEnabled());
        assertEquals(idleText.toString(), countdown.getText().toString());
    }
}
