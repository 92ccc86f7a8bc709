/*
 * Robolectric tests of the traffic Mine tab's counts, my coupons with a coupon's ticket, and
 * favourites. rider() logs in a fresh user and keeps its phone number and session in fields.
 * receive and favourite use that session to post straight to the server API, so the tests seed
 * coupons and favourites without going through the UI. openMine grants location and opens page 3.
 * couponTab switches a ViewPager page and idles the main looper before fetching that page's
 * fragment. rowOf and isFavourite read state back for the assertions.
 */
package com.elrelia.yuzhengtong.traffic;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MyCouponEntity;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.MineFragment;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.ShowTicketsActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.MyCouponFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.awaitToast;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.fragment;
import static com.elrelia.yuzhengtong.Screens.open;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of the traffic "Mine" tab: the counts, my coupons and a coupon's ticket, favourites. */
@RunWith(AppTestRunner.class)
public class TrafficMineTest {

    /**
     * Both fields are set only by rider(). The guest test doesn't call rider(), so it leaves them
     * null and uses none of the helpers that read them.
     */
    private String phone;
    private UserEntity user;

    private void rider() throws Exception {
        phone = AppTests.newUser();
        user = AppTests.loginAs(phone, AppTests.PASSWORD);
    }

    /**
     * Posts as the logged-in user and fails with the whole response unless its code is 200. It
     * returns data.id, the user-coupon id. This is not the coupon id passed in, and it is what the
     * ticket's couponId and rowOf are compared with.
     */
    private int receive(int couponId) throws Exception {
        JsonObject got = AppTests.post(user, "/api/coupon/code/receive", "couponId", String.valueOf(couponId));
        assertEquals(got.toString(), 200, got.get("code").getAsInt());
        return got.getAsJsonObject("data").get("id").getAsInt();
    }

    /**
     * Adds a favourite at the server without checking the response. Item type 1 is used for stores
     * and 3 for coupons in these tests.
     */
    private void favourite(int itemType, int itemId) throws Exception {
        AppTests.post(user, "/api/user/favorite/add", "itemId", String.valueOf(itemId), "itemType", String.valueOf(itemType));
    }

    /**
     * Without the granted location permissions, the traffic home asks for them.
     */
    private MineFragment openMine() {
        // A rider who has allowed location: the traffic home asks for it otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        TrafficHomeActivity home = open(TrafficHomeActivity.class, new Intent());
        home.setCurrentPage(3);
        return fragment(home, MineFragment.class);
    }

    /**
     * Idling the main looper after switching pages lets the pager create and attach the page's
     * fragment. Only then is the fragment fetched from the pager adapter by the same position.
     */
    private static MyCouponFragment couponTab(MyCouponActivity coupons, int position) {
        coupons.vpContent.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (MyCouponFragment) ((MyCouponActivity.MyCouponPagerAdapter) coupons.vpContent.getAdapter()).getItem(position);
    }

    /**
     * Returns the row index of the user coupon with this id, or -1 when it isn't listed. Awaiting
     * 0 therefore also requires it to be the first row.
     */
    private static int rowOf(MyCouponFragment tab, int userCouponId) {
        List<MyCouponEntity> rows = tab.adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == userCouponId) return i;
        }
        return -1;
    }

    private boolean isFavourite(int type, int id) {
        for (Model.Favorite f : AppTestRunner.server().favorites(phone)) {
            if (f.itemType == type && f.itemId == id) return true;
        }
        return false;
    }

    /** A guest is asked to log in and sees no vehicle section. */
    @Test
    public void guestSeesNoVehicleSection() {
        MineFragment mine = openMine();
        // With no login the nickname shows the login prompt, and the vehicle section's heading is
        // absent.
        assertEquals("请登录", mine.tvNickname.getText().toString());
        assertFalse(texts(mine.getView()).contains("我的车辆"));
    }

    /** The counts of the server; the coupon entry lists the unused coupon, whose ticket shows its code and QR. */
    @Test
    public void countsAndMyCouponOpensItsTicket() throws Exception {
        rider();
        int id = receive(3002);
        favourite(1, 1001);
        favourite(3, 3003);
        MineFragment mine = openMine();
        // One received coupon and two favourites (one store, one coupon) must show as the counts
        // "1张待消费" and "2个". The wait covers both because they load asynchronously.
        await(() -> "1张待消费".contentEquals(mine.tvCouponNumber.getText()) && "2个".contentEquals(mine.tvCollectNumber.getText()));

        click(mine.llCoupon);
        MyCouponActivity coupons = follow(mine.getActivity(), MyCouponActivity.class);
        // Tab 0 is the unused tab. It must list exactly the one received coupon, with its price,
        // title and store.
        assertEquals("未使用", coupons.tabLayout.getTabAt(0).getText().toString());
        MyCouponFragment unused = couponTab(coupons, 0);
        await(() -> unused.adapter.getData().size() == 1);
        assertTrue(texts(unused.rvContent).containsAll(List.of("￥10", "10元代金券", "绿城咖啡")));
        clickRow(unused.rvContent, 0);
        ShowTicketsActivity ticket = follow(coupons, ShowTicketsActivity.class);
        // The ticket is opened for the user-coupon id that receive returned.
        assertEquals(id, ticket.couponId);
        // The code text and the QR bitmap arrive asynchronously. The code must match the server's
        // code for the user's only coupon, so get(0) is enough.
        await(() -> ticket.tvTicketNum.getText().length() > 0 && ticket.ivQr.getDrawable() instanceof BitmapDrawable);
        assertEquals(AppTestRunner.server().userCoupons(phone).get(0).couponCode, ticket.tvTicketNum.getText().toString());
        assertEquals("￥10", ticket.tvPrice.getText().toString());
        assertEquals("10元代金券", ticket.tvTicketName.getText().toString());
    }

    /** A used coupon is on the used tab (not the unused one), where rows don't open. */
    @Test
    public void usedCouponIsOnTheUsedTabAndDoesNotOpen() throws Exception {
        rider();
        int id = receive(3002);
        // Marks the received coupon as used at the server, so the pending count drops to 0.
        assertTrue(AppTestRunner.server().useCoupon(id));
        MineFragment mine = openMine();
        await(() -> "0张待消费".contentEquals(mine.tvCouponNumber.getText()));
        click(mine.llCoupon);
        MyCouponActivity coupons = follow(mine.getActivity(), MyCouponActivity.class);
        // Tab 1 is the used tab, where the coupon must be the first row. The unused tab must be
        // empty with its hint shown.
        MyCouponFragment used = couponTab(coupons, 1);
        await(() -> rowOf(used, id) == 0);
        MyCouponFragment unused = couponTab(coupons, 0);
        await(() -> unused.hintLayout.getVisibility() == View.VISIBLE && unused.adapter.getData().isEmpty());
        clickRow(used.rvContent, 0);
        // Drains every activity the coupon screen started. None may be ShowTicketsActivity, and
        // intents without a component are allowed. The loop ends when the queue returns null.
        for (Intent next; (next = shadowOf(coupons).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null
                    && ShowTicketsActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** Favourites: the store tab opens the traffic store, the coupon tab opens the coupon; deleting in edit mode removes them at the server. */
    @Test
    public void favouritesOpenStoresAndCouponsAndDelete() throws Exception {
        rider();
        favourite(1, 1001);
        favourite(3, 3003);
        MineFragment mine = openMine();
        click(mine.llCollect);
        MyLikesActivity likes = follow(mine.getActivity(), MyLikesActivity.class);
        // Favourites page 0 lists stores. Clicking a store must open the traffic
        // StoreDetailActivity with its id, 1001.
        RecyclerView stores = likes.pagerAdapter.getItem(0).getView().findViewById(R.id.rvContent);
        await(() -> texts(stores).contains("金水生活馆"));
        clickRow(stores, 0);
        assertEquals(1001, started(likes, StoreDetailActivity.class).getIntExtra("id", 0));

        // The looper is idled after switching to page 1 so the coupon favourites page has its view
        // before it is searched.
        likes.vpContent.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View couponPage = likes.pagerAdapter.getItem(1).getView();
        RecyclerView coupons = couponPage.findViewById(R.id.rvContent);
        await(() -> texts(coupons).contains("咖啡第二杯半价"));
        clickRow(coupons, 0);
        // A favourited coupon opens the CouponsDetailActivity of the project.coupon.activity
        // package, named in full here because the traffic one is a different class.
        assertEquals(3003, started(likes, com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity.class)
                .getIntExtra("id", 0));

        // A null view is passed to the right-click handler, which is the title bar's edit button,
        // and that handler must turn edit mode on.
        likes.onRightClick(null);
        assertTrue(likes.editMode);
        // Deleting with nothing selected must only show a toast. Checking all then selects the
        // single coupon row, and the button's label counts it as "删除(1)".
        click(couponPage.findViewById(R.id.btnDelete));
        awaitToast("至少选中一项删除");
        click(couponPage.findViewById(R.id.cbCheckAll));
        assertEquals("删除(1)", ((android.widget.TextView) couponPage.findViewById(R.id.btnDelete)).getText().toString());
        click(couponPage.findViewById(R.id.btnDelete));
        // The delete must remove the coupon favourite at the server, empty the list and leave edit
        // mode. The store favourite on the other page must stay.
        await(() -> !isFavourite(3, 3003));
        await(() -> ((BaseQuickAdapter<?, ?>) coupons.getAdapter()).getData().isEmpty());
        assertFalse(likes.editMode);
        assertTrue(isFavourite(1, 1001));
    }
}
