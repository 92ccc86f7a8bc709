/*
 * Drives RegisterActivity as opened from LoginActivity's register and forgot-password links; the
 * same activity serves both, and the finish button's label tells which mode is active. requestCode
 * types a phone, clears earlier toasts and waits for the sent toast, then reads the code the stub
 * issued. fillAndSubmit fills code, password and confirmation and clicks finish. Results are
 * checked through toasts, whether the screen finishes, server.user and serverLogin.
 */
package com.elrelia.yuzhengtong.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.activity.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.register;
import static com.elrelia.yuzhengtong.AppTests.serverLogin;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Register and reset the password from the login screen's links. */
@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    /**
     * The stub that issues SMS codes and holds accounts; tests read codes and users from it.
     */
    private final StubServer server = AppTestRunner.server();

    /** Opens the login screen, clicks the given link and starts the RegisterActivity it asks for. */
    private RegisterActivity openFromLogin(int linkId) {
        // A fresh login screen each time, so the link opens RegisterActivity in the mode that link
        // selects.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(linkId));
        return follow(login, RegisterActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Enters the phone and asks for a code; waits until the backend has issued one. */
    private String requestCode(RegisterActivity a, String phone) {
        type(a, R.id.et_phone, phone);
        // Clearing toasts keeps an earlier sent toast in the same test from satisfying the wait
        // too soon.
        ShadowToast.reset();
        click(a.findViewById(R.id.countdown_view));
        await("SMS code for " + phone, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(phone);
    }

    /**
     * The local checks run on whatever is filled, so tests pass empty or mismatched values here to
     * hit each message.
     */
    private static void fillAndSubmit(RegisterActivity a, String code, String pwd, String confirm) {
        type(a, R.id.et_sms_code, code);
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwd_confirm, confirm);
        click(a.findViewById(R.id.btn_finish));
    }

    @Test
    public void registerFromLoginCreatesTheAccount() throws Exception {
        String phone = "13911110001";
        RegisterActivity a = openFromLogin(R.id.tv_register);
        assertEquals("注册", ((TextView) a.findViewById(R.id.btn_finish)).getText().toString());

        ((CheckBox) a.findViewById(R.id.cbAgress)).setChecked(true);
        String code = requestCode(a, phone);
        // A malformed number typed once the countdown is over is refused and doesn't replace the
        // one the code went to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Ten digits, which fails the format check.
        type(a, R.id.et_phone, "1391111000");
        click(a.findViewById(R.id.countdown_view));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Submits with the code sent to the first, valid phone.
        fillAndSubmit(a, code, "abc12345", "abc12345");

        await("register to finish", a::isFinishing);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.user(phone));
        // serverLogin gives non-null for working credentials and null for rejected ones (see the
        // reset test).
        assertNotNull(serverLogin(phone, "abc12345"));
    }

    @Test
    public void resetPasswordFromLoginMakesTheNewPasswordLogIn() throws Exception {
        String phone = "13911110002";
        // An account must exist before its password can be reset.
        register(phone, "old123456");
        RegisterActivity a = openFromLogin(R.id.tv_forget_pwd);
        assertEquals("重置密码", ((TextView) a.findViewById(R.id.btn_finish)).getText().toString());
        // Reset mode hides the agreement checkbox.
        assertFalse(a.findViewById(R.id.cbAgress).isShown());

        String code = requestCode(a, phone);
        fillAndSubmit(a, code, "new654321", "new654321");

        await("reset to finish", a::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(serverLogin(phone, "new654321"));
        // The old password no longer logs in.
        assertNull(serverLogin(phone, "old123456"));
    }

    @Test
    public void agreementLinkOpensTheUserAgreementPage() {
        RegisterActivity a = openFromLogin(R.id.tv_register);
        click(a.findViewById(R.id.tv_protocol));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html/base/user-agreement",
                page.getStringExtra(BrowserActivity.INTENT_KEY_URL));
    }

    @Test
    public void inputChecksToastAndSendNothing() {
        String phone = "13911110004";
        RegisterActivity a = openFromLogin(R.id.tv_register);

        // Submitting needs the agreement, then a requested code.
        fillAndSubmit(a, "123456", "abc12345", "abc12345");
        // The agreement is checked first, before any code is needed.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cbAgress)).setChecked(true);
        fillAndSubmit(a, "123456", "abc12345", "abc12345");
        // With the agreement ticked, submitting still needs a requested code.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        // Code requests: empty and malformed phones never reach the backend.
        click(a.findViewById(R.id.countdown_view));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "1391111000");
        click(a.findViewById(R.id.countdown_view));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // No code was issued for the malformed phone, so it never reached the backend.
        assertNull(server.lastSmsCode("1391111000"));

        // With a code sent: the code itself, the password length and the confirmation.
        String code = requestCode(a, phone);
        fillAndSubmit(a, "", "abc12345", "abc12345");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // "abc12" is five characters, one under the minimum of 6.
        fillAndSubmit(a, code, "abc12", "abc12");
        assertEquals("密码长度为6-30位", ShadowToast.getTextOfLatestToast());
        // The passwords differ only in the last character.
        fillAndSubmit(a, code, "abc12345", "abc12346");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        assertFalse(a.isFinishing());
        // None of the refused submissions created an account.
        assertNull(server.user(phone));
    }

    @Test
    public void serverErrorsReachTheScreen() {
        // A code for a phone that is already registered is refused with the server's message.
        RegisterActivity a = openFromLogin(R.id.tv_register);
        ((CheckBox) a.findViewById(R.id.cbAgress)).setChecked(true);
        // A phone the stub already has as registered, per the refusal toast expected below.
        type(a, R.id.et_phone, "13800138000");
        click(a.findViewById(R.id.countdown_view));
        await("refusal toast", () -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));

        // A wrong code is refused and the screen stays open.
        String phone = "13911110005";
        String code = requestCode(a, phone);
        // A six-digit value certain to differ from the issued code: 111111 if the code happens to
        // be 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        fillAndSubmit(a, wrong, "abc12345", "abc12345");
        await("wrong-code toast", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The refused code leaves no account behind.
        assertNull(server.user(phone));
    }
}
