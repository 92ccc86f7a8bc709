/*
 * Logs a new user in through the login screen, opens MainActivity on the Mine tab, then uses the
 * stub server to expire first the access token and later the whole session, checking what the app
 * does on each following resume. The first phase changes the user's nickname on the server, so
 * seeing it in tv_login_flag proves that the reload went through after a refresh. It also checks
 * that both stored tokens changed and that the server no longer knows the old refresh token. The
 * second phase backdates both expiry times of the new session so the refresh fails. It then waits
 * for the re-login toast, a started LoginActivity, a finishing MainActivity and a cleared login
 * state.
 */
package com.elrelia.yuzhengtong.http;

import android.content.Intent;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.traffic.ui.user.UserStore;
import server.Model;
import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.PASSWORD;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.loginOnScreen;
import static com.elrelia.yuzhengtong.AppTests.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An expired access token is refreshed behind the Mine tab; a rejected refresh forces re-login. */
@RunWith(AppTestRunner.class)
public class ForcedReloginTest {

    private final StubServer server = AppTestRunner.server();

    @Test
    public void expiredTokenRefreshesThenRejectedRefreshOpensLogin() throws Exception {
        String phone = newUser();
        Intent next = loginOnScreen(phone, PASSWORD);
        // The Intent that loginOnScreen returned starts MainActivity, so it opens as it would
        // after a real login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        // The main looper is idled after the tab switch so that the Mine tab's posted work runs
        // before its views are read.
        main.switchFragment(MainActivity.TAB_MINE, null);
        ShadowLooper.idleMainLooper();
        TextView flag = main.findViewById(R.id.tv_login_flag);

        // The access token expires; the Mine tab's next load refreshes both tokens and retries.
        String oldAccess = UserStore.getAccessToken();
        String oldRefresh = UserStore.getRefreshToken();
        Model.User user = server.user(phone);
        // Shared model objects are changed only while holding the store's lock, as everywhere in
        // these tests.
        synchronized (server.store()) {
            user.nickName = "改过的昵称";
        }
        server.expireAccessToken(oldAccess);
        // A pause and resume makes the Mine tab load again, which sends the request that meets the
        // expired token.
        controller.pause().resume();
        await("Mine tab shows the reloaded nickname", () -> "改过的昵称".contentEquals(flag.getText()));
        assertNotEquals(oldAccess, UserStore.getAccessToken());
        assertNotEquals(oldRefresh, UserStore.getRefreshToken());
        Model.Session session;
        synchronized (server.store()) {
            // A refresh must retire the refresh token it used, so the old one is no longer a key
            // in byRefresh.
            assertNull("the old refresh token is used up", server.store().byRefresh.get(oldRefresh));
            session = server.store().byAccess.get(UserStore.getAccessToken());
            assertNotNull(session);
            assertEquals(session.refreshToken, UserStore.getRefreshToken());
            // Now the whole session runs out: the refresh is rejected too.
            session.accessExpires = session.refreshExpires = System.currentTimeMillis() - 1;
        }
        // This second resume sends a request whose refresh is now rejected, because both expiry
        // times are in the past.
        controller.pause().resume();

        // The listener runs on the request's thread: toast, clear the user, open login, close the rest.
        await("re-login toast, login opened, main closed", () ->
                "您的账号在异地登陆或登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())
                        && shadowOf(main).peekNextStartedActivity() != null && main.isFinishing());
        // peekNextStartedActivity in the wait only looked at the Intent; getNextStartedActivity
        // takes it.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserStore.isLoggedIn());
    }
}
