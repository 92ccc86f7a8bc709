/*
 * Tests MyLikesActivity's stores tab (page 0) and coupons tab (page 1) as the demo user: edit
 * mode, selection, single and batch deletion. Each test shapes the server's favourites first
 * through the favorite add and cancel endpoints, with itemType 1 for stores and 3 for coupons. It
 * then waits on the tab's adapter data and checks the outcome both in the rows and through
 * AppTests.isFavourite(itemType, itemId).
 */
package com.elrelia.yuzhengtong.user;

import android.content.Intent;
import android.view.View;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.user.fragment.MyLikeTicketsFragment;
import com.elrelia.yuzhengtong.project.user.fragment.MyLikesStoresFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MyLikesTest {

    /** The favourite stores, edit mode, select all, batch delete; the rows and the server empty. */
    @Test
    public void batchDeleteFavouriteStores() throws Exception {
        UserEntity user = AppTests.loginDemo();
        // Two store favourites, 1001 and 1002, so select-all has two rows to tick.
        AppTests.post(user, "/api/user/favorite/add", "itemId", "1001", "itemType", "1");
        AppTests.post(user, "/api/user/favorite/add", "itemId", "1002", "itemType", "1");
        MyLikesActivity likes = Screens.open(MyLikesActivity.class, new Intent());
        MyLikesStoresFragment stores = (MyLikesStoresFragment) likes.pagerAdapter.getItem(0);
        AppTests.await(() -> stores.adapter.getData().size() == 2);
        assertEquals("绿城咖啡", Screens.text(Screens.row(stores.rvContent, 0), R.id.tvStoreName));
        // Tapping row 1 opens store 1001's detail, passed as the "id" extra.
        Screens.clickRow(stores.rvContent, 1);
        assertEquals(1001, Screens.started(likes, StoreDetailActivity.class).getIntExtra("id", 0));

        // The select-all box and delete button stay hidden until manage mode is entered.
        assertFalse("no 全选/删除 before 管理", stores.cbCheckAll.isShown() || stores.btnDelete.isShown());
        assertEquals("管理", likes.getTitleBar().getRightTitle().toString());
        // The title bar's right view toggles manage mode on the activity.
        Screens.tap(likes.getTitleBar().getRightView());
        assertTrue(likes.isManaging);
        Screens.tap(stores.cbCheckAll);
        // Select-all ticks both rows, and the button label shows the count.
        assertEquals("删除(2)", stores.btnDelete.getText().toString());
        Screens.tap(stores.btnDelete);
        AppTests.await(() -> stores.adapter.getData().isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Both stores are removed on the server, not just from the list.
        assertFalse(AppTests.isFavourite(1, 1001) || AppTests.isFavourite(1, 1002));
        assertFalse(likes.isManaging);
        // Emptying the list also ends edit mode and hides its bottom bar.
        assertFalse("edit mode and its bar end with the last store", stores.editMode || stores.rlEditBottomOperation.isShown());
    }

    /** Coupon favourites: one row ticked in edit mode is deleted, the other stays, here and on the server. */
    @Test
    public void deleteOneFavouriteCoupon() throws Exception {
        UserEntity user = AppTests.loginDemo();
        // Cancelling first makes the following adds create fresh favourites whatever the demo user
        // held before.
        AppTests.post(user, "/api/user/favorite/cancel", "itemId", "3001", "itemType", "3");
        AppTests.post(user, "/api/user/favorite/cancel", "itemId", "3002", "itemType", "3");
        AppTests.post(user, "/api/user/favorite/add", "itemId", "3001", "itemType", "3");
        AppTests.post(user, "/api/user/favorite/add", "itemId", "3002", "itemType", "3");
        MyLikesActivity likes = Screens.open(MyLikesActivity.class, new Intent());
        likes.vpContent.setCurrentItem(1);
        // Runs the main looper's pending work from the page switch before the fragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MyLikeTicketsFragment coupons = (MyLikeTicketsFragment) likes.pagerAdapter.getItem(1);
        // At least two, since the demo user may hold other coupon favourites.
        AppTests.await(() -> coupons.adapter.getData().size() >= 2);
        // The test expects 3002, the coupon added last, at row 0.
        assertEquals(3002, coupons.adapter.getItem(0).getId());
        Screens.clickRow(coupons.rvContent, 0);
        assertEquals(3002, Screens.started(likes, CouponsDetailActivity.class).getIntExtra("id", 0));

        // Same as tapping the title's right view; the argument is not used by this path.
        likes.onRightClick(null);
        assertTrue(coupons.editing);
        // Ticks only row 0, coupon 3002.
        Screens.row(coupons.rvContent, 0).findViewById(R.id.cbLikes).performClick();
        Screens.click(coupons.btnDelete);
        // Coupon 3002 is gone on the server, then 3001 moves up to row 0 and stays a favourite.
        AppTests.await(() -> !AppTests.isFavourite(3, 3002));
        AppTests.await(() -> coupons.adapter.getData().get(0).getId() == 3001);
        assertTrue(AppTests.isFavourite(3, 3001));
    }

    /** Edit mode is refused on an empty tab; a row's own unlike asks first, then deletes just that store. */
    @Test
    public void emptyTabAndSingleUnlike() throws Exception {
        UserEntity user = AppTests.loginDemo();
        // Removes both store favourites so the stores tab loads empty.
        AppTests.post(user, "/api/user/favorite/cancel", "itemId", "1001", "itemType", "1");
        AppTests.post(user, "/api/user/favorite/cancel", "itemId", "1002", "itemType", "1");
        MyLikesActivity empty = Screens.open(MyLikesActivity.class, new Intent());
        MyLikesStoresFragment none = (MyLikesStoresFragment) empty.pagerAdapter.getItem(0);
        // The hint layout showing marks the empty list as loaded.
        AppTests.await(() -> none.hintLayout.getVisibility() == View.VISIBLE);
        empty.onRightClick(null);
        // Manage mode is refused while there is nothing to manage.
        assertFalse(empty.isManaging);

        AppTests.post(user, "/api/user/favorite/add", "itemId", "1002", "itemType", "1");
        // A new activity instance, so the list reloads with the one favourite just added.
        MyLikesActivity likes = Screens.open(MyLikesActivity.class, new Intent());
        MyLikesStoresFragment stores = (MyLikesStoresFragment) likes.pagerAdapter.getItem(0);
        AppTests.await(() -> stores.adapter.getData().size() == 1);
        Screens.click(Screens.row(stores.rvContent, 0).findViewById(R.id.tvUnLike));
        // The row's unlike asks for confirmation before deleting anything.
        assertEquals("确定删除收藏？", Screens.text(Screens.latestDialog(), R.id.dlgConfirmMessage));
        Screens.clickInDialog(R.id.dlgConfirmOk);
        AppTests.await(() -> !AppTests.isFavourite(1, 1002));
        AppTests.await(() -> stores.adapter.getData().isEmpty());
    }
}
