/*
 * Checks MyCouponActivity's unused and used tabs with coupons received through the stub's API as
 * the demo user. Each test posts a receive request for couponId 3002, opens the activity with
 * Screens.open and takes a tab's fragment through tab(). It then waits until rowOf finds the
 * coupon's row. rowOf matches rows by the user-coupon id the receive response returns, not by the
 * coupon id 3002.
 */
package com.elrelia.yuzhengtong.user;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.http.entity.MyCouponListPageEntity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.user.activity.ShowTicketsActivity;
import com.elrelia.yuzhengtong.project.user.fragment.MyCouponFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyCouponTest {

    /**
     * Linear search over the adapter's rows; -1 when absent, used both as a wait condition and to
     * assert a coupon is missing from a tab.
     */
    private static int rowOf(MyCouponFragment tab, int userCouponId) {
        java.util.List<MyCouponListPageEntity.CouponEntity> rows = tab.adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == userCouponId) return i;
        }
        return -1;
    }

    private static MyCouponFragment tab(MyCouponActivity coupons, int position) {
        // Selects the page first, then takes the fragment the pager adapter gives for that
        // position.
        coupons.vpContent.setCurrentItem(position);
        return (MyCouponFragment) ((MyCouponActivity.CouponPagerAdapter) coupons.vpContent.getAdapter()).getItem(position);
    }

    /** A got coupon is on the unused tab; tapping it shows its code and QR. */
    @Test
    public void unusedCouponShowsCodeAndQr() throws Exception {
        JsonObject got = AppTests.post(AppTests.loginDemo(), "/api/coupon/code/receive", "couponId", "3002")
                .getAsJsonObject("data");
        // The user-coupon id of this receipt, which is what the tab's rows carry.
        int id = got.get("id").getAsInt();
        MyCouponActivity coupons = Screens.open(MyCouponActivity.class, new Intent());
        assertEquals("未使用", coupons.tabLayout.getTabAt(0).getText().toString());
        MyCouponFragment unused = tab(coupons, 0);
        AppTests.await(() -> rowOf(unused, id) >= 0);

        // The row tap starts ShowTicketsActivity; its intent is read from the application shadow
        // and opened for real.
        Screens.clickRow(unused.rvContent, rowOf(unused, id));
        ShowTicketsActivity show = Screens.open(ShowTicketsActivity.class,
                shadowOf(coupons.getApplication()).getNextStartedActivity());
        // Waits for both the code text and a bitmap QR, since the QR appears separately from the
        // text.
        AppTests.await(() -> show.tvTicketNum.getText().length() > 0 && show.ivQr.getDrawable() instanceof BitmapDrawable);
        assertEquals(got.get("couponCode").getAsString(), show.tvTicketNum.getText().toString());
        assertEquals("￥10", show.tvPrice.getText().toString());
        assertEquals("绿城咖啡", show.tvStoreName.getText().toString());
    }

    /** A used coupon moves to the used tab, where rows don't open. */
    @Test
    public void usedCouponIsOnUsedTabAndDoesNotOpen() throws Exception {
        int id = AppTests.post(AppTests.loginDemo(), "/api/coupon/code/receive", "couponId", "3002")
                .getAsJsonObject("data").get("id").getAsInt();
        // Marks the coupon used directly in the stub; true means the id was found.
        assertTrue(AppTestRunner.server().useCoupon(id));
        MyCouponActivity coupons = Screens.open(MyCouponActivity.class, new Intent());
        MyCouponFragment used = tab(coupons, 1);
        // The adapter may not exist yet when the page is first shown, hence the null check.
        AppTests.await(() -> used.adapter != null && rowOf(used, id) >= 0);
        // The used coupon is no longer on the unused tab.
        assertEquals(-1, rowOf(tab(coupons, 0), id));
        Screens.clickRow(used.rvContent, rowOf(used, id));
        assertNull(shadowOf(coupons.getApplication()).getNextStartedActivity());
    }

    /** Showing a coupon that isn't the user's shows the server's message. */
    @Test
    public void foreignCouponIsRefused() throws Exception {
        AppTests.loginDemo();
        // An id the demo user does not own; the toast carries the server's refusal.
        Screens.open(ShowTicketsActivity.class, new Intent().putExtra("id", 987654));
        AppTests.await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
