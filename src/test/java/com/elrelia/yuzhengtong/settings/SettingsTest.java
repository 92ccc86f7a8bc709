/*
 * Exercises the account screens end to end: most tests create and log in a fresh user with
 * newLoggedInUser, open settings, fill forms by setting fields and clicking, then check the toast,
 * the server's record of the user and the local UserStore. SMS codes are read back from the server
 * with lastSmsCode only after the send toast has been awaited, so the code exists when it is read.
 * Screens started from settings are picked up with follow, and returnResult hands a finished
 * form's result back to settings, which is how settings refreshes its rows. updateCheck withdraws
 * the version it publishes in a finally block.
 */
package com.elrelia.yuzhengtong.settings;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.eventbus.LogoutEvent;
import com.elrelia.yuzhengtong.project.user.activity.ModifyNameActivity;
import com.elrelia.yuzhengtong.project.user.activity.PwdModifyActivity;
import com.elrelia.yuzhengtong.project.user.activity.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.main.base.util.PhoneMasker;
import app.traffic.ui.user.UserStore;

import static com.elrelia.yuzhengtong.AppTests.PASSWORD;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.awaitToast;
import static com.elrelia.yuzhengtong.AppTests.loginOnScreen;
import static com.elrelia.yuzhengtong.AppTests.newLoggedInUser;
import static com.elrelia.yuzhengtong.AppTests.newPhone;
import static com.elrelia.yuzhengtong.AppTests.server;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickInDialog;
import static com.elrelia.yuzhengtong.Screens.find;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.returnResult;
import static com.elrelia.yuzhengtong.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, profile and logout (SettingActivity, ModifyNameActivity, PwdModifyActivity),
 * driven through the app's screens against the stand-in server. Each test has its own account.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    // ------------------------------------------------------------------ the tasks

    /** Mine tab -> settings shows the server's profile; a new nickname reaches the server and the screen. */
    @Test
    public void profileFromMineTabAndNicknameChange() throws Exception {
        String phone = newLoggedInUser();
        // Set under the store's lock before any screen opens, so the switch assertion checks the
        // server's value and not a default of true.
        synchronized (server().store()) {
            server().user(phone).pushStatus = false;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab commits a fragment transaction; the looper must be idled before the
        // settings row can be found.
        main.onItemClick(MainActivity.TAB_MINE, null);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.sb_setting));
        SettingActivity settings = follow(main, SettingActivity.class);

        // The default nickname is a fixed prefix plus the phone from index 7 on; for an 11-digit
        // number such as 13800138000 that is the last four digits, 8000.
        await("profile", () -> ("用户" + phone.substring(7)).contentEquals(settings.sbNickName.getRightText()));
        assertEquals(PhoneMasker.mask(phone), settings.sbPhone.getRightText().toString());
        assertFalse("push switch follows the server", settings.switchPush.isChecked());

        click(settings.sbNickName);
        ModifyNameActivity modify = follow(settings, ModifyNameActivity.class);
        assertEquals("用户" + phone.substring(7), modify.etContent.getText().toString());
        modify.etContent.setText("小明");
        TextView save = modify.getTitleBar().getRightView();
        assertEquals("保存", save.getText().toString());
        click(save);
        assertTrue(modify.isFinishing());
        // Settings only learns the new name through the form's result, so without this its row
        // would keep the old nickname.
        returnResult(settings, modify);

        await("nickname on the server", () -> "小明".equals(server().user(phone).nickName));
        awaitToast("修改成功");
        assertEquals("小明", settings.sbNickName.getRightText().toString());
        assertEquals("小明", UserStore.getNickName());
    }

    /** Password change with the SMS code; afterwards only the new password logs in. */
    @Test
    public void passwordChangeThenLoginWithNewPassword() throws Exception {
        String phone = newLoggedInUser();
        SettingActivity settings = openSettings(phone);
        click(settings.sbModifyPwd);
        PwdModifyActivity pwd = follow(settings, PwdModifyActivity.class);
        assertEquals(PhoneMasker.mask(phone), pwd.etPhone.getText().toString());

        changePassword(pwd, phone, "newpass789");
        assertTrue(pwd.isFinishing());
        assertEquals("newpass789", server().user(phone).password);

        // Logging out locally first makes the old-password attempt a real login, which must fail
        // with the error toast and leave the store logged out.
        UserStore.logout();
        Robolectric.buildActivity(com.elrelia.yuzhengtong.project.user.activity.LoginActivity.class).setup().get()
                .loginWithPassword(phone, PASSWORD);
        awaitToast("手机号或密码错误");
        assertFalse(UserStore.isLoggedIn());
        loginOnScreen(phone, "newpass789");
    }

    /** Opened for a password change without a number, the form sends the number typed in. */
    @Test
    public void passwordChangeWithTypedNumber() throws Exception {
        String phone = newLoggedInUser();
        SettingActivity settings = openSettings(phone);
        // Started directly in password mode with a no-op callback, the form has no number filled
        // in, so the number typed next is the one sent.
        PwdModifyActivity.startForResult(settings, PwdModifyActivity.FROM_PASSWORD, (resultCode, data) -> { });
        PwdModifyActivity pwd = follow(settings, PwdModifyActivity.class);
        pwd.etPhone.setText(phone);
        changePassword(pwd, phone, "newpass789");
        assertEquals("newpass789", server().user(phone).password);
    }

    /** Bound-phone change with a code sent to the new number; settings shows it, server and store hold it. */
    @Test
    public void phoneChange() throws Exception {
        String phone = newLoggedInUser();
        String newPhone = newPhone();
        // The account id is captured so that after the change the same account can be found under
        // the new number.
        int id = server().user(phone).id;
        SettingActivity settings = openSettings(phone);
        click(settings.sbPhone);
        PwdModifyActivity change = follow(settings, PwdModifyActivity.class);
        // In phone-change mode the password fields are hidden; only number and code are sent.
        assertEquals(View.GONE, change.llPwd.getVisibility());

        change.etPhone.setText(newPhone);
        click(change.countDownView);
        awaitToast("验证码发送成功");
        change.etSmsCode.setText(server().lastSmsCode(newPhone));
        click(change.btnModify);
        awaitToast("修改成功");
        assertTrue(change.isFinishing());
        returnResult(settings, change);

        assertEquals(PhoneMasker.mask(newPhone), settings.sbPhone.getRightText().toString());
        assertEquals(id, server().user(newPhone).id);
        // The old number must no longer map to any user, showing the account moved instead of
        // being copied.
        assertNull(server().user(phone));
        assertEquals(newPhone, UserStore.getPhone());
    }

    /** Picked image -> Luban -> Ali OSS SDK put to the server's store -> /api/user/update with its path. */
    @Test
    public void avatarUpload() throws Exception {
        String phone = newLoggedInUser();
        // Granting these up front lets the avatar flow run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = openSettings(phone);
        click(settings.sbAvatar);

        await("avatar on the server", () -> server().user(phone).avatar != null);
        String key = server().user(phone).avatar;
        // The key is expected under /upload/avatar/, then a 4-2-2 digit folder, then a file name
        // ending in png or jpg.
        assertTrue(key, key.matches("/upload/avatar/\\d{4}-\\d{2}-\\d{2}/[^/]+\\.(png|jpg)"));
        byte[] stored = server().uploaded(key);
        assertNotNull("object in the upload store", stored);
        // 0x89 is the first byte of a PNG signature and 0xFF of a JPEG one, so either format
        // passes; more than 8 bytes rules out a stub.
        assertTrue("an image", stored.length > 8 && (stored[0] == (byte) 0x89 || stored[0] == (byte) 0xFF));
        awaitToast("修改成功");
        // The store keeps the full URL, the server's base URL followed by the uploaded key.
        assertEquals(server().baseUrl() + key, UserStore.getAvatar());
    }

    /** Logout from settings: confirm, store cleared, LogoutEvent, rows hidden; the mine tab shows logged out. */
    @Test
    public void logout() throws Exception {
        String phone = newLoggedInUser();
        // The controller is kept so the main screen can be paused while settings is in front and
        // resumed afterwards, as on a device.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.onItemClick(MainActivity.TAB_MINE, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView loginFlag = main.findViewById(R.id.tv_login_flag);
        assertEquals("用户" + phone.substring(7), loginFlag.getText().toString());
        click(main.findViewById(R.id.ll_login));
        mainController.pause();
        SettingActivity settings = follow(main, SettingActivity.class);
        // Waiting for the profile ensures the logout row acts on a loaded, logged-in screen.
        await("profile", () -> settings.phone != null);

        LogoutListener subscriber = new LogoutListener();
        // Registered only around the logout click, so exactly the events from this logout are
        // counted.
        EventBus.getDefault().register(subscriber);
        try {
            click(settings.sbLogout);
            clickInDialog(R.id.dlgConfirmOk);
        } finally {
            // Unregistering in finally keeps the default bus, shared by all tests, from holding
            // this subscriber after a failure.
            EventBus.getDefault().unregister(subscriber);
        }
        assertFalse(UserStore.isLoggedIn());
        assertTrue(UserStore.getAccessToken() == null || UserStore.getAccessToken().isEmpty());
        assertEquals(1, subscriber.events.size());
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.sbLogout.getVisibility());
        assertEquals(View.GONE, settings.sbNickName.getVisibility());

        settings.finish();
        // Resuming is what makes the mine tab refresh its label to the logged-out text.
        mainController.resume();
        assertEquals("未登录", loginFlag.getText().toString());
    }

    /** Clear cache empties the cache folder and says so; a second tap finds it clean. */
    @Test
    public void clearCache() throws Exception {
        newLoggedInUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A 4096-byte file makes the cache non-empty, so the first tap has something to remove and
        // reports an amount.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        click(settings.sbClearCache);
        assertFalse(junk.exists());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("清除了"));
        assertEquals("0KB", settings.sbClearCache.getRightText().toString());
        // With nothing left in the cache, the second tap gives the already-clean message instead
        // of an amount.
        click(settings.sbClearCache);
        assertEquals("您的手机缓存很干净，请勿重复清理。", ShadowToast.getTextOfLatestToast());
    }

    /** The privacy row opens the in-app browser on the server's privacy page. */
    @Test
    public void privacyPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.sbPrivacyProtocols));
        BrowserActivity browser = follow(settings, BrowserActivity.class);
        // The browser's WebView is located by type anywhere under the decor view, since no id is
        // relied on.
        android.webkit.WebView web = (android.webkit.WebView) find(browser.getWindow().getDecorView(),
                v -> v instanceof android.webkit.WebView);
        assertNotNull("a web view", web);
        assertEquals(server().baseUrl() + "/html/base/privacy", shadowOf(web).getLastLoadedUrl());
    }

    /** Update check against /api/version/update/get: a newer version is shown on the row and offered in the upgrade dialog. */
    @Test
    public void updateCheck() throws Exception {
        // The returned Runnable withdraws the published version; it runs in finally so other tests
        // see no update.
        Runnable withdraw = server().publishAppVersion("com.elrelia.yuzhengtong", 120, "1.2.0",
                "/files/yuzhengtong-1.2.0.apk", "新增设置页");
        int checks = server().requests("/api/version/update/get");
        // Both baselines let the test check that opening settings makes exactly one update check
        // and no request to the root path.
        int roots = server().requests("/");
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            await("new version shown", () -> "发现新版本1.2.0".contentEquals(settings.sbCheckUpdate.getRightText()));
            assertEquals(checks + 1, server().requests("/api/version/update/get"));
            assertEquals(roots, server().requests("/"));
            click(settings.sbCheckUpdate);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The release note is expected with a leading "1." numbering.
            assertTrue(shows(dialog.getWindow().getDecorView(), "1.新增设置页"));
        } finally {
            withdraw.run();
        }
    }

    // ------------------------------------------------------------------ the rules

    /** Nickname form: an empty name toasts and stays; an unchanged name closes without an update. */
    @Test
    public void nicknameFormChecks() throws Exception {
        String phone = newLoggedInUser();
        String name = server().user(phone).nickName;
        SettingActivity settings = openSettings(phone);
        click(settings.sbNickName);
        ModifyNameActivity modify = follow(settings, ModifyNameActivity.class);
        modify.etContent.setText("");
        click(modify.getTitleBar().getRightView());
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        modify.etContent.setText(name);
        click(modify.getTitleBar().getRightView());
        assertTrue(modify.isFinishing());
        // Toasts are reset before the result is handed back, so any toast seen afterwards could
        // only come from an update request.
        ShadowToast.reset();
        returnResult(settings, modify);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast at all means settings sent no update for the unchanged name.
        assertNull("no update sent", ShadowToast.getTextOfLatestToast());
        assertEquals(name, server().user(phone).nickName);
    }

    /** Password form: code, password, length and confirmation are checked on screen; nothing reaches the server. */
    @Test
    public void passwordFormChecks() throws Exception {
        String phone = newLoggedInUser();
        SettingActivity settings = openSettings(phone);
        click(settings.sbModifyPwd);
        PwdModifyActivity pwd = follow(settings, PwdModifyActivity.class);

        // The checks run in a fixed order, and each click fixes only the field the previous toast
        // named: code, then password, then length, then confirmation.
        click(pwd.btnModify);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        pwd.etSmsCode.setText("123456");
        click(pwd.btnModify);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Five characters is below the six-character minimum named in the toast; the next value,
        // seven characters, passes it.
        pwd.etPwd.setText("12345");
        click(pwd.btnModify);
        assertEquals("密码不小于6位 大于30位", ShadowToast.getTextOfLatestToast());
        pwd.etPwd.setText("abcdef1");
        pwd.etPwdConfirm.setText("abcdef2");
        click(pwd.btnModify);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        assertFalse(pwd.isFinishing());
        assertEquals(PASSWORD, server().user(phone).password);
    }

    /** Phone form: no code asked yet, empty or short number: toast, no SMS sent, no change. */
    @Test
    public void phoneFormChecks() throws Exception {
        String phone = newLoggedInUser();
        SettingActivity settings = openSettings(phone);
        click(settings.sbPhone);
        PwdModifyActivity change = follow(settings, PwdModifyActivity.class);

        // Entering a code without having requested one is refused before any number check.
        change.etSmsCode.setText("123456");
        click(change.btnModify);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        click(change.countDownView);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        change.etPhone.setText("1661234");
        // Seven digits fails the format check, so no SMS is sent.
        click(change.countDownView);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // No code was recorded for the short number, showing the format check ran before any
        // request.
        assertNull(server().lastSmsCode("1661234"));
        assertFalse(change.isFinishing());
        assertEquals(phone, server().user(phone).phone);
    }

    /** The server's refusals reach the screen: a wrong code for the password, a phone bound to another account. */
    @Test
    public void serverErrorsReachTheScreen() throws Exception {
        String phone = newLoggedInUser();
        SettingActivity settings = openSettings(phone);
        click(settings.sbModifyPwd);
        PwdModifyActivity pwd = follow(settings, PwdModifyActivity.class);
        click(pwd.countDownView);
        awaitToast("验证码发送成功");
        String code = server().lastSmsCode(phone);
        // Picks a code guaranteed to differ from the one sent: 111111 when the sent code happens
        // to be 000000, otherwise 000000.
        pwd.etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        pwd.etPwd.setText("newpass789");
        pwd.etPwdConfirm.setText("newpass789");
        click(pwd.btnModify);
        awaitToast("验证码错误或已过期");
        assertFalse(pwd.isFinishing());
        assertEquals(PASSWORD, server().user(phone).password);

        click(settings.sbPhone);
        PwdModifyActivity change = follow(settings, PwdModifyActivity.class);
        // The server is expected to hold this number for another account, so the code is sent but
        // the change is refused.
        change.etPhone.setText("13800138000");
        click(change.countDownView);
        awaitToast("验证码发送成功");
        change.etSmsCode.setText(server().lastSmsCode("13800138000"));
        click(change.btnModify);
        awaitToast("该手机号已被其他账号绑定");
        assertFalse(change.isFinishing());
        assertEquals(phone, UserStore.getPhone());
        assertEquals(phone, server().user(phone).phone);
    }

    // ------------------------------------------------------------------ helpers

    public static final class LogoutListener {
        final List<LogoutEvent> events = new ArrayList<>();

        @Subscribe
        public void on(LogoutEvent e) {
            events.add(e);
        }
    }

    /** Asks for the code sent to phone and changes the password with it; the form reports success. */
    private static void changePassword(PwdModifyActivity pwd, String phone, String password) {
        // The code only exists on the server once the send has succeeded, so the toast is awaited
        // before it is read.
        click(pwd.countDownView);
        awaitToast("验证码发送成功");
        pwd.etSmsCode.setText(server().lastSmsCode(phone));
        pwd.etPwd.setText(password);
        pwd.etPwdConfirm.setText(password);
        click(pwd.btnModify);
        awaitToast("修改成功");
    }

    private static SettingActivity openSettings(String phone) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // settings.phone is set once the profile has loaded; returning before that would let tests
        // act on an empty screen.
        await("profile", () -> phone.equals(settings.phone));
        return settings;
    }
}
