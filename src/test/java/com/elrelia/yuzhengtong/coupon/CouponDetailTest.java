/*
 * Robolectric tests of the coupon detail screen against the server model returned by
 * AppTestRunner.server(): getting a coupon, the login prompt for a guest, sold-out and per-user
 * limits, favourites, the store link, and calling the store. openCoupon opens the screen by coupon
 * id and waits until the shop is filled in, so each test reads a loaded screen. held counts the
 * demo user's copies of a coupon straight from the server's data, so a claim is checked on the
 * server and not only on screen. Server replies arrive asynchronously, so the tests wait on
 * conditions with AppTests.await instead of stepping the clock.
 */
package com.elrelia.yuzhengtong.coupon;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CouponDetailTest {

    private static CouponsDetailActivity openCoupon(int id) {
        CouponsDetailActivity detail = Screens.open(CouponsDetailActivity.class, new Intent().putExtra("id", id));
        // A non-null shop marks the detail reply as applied; fields read before that would still
        // be empty.
        AppTests.await(() -> detail.shop != null);
        return detail;
    }

    /**
     * A user can hold several copies of one coupon, so matching entries are counted rather than
     * tested for presence.
     */
    private static int held(int couponId) {
        int n = 0;
        for (Model.UserCoupon c : AppTestRunner.server().userCoupons(AppTests.DEMO_PHONE)) {
            if (c.couponId == couponId) n++;
        }
        return n;
    }

    /** The detail, then getting the coupon, its dialog, and on to "my coupons". */
    @Test
    public void getCouponShowsItAndOpensMyCoupons() throws Exception {
        AppTests.loginDemo();
        CouponsDetailActivity detail = openCoupon(3002);
        assertEquals("10元代金券", detail.tvTitle.getText().toString());
        assertEquals("绿城咖啡", detail.tvStoreName.getText().toString());
        // The count is taken before the tap, so the check holds whatever coupons earlier claims
        // left, and waiting for before + 1 requires exactly one new copy.
        int before = held(3002);

        Screens.click(detail.btnImGet);
        AppTests.await(() -> held(3002) == before + 1);
        AppTests.await(() -> "已领取".equals(detail.btnImGet.getText().toString()));
        assertFalse(detail.btnImGet.isEnabled());
        // The dialog shown last after the claim shows the coupon's price and store.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥10", Screens.text(dialog, R.id.tvPrice));
        assertEquals("绿城咖啡", Screens.text(dialog, R.id.tvStoreName));

        Screens.clickInDialog(R.id.btnMyTickets);
        // The start is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Not logged in: getting a coupon asks to log in and opens LoginActivity; nothing is sent. */
    @Test
    public void guestIsSentToLogin() {
        CouponsDetailActivity detail = openCoupon(3001);
        int before = AppTestRunner.server().userCoupons(AppTests.DEMO_PHONE).size();
        Screens.click(detail.btnImGet);
        // OK in the login prompt leads to LoginActivity; the favourite label below gives the same
        // prompt.
        Screens.clickInDialog(R.id.dlgConfirmOk);
        Screens.started(detail, LoginActivity.class);
        // The favourite label is touched through the window with a real DOWN and UP, so it must be
        // laid out and reachable, not just clickable.
        Screens.tap(detail.tvLike);
        Screens.clickInDialog(R.id.dlgConfirmOk);
        Screens.started(detail, LoginActivity.class);
        // The demo user's coupon count on the server is unchanged, so neither tap sent a request.
        assertEquals(before, AppTestRunner.server().userCoupons(AppTests.DEMO_PHONE).size());
    }

    /** A sold-out coupon can't be got; one the user already holds up to its limit is refused with the server's message. */
    @Test
    public void soldOutAndLimitReached() throws Exception {
        UserEntity user = AppTests.loginDemo();
        CouponsDetailActivity soldOut = openCoupon(3004);
        // Coupon 3004 is sold out in the server data, so the button is disabled and shows 已抢光
        // before any tap.
        assertFalse(soldOut.btnImGet.isEnabled());
        assertEquals("已抢光", soldOut.btnImGet.getText().toString());

        // The coupon is claimed through the API first, so the user already holds it up to its
        // limit and the tap below is refused.
        AppTests.post(user, "/api/coupon/code/receive", "couponId", "3001");
        int before = held(3001);
        CouponsDetailActivity limited = openCoupon(3001);
        Screens.click(limited.btnImGet);
        AppTests.await(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button stays enabled and the held count stays the same.
        assertTrue(limited.btnImGet.isEnabled());
        assertEquals(before, held(3001));
    }

    /** The favourite on the coupon screen: add, then cancel it; the label follows the server. */
    @Test
    public void favouriteAddAndCancel() throws Exception {
        // Cancelling first makes the starting state "not a favourite", whatever earlier runs left.
        AppTests.post(AppTests.loginDemo(), "/api/user/favorite/cancel", "itemId", "3003", "itemType", "3");
        CouponsDetailActivity detail = openCoupon(3003);
        assertEquals("添加收藏", detail.tvLike.getText().toString());
        Screens.tap(detail.tvLike);
        // Both the server's favourite record and the label are awaited, so the label is checked
        // against the server and not only the tap.
        AppTests.await(() -> AppTests.isFavourite(3, 3003));
        AppTests.await(() -> "取消收藏".equals(detail.tvLike.getText().toString()));
        Screens.tap(detail.tvLike);
        AppTests.await(() -> !AppTests.isFavourite(3, 3003));
        AppTests.await(() -> "添加收藏".equals(detail.tvLike.getText().toString()));
    }

    /** The store block opens the coupon's store. */
    @Test
    public void storeLinkOpensStore() {
        CouponsDetailActivity detail = openCoupon(3001);
        Screens.click(detail.tvStoreDetail);
        // Coupon 3001 belongs to store 1001, and that id travels in the "id" extra.
        assertEquals(1001, Screens.started(detail, StoreDetailActivity.class).getIntExtra("id", 0));
    }

    /** Calling the store asks for CALL_PHONE; a refusal explains and offers the settings; a grant dials. */
    @Test
    public void callStoreAfterPermission() {
        AppTests.registerDialler();
        CouponsDetailActivity detail = openCoupon(3002);
        Screens.click(detail.llCallPhone2Store);
        // Refusing returns the request, whose first permission must be CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, AppTests.answerPermissions(detail, false).requestedPermissions[0]);
        // The explaining dialog appears only after the refusal is handled, so it is waited for.
        AppTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("拨打电话需要您同意拨打电话权限。", Screens.text(ShadowDialog.getLatestDialog(), R.id.dlgConfirmMessage));
        Screens.clickInDialog(R.id.dlgConfirmOk);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());

        // A second tap asks again; this time the grant dials the store's number.
        Screens.click(detail.llCallPhone2Store);
        assertEquals(Manifest.permission.CALL_PHONE, AppTests.answerPermissions(detail, true).requestedPermissions[0]);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-60000002", dial.getDataString());
    }
}
