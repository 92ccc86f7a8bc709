/*
 * Robolectric tests for the traffic Find tab's search, the traffic coupon detail, getting a coupon
 * and the coupon's store, all run under AppTestRunner, whose in-process server the helpers read
 * back. Each test drives real screens through the Screens helpers, waits with await for the
 * asynchronous loads, and then checks both the views and the server's records for the user it
 * logged in. The search helper types a keyword and fires the keyboard's search action. The
 * openCoupon helper opens a detail by id and returns once its shop has loaded. The held and
 * isFavourite helpers count what the server keeps for one phone number.
 */
package com.elrelia.yuzhengtong.traffic;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.FindFragment;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.CouponSearchActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.awaitToast;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickInDialog;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.fragment;
import static com.elrelia.yuzhengtong.Screens.latestDialog;
import static com.elrelia.yuzhengtong.Screens.open;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tap;
import static com.elrelia.yuzhengtong.Screens.text;
import static com.elrelia.yuzhengtong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of the traffic "Find" tab: search, the traffic coupon detail, getting a coupon, the store. */
@RunWith(AppTestRunner.class)
public class TrafficFindTest {

    /**
     * Creates a fresh user and logs it in with the shared test password. It returns the phone
     * number because that is the key the server's per-user lookups (userCoupons, favorites) take.
     */
    private static String rider() throws Exception {
        String phone = AppTests.newUser();
        AppTests.loginAs(phone, AppTests.PASSWORD);
        return phone;
    }

    /**
     * Counts every coupon row the server holds for this user with the given coupon id, so
     * duplicates add up. The test awaits exactly 1, which fails if getting the coupon once stores
     * two rows.
     */
    private static int held(String phone, int couponId) {
        int n = 0;
        for (Model.UserCoupon c : AppTestRunner.server().userCoupons(phone)) {
            if (c.couponId == couponId) n++;
        }
        return n;
    }

    /**
     * The keyword is set before the IME_ACTION_SEARCH editor action fires, so the action handler
     * reads it. This is the same route as the keyboard's search key, and no search button is
     * pressed.
     */
    private static void search(CouponSearchActivity search, String keyword) {
        search.etSearchContent.setText(keyword);
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The coupon id travels as the "id" extra. A non-null shop is the sign the tests use that the
     * detail's data has arrived, so its text views can be asserted right after this returns.
     */
    private static CouponsDetailActivity openCoupon(int id) {
        CouponsDetailActivity detail = open(CouponsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponsDetailActivity.class).putExtra("id", id));
        await(() -> detail.shop != null);
        return detail;
    }

    /** Find tab -> search -> a result's detail -> get it: the dialog shows it and leads to the traffic "my coupons". */
    @Test
    public void searchOpensTheCouponAndGettingItLeadsToMyCoupons() throws Exception {
        String phone = rider();
        // A rider who has allowed location: the traffic home asks for it otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        TrafficHomeActivity home = open(TrafficHomeActivity.class, new Intent());
        // Page 2 is the Find tab. The tests in this package also use page 1 for the service tab
        // and page 3 for the Mine tab.
        home.setCurrentPage(2);
        FindFragment find = fragment(home, FindFragment.class);
        click(find.getView().findViewById(R.id.tv_search));
        CouponSearchActivity search = follow(home, CouponSearchActivity.class);
        // List.equals is order-sensitive, so the three hot keywords must appear in exactly this
        // order, and nothing else may appear.
        await(() -> texts(search.flexboxSearchFind).equals(List.of("咖啡", "满减", "代金券")));

        search(search, "咖啡");
        // Searching this keyword must give exactly 2 results. containsAll then checks their titles
        // without fixing their order, and the hot-keyword row must be hidden once results are
        // shown.
        await(() -> search.couponListAdapter.getData().size() == 2);
        assertTrue(texts(search.rvContent).containsAll(List.of("10元代金券", "咖啡第二杯半价")));
        assertFalse(search.flexboxSearchFind.isShown());
        // The result order is not fixed here, so the row holding coupon 3002 is picked by id. If
        // row 0 is not 3002, row 1 is taken to be it.
        int row = search.couponListAdapter.getItem(0).getId() == 3002 ? 0 : 1;
        clickRow(search.rvContent, row);
        CouponsDetailActivity detail = follow(search, CouponsDetailActivity.class);
        await(() -> detail.shop != null);
        assertEquals("10元代金券", detail.tvTitle.getText().toString());
        assertEquals("绿城咖啡", detail.tvStoreName.getText().toString());

        // Getting the coupon is checked at the server first: exactly one 3002 row for this user.
        // After that the button's text changes and the button must be disabled, so the coupon
        // can't be got again.
        click(detail.btnImGet);
        await(() -> held(phone, 3002) == 1);
        await(() -> "已领取".contentEquals(detail.btnImGet.getText()));
        assertFalse(detail.btnImGet.isEnabled());
        // The dialog shown after getting the coupon repeats the price (formatted with the currency
        // sign, e.g. 10 becomes "￥10") and the store name.
        Dialog got = latestDialog();
        assertEquals("￥10", text(got, R.id.tvPrice));
        assertEquals("绿城咖啡", text(got, R.id.tvStoreName));
        // The button in the dialog must both dismiss it and start the traffic MyCouponActivity.
        // started asserts on the next activity the detail launched.
        clickInDialog(R.id.btnMyTickets);
        assertFalse(got.isShowing());
        started(detail, MyCouponActivity.class);
    }

    /** The coupon's store: its details and coupons; a favourite is kept at the server; a coupon opens its detail. */
    @Test
    public void storeShowsItsCouponsAndIsFavouritedAtTheServer() throws Exception {
        String phone = rider();
        // Coupon 3001 leads to the store that is favourited below as item type 1, id 1001. The
        // Mine tests also use type 1 for stores and type 3 for coupons.
        CouponsDetailActivity detail = openCoupon(3001);
        click(detail.tvStoreDetail);
        StoreDetailActivity store = follow(detail, StoreDetailActivity.class);
        // Both the store's details and its coupon list load on their own, so the wait covers both.
        // The coupon list must hold exactly 2 coupons.
        await(() -> store.storeDetail != null && store.couponAdapter.getData().size() == 2);
        assertEquals("金水生活馆", store.tvStoreName.getText().toString());
        assertTrue(texts(store.rvContent).containsAll(List.of("满100减20", "5元无门槛券")));

        // Each tap toggles the favourite. The label flips, and the server record for (type 1, id
        // 1001) is added on the first tap and removed on the second, so the favourite state lives
        // at the server.
        tap(store.tvLike);
        await(() -> "取消收藏".contentEquals(store.tvLike.getText()));
        assertTrue(isFavourite(phone, 1, 1001));
        tap(store.tvLike);
        await(() -> "收藏".contentEquals(store.tvLike.getText()));
        assertFalse(isFavourite(phone, 1, 1001));

        clickRow(store.rvContent, 1);
        // The started detail's "id" extra must equal the id of the adapter item at the clicked
        // row, whatever order the coupons came in.
        assertEquals(store.couponAdapter.getItem(1).getId(), started(store, CouponsDetailActivity.class).getIntExtra("id", 0));
    }

    /** Search rules: an empty keyword is refused; no match shows the empty page; a searched keyword is history next time. */
    @Test
    public void searchRefusesEmptyShowsNoMatchAndKeepsHistory() throws Exception {
        rider();
        CouponSearchActivity search = open(CouponSearchActivity.class, new Intent());
        // The request count is taken before searching. A keyword of only spaces must be refused
        // with a toast and must send no /api/coupon/list request, so the count stays the same.
        int asked = AppTestRunner.server().requests("/api/coupon/list");
        search(search, "  ");
        awaitToast("请输入搜索关键词");
        assertEquals(asked, AppTestRunner.server().requests("/api/coupon/list"));

        search(search, "火锅");
        // A keyword with no match shows the empty-page hint and leaves the adapter empty. History
        // is hidden while results or the empty page are shown.
        await(() -> "没有找到相关内容".equals(hint(search)));
        assertEquals(0, search.couponListAdapter.getData().size());
        assertFalse(search.flexboxHistory.isShown());

        // A new activity instance still lists the earlier keyword, so history outlives the
        // activity. The exact list also proves that the refused blank search was not recorded.
        CouponSearchActivity again = open(CouponSearchActivity.class, new Intent());
        assertEquals(List.of("火锅"), texts(again.flexboxHistory));
        // Tapping a history chip runs that keyword's search again, which reaches the same empty
        // page.
        click(again.flexboxHistory.getChildAt(0));
        await(() -> "没有找到相关内容".equals(hint(again)));
    }

    /** The traffic detail: a guest is asked to log in before getting or favouriting; a sold-out coupon can't be got. */
    @Test
    public void guestIsSentToLoginAndSoldOutCannotBeGot() throws Exception {
        // rider() is not called, so this detail is seen by a guest. Both getting the coupon and
        // favouriting must raise the login confirm, and confirming must start LoginActivity.
        CouponsDetailActivity guest = openCoupon(3002);
        click(guest.btnImGet);
        assertEquals("您还未登录，请先登录。", text(latestDialog(), R.id.dlgConfirmMessage));
        clickInDialog(R.id.dlgConfirmOk);
        started(guest, LoginActivity.class);
        tap(guest.tvLike);
        clickInDialog(R.id.dlgConfirmOk);
        started(guest, LoginActivity.class);

        // Coupon 3004 is sold out when it loads, so its button already shows the sold-out label
        // and is disabled, before any click.
        CouponsDetailActivity soldOut = openCoupon(3004);
        assertEquals("已抢光", soldOut.btnImGet.getText().toString());
        assertFalse(soldOut.btnImGet.isEnabled());
    }

    /**
     * Returns null until the hint layout has created its text view. This lets await keep polling
     * instead of throwing.
     */
    private static String hint(CouponSearchActivity search) {
        return search.hintLayout.hintView == null ? null : search.hintLayout.hintView.getText().toString();
    }

    /**
     * True when this user holds a server favourite matching both the item type and the item id.
     */
    private static boolean isFavourite(String phone, int type, int id) {
        for (Model.Favorite f : AppTestRunner.server().favorites(phone)) {
            if (f.itemType == type && f.itemId == id) return true;
        }
        return false;
    }
}
