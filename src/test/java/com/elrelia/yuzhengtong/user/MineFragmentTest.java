/*
 * Exercises the user centre tab of MainActivity against the stub server: the account and counts it
 * shows, which screen each entry opens when logged in or out, the bulletin ticker, the
 * customer-service call flow and the message icon. openMineTab builds MainActivity, taps the
 * navigator child at TAB_MINE, keeps the fragment and clears intents started during setup.
 * startedBy and assertOpens then check that one tap starts exactly one screen. Tests that need an
 * account seed the backend through logIn before openMineTab, so the fragment's first load already
 * sees the logged-in user.
 */
package com.elrelia.yuzhengtong.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.MineFragment;
import com.elrelia.yuzhengtong.project.card.MyCardActivity2;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.news.NewsDetailActivity;
import com.elrelia.yuzhengtong.project.score.ScoreHomeActivity;
import com.elrelia.yuzhengtong.project.user.activity.GoodsCartActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.project.user.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.Model;
import server.StubServer;
import server.Store;

import static com.elrelia.yuzhengtong.AppTests.answerPermissions;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.registerDialler;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, MainActivity's tab 3. */
@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    /**
     * Shared with the runner and AppTests; tests both seed data into it and read URLs from it.
     */
    private final StubServer server = AppTestRunner.server();
    /**
     * Set by openMineTab; view, text, startedBy and assertOpens all need it called first.
     */
    private MainActivity main;
    private MineFragment mine;

    /** Starts the main screen and taps the fourth item of its bottom navigator. */
    private void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The navigator's children are indexed by tab, so child TAB_MINE is the Mine item;
        // clicking it goes through the same listener a user tap does.
        click(((ViewGroup) main.findViewById(R.id.bvMainNavigation)).getChildAt(MainActivity.TAB_MINE));
        mine = fragment(main, MineFragment.class);
        // Drops screens started while MainActivity set up, so startedBy's first read is the one
        // its tap caused.
        shadowOf(main).clearNextStartedActivities();
    }

    private View view(int id) {
        // Looks ids up inside the fragment's view, so they resolve within the Mine tab rather than
        // anywhere in MainActivity.
        return mine.getView().findViewById(id);
    }

    private String text(int id) {
        return Screens.text(mine.getView(), id);
    }

    /** Logs a fresh account in on the backend and stores it as the login screen does. */
    private Model.User logIn(String phone) throws Exception {
        // Registration then login; the returned server record lets a test edit the account
        // directly.
        AppTests.register(phone, AppTests.PASSWORD);
        AppTests.loginAs(phone, AppTests.PASSWORD);
        return server.user(phone);
    }

    /** Taps the entry and returns the one screen it started. */
    private Intent startedBy(int id) {
        click(view(id));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The resource entry name in the failure message tells which entry started nothing.
        assertNotNull("entry " + main.getResources().getResourceEntryName(id) + " starts a screen", next);
        // A second started screen fails the check; reading it also empties the queue for the next
        // tap.
        assertNull(shadowOf(main).getNextStartedActivity());
        return next;
    }

    private void assertOpens(int id, Class<?> screen) {
        // Compares class names because the intent carries only a ComponentName.
        assertEquals(screen.getName(), startedBy(id).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUserAndCountsFromTheServer() throws Exception {
        Model.User u = logIn("13911110011");
        Store st = server.store();
        // All seeding is done under the store's lock: 2 favourites, 3 cart lines, 1 coupon and 70
        // points, matching the counts checked below.
        synchronized (st) {
            u.nickName = "小周";
            u.points = 70;
            for (int i = 0; i < 2; i++) {
                Model.Favorite f = new Model.Favorite();
                f.userId = u.id;
                f.itemType = 1;
                f.itemId = 1001 + i;
                st.favorites.add(f);
            }
            for (int i = 0; i < 3; i++) {
                Model.CartItem c = new Model.CartItem();
                c.userId = u.id;
                c.goodsId = 2001 + i;
                c.quantity = 1;
                st.cart.add(c);
            }
            Model.UserCoupon c = new Model.UserCoupon();
            // Derived from the user id, e.g. 900005 for user 5, with couponCode "MINE900005".
            c.id = 900000 + u.id;
            c.userId = u.id;
            c.couponCode = "MINE" + c.id;
            // Expiry 30 days ahead, written in the yyyy.MM.dd form the other expiry values use.
            c.expireEndTime = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
            st.userCoupons.add(c);
        }

        openMineTab();

        // Waits for the cart count, then reads the other fields without waiting.
        await("user centre counts", () -> "3".equals(text(R.id.tv_shopcart_count)));
        assertEquals("小周", text(R.id.tv_login_flag));
        assertEquals("1", text(R.id.tv_card_ticket_count));
        assertEquals("2", text(R.id.tv_collection_count));
        assertEquals("70", text(R.id.tv_score_count));
    }

    @Test
    public void entriesOpenTheirScreensWhenLoggedIn() throws Exception {
        logIn("13911110012");
        openMineTab();

        // With an account, the login row opens settings instead of the login screen.
        assertOpens(R.id.ll_login, SettingActivity.class);
        assertOpens(R.id.sb_setting, SettingActivity.class);
        assertOpens(R.id.ll_card_ticket, MyCouponActivity.class);
        assertOpens(R.id.ll_collection, MyLikesActivity.class);
        assertOpens(R.id.ll_score, ScoreHomeActivity.class);
        assertOpens(R.id.sb_score_market, ScoreHomeActivity.class);
        assertOpens(R.id.ll_shopcart, GoodsCartActivity.class);
        assertOpens(R.id.sb_shopcart, GoodsCartActivity.class);
        assertOpens(R.id.sb_city_card, MyCardActivity2.class);
        // Paired with orderTabs by index: entry i opens MyOrderActivity on tab orderTabs[i]; all
        // orders and unpaid both map to 0, and -1 as default exposes a missing extra.
        int[] orderEntries = {R.id.tv_all_order, R.id.mv_non_pay, R.id.mv_transport, R.id.mv_evaluate, R.id.mv_after_sale};
        int[] orderTabs = {0, 0, 1, 2, 3};
        for (int i = 0; i < orderEntries.length; i++) {
            Intent order = startedBy(orderEntries[i]);
            assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(orderTabs[i], order.getIntExtra("position", -1));
        }
        Intent about = startedBy(R.id.sb_about_us);
        assertEquals(BrowserActivity.class.getName(), about.getComponent().getClassName());
        // The about page is addressed relative to the server's base URL.
        assertEquals(server.baseUrl() + "/html/base/about", about.getStringExtra(BrowserActivity.INTENT_KEY_URL));
    }

    @Test
    public void loggedOutShowsNoAccountAndEntriesAskForLogin() {
        openMineTab();

        // Without an account the row shows a placeholder and the points count is 0.
        assertEquals("未登录", text(R.id.tv_login_flag));
        assertEquals("0", text(R.id.tv_score_count));
        Screens.tap(view(R.id.iv_avatar));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[]{R.id.ll_card_ticket, R.id.ll_collection, R.id.ll_score,
                R.id.sb_score_market, R.id.ll_shopcart, R.id.sb_shopcart, R.id.tv_all_order, R.id.mv_non_pay,
                R.id.mv_transport, R.id.mv_evaluate, R.id.mv_after_sale, R.id.sb_city_card}) {
            // Every entry that needs an account sends the user to the login screen instead.
            assertOpens(id, LoginActivity.class);
        }
    }

    @Test
    public void bulletinTickerOpensThePageOrTheRoutedScreen() {
        openMineTab();
        ViewGroup banner = (ViewGroup) view(R.id.banner_text);
        // Waits until both bulletins from the server are in the ticker.
        await("bulletins", () -> banner.getChildCount() == 2);
        assertEquals("积分商城上新，签到领积分", ((TextView) banner.getChildAt(0)).getText().toString());

        // jumpType 1: the bulletin's page in the in-app browser.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/html/base/integral-rule", page.getStringExtra(BrowserActivity.INTENT_KEY_URL));

        // jumpType 2: the Activity the server names, with the id from its parameters.
        banner.getChildAt(1).performClick();
        Intent routed = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), routed.getComponent().getClassName());
        // The id and name extras come from the bulletin's parameters on the server.
        assertEquals(4002, routed.getIntExtra("id", -1));
        assertEquals("电动车登记新规解读", routed.getStringExtra("name"));
    }

    @Test
    public void callServiceExplainsThePermissionThenOpensTheDialler() {
        registerDialler();
        openMineTab();

        click(view(R.id.sb_call_servicer));
        // An explanation dialog appears before the system permission request.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话需要您同意拨打电话权限。",
                ((TextView) explain.findViewById(R.id.tvMessage)).getText().toString());
        click(explain.findViewById(R.id.btnConfirm));

        // Grants the pending request; its first permission must be CALL_PHONE.
        assertEquals("android.permission.CALL_PHONE", answerPermissions(main, true).requestedPermissions[0]);

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog names the number before the dialler opens.
        assertTrue(((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString().contains("400000000"));
        click(confirm.findViewById(R.id.btnConfirm));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400000000", dial.getDataString());
    }

    @Test
    public void messageIconSwitchesToTheMessageTab() {
        openMineTab();
        click(view(R.id.iv_message));
        // The icon switches MainActivity's pager rather than starting a screen.
        assertEquals(MainActivity.TAB_MESSAGE, main.vpMainPager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
