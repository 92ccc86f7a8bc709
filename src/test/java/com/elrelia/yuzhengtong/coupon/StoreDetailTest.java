/*
 * Robolectric tests of the store detail screen against the server model: its details and coupon
 * list, the favourite toggle, a coupon row opening its detail, a guest's favourite tap, an unknown
 * store id, and dialling. openStore opens the screen by store id and waits for storeEntity, so
 * each test reads a loaded screen. Asynchronous replies are awaited by condition, and changes such
 * as favourites are checked on the server through AppTests as well as on the labels.
 */
package com.elrelia.yuzhengtong.coupon;

import android.Manifest;
import android.content.Intent;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StoreDetailTest {

    private static StoreDetailActivity openStore(int id) {
        StoreDetailActivity store = Screens.open(StoreDetailActivity.class, new Intent().putExtra("id", id));
        // A non-null storeEntity marks the store reply as applied.
        AppTests.await(() -> store.storeEntity != null);
        return store;
    }

    /** The store's details and coupons, a coupon opens its detail, favourite add and cancel. */
    @Test
    public void storeDetailCouponsAndFavourite() throws Exception {
        // Cancelling the favourite first makes the start state "not a favourite", whatever earlier
        // runs left.
        AppTests.post(AppTests.loginDemo(), "/api/user/favorite/cancel", "itemId", "1001", "itemType", "1");
        StoreDetailActivity store = openStore(1001);
        assertEquals("金水生活馆", store.tvStoreName.getText().toString());
        assertEquals("营业时间：09:00-21:00", store.tvStoreOpenTime.getText().toString());
        // The coupon list fills from its own reply, so it is waited for; row 1 is the sold-out
        // coupon, and Screens.row lays the list out so its row exists.
        AppTests.await(() -> store.couponAdapter.getData().size() == 2);
        assertEquals("已抢光", Screens.text(Screens.row(store.rvContent, 1), R.id.btnStatus));

        // On this screen the label reads 收藏, not the coupon screen's 添加收藏.
        assertEquals("收藏", store.tvLike.getText().toString());
        Screens.tap(store.tvLike);
        AppTests.await(() -> AppTests.isFavourite(1, 1001));
        AppTests.await(() -> "取消收藏".equals(store.tvLike.getText().toString()));
        Screens.tap(store.tvLike);
        AppTests.await(() -> !AppTests.isFavourite(1, 1001));
        AppTests.await(() -> "收藏".equals(store.tvLike.getText().toString()));

        // Row 0 is coupon 3001, whose id goes out in the "id" extra.
        Screens.clickRow(store.rvContent, 0);
        assertEquals(3001, Screens.started(store, CouponsDetailActivity.class).getIntExtra("id", 0));
    }

    /** A guest's favourite tap asks to log in and sends nothing; an unknown store shows the server's message. */
    @Test
    public void guestFavouriteAndMissingStore() {
        StoreDetailActivity store = openStore(1002);
        // The demo user's favourite count before the tap; the same count after it shows the guest
        // tap sent nothing.
        int before = AppTestRunner.server().favorites(AppTests.DEMO_PHONE).size();
        Screens.tap(store.tvLike);
        Screens.clickInDialog(R.id.dlgConfirmOk);
        Screens.started(store, LoginActivity.class);
        assertEquals(before, AppTestRunner.server().favorites(AppTests.DEMO_PHONE).size());

        // Store 999 is opened directly rather than with openStore, whose wait needs a non-null
        // storeEntity that an unknown id never sets.
        StoreDetailActivity missing = Screens.open(StoreDetailActivity.class, new Intent().putExtra("id", 999));
        AppTests.await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, missing.storeEntity);
    }

    /** Calling from the store screen: with CALL_PHONE granted the store's number goes to the dialler. */
    @Test
    public void callStoreDials() {
        AppTests.registerDialler();
        // With CALL_PHONE granted beforehand there is no permission request, so the tap goes
        // straight to the dialler with store 1001's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        StoreDetailActivity store = openStore(1001);
        Screens.click(store.flCallPhone);
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-60000001", dial.getDataString());
    }
}
