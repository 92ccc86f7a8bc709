/*
 * Walks the local-life coupon screens against the stub server's data: the home page's categories
 * and recommended coupons, a category's coupon list and the detail it opens, the full category
 * list, and keyword search. Each test opens a screen with Screens.open and waits with
 * AppTests.await until the adapters hold the expected counts. It then clicks rows and checks the
 * extras of the screen that starts. The names, counts and ids expected here (3 categories, ids
 * 3001, 3003 and 63) are what the server returns, so changing its data means changing these
 * values.
 */
package com.elrelia.yuzhengtong.locallive;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.fragment.CouponsFragment;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveActivity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveCategoryCouponActivity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveMoudleMoreActivity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LocalLiveTest {

    /** Categories and recommended coupons, a category's coupons, then a coupon's detail. */
    @Test
    public void browseCategoryCouponsToDetail() {
        LocalLiveActivity home = Screens.open(LocalLiveActivity.class, new Intent());
        // Both adapters must be filled before a row is read, otherwise row 0 of rvRecommend may
        // not be bound yet.
        AppTests.await(() -> home.categoryAdapter.getData().size() == 3
                && home.couponAdapter.getData().size() == 2);
        assertEquals("满100减20", Screens.text(Screens.row(home.rvRecommend, 0), R.id.tvTicketName));

        Screens.clickRow(home.rvMoudle, 0);
        LocalLiveCategoryCouponActivity category = Screens.follow(home, LocalLiveCategoryCouponActivity.class);
        // The category screen shows its coupons in a CouponsFragment inside fl_content; the cast
        // fails if another fragment is there.
        Fragment shown = category.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        CouponsFragment coupons = (CouponsFragment) shown;
        AppTests.await(() -> coupons.adapter.getData().size() == 2);
        assertEquals("10元代金券", Screens.text(Screens.row(coupons.rvContent, 0), R.id.tvTicketName));
        assertEquals("不限量", Screens.text(Screens.row(coupons.rvContent, 0), R.id.tvStokeNum));

        Screens.clickRow(coupons.rvContent, 1);
        // The detail start is read from the application's shadow rather than the category
        // activity's.
        Intent detail = shadowOf(category.getApplication()).getNextStartedActivity();
        assertEquals(CouponsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the category's second coupon, id 3003; the default 0 would mean the extra is
        // missing.
        assertEquals(3003, detail.getIntExtra("id", 0));
    }

    /** The "more" page lists every coupon category and opens the chosen one. */
    @Test
    public void moreCategoriesOpenCategoryCoupons() {
        LocalLiveMoudleMoreActivity more = Screens.open(LocalLiveMoudleMoreActivity.class, new Intent());
        AppTests.await(() -> more.categoryAdapter.getData().size() == 3);
        // Index 2 is the last of the three categories, whose name and id the started Intent must
        // carry.
        Screens.clickRow(more.rvContent, 2);
        Intent next = Screens.started(more, LocalLiveCategoryCouponActivity.class);
        assertEquals("休闲", next.getStringExtra("name"));
        assertEquals(63, next.getIntExtra("id", 0));
    }

    /** Search finds coupons by name or shop; a blank keyword is refused; cancel clears the list. */
    @Test
    public void searchByKeyword() {
        LocalLiveSearchActivity search = Screens.open(LocalLiveSearchActivity.class, new Intent());
        // A keyword of spaces only counts as blank and is refused with a toast.
        search.etSearchContent.setText("   ");
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        search.etSearchContent.setText("绿城");
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword matches two coupons; the next, narrower keyword replaces the list with the
        // one coupon 3001.
        AppTests.await(() -> search.couponAdapter.getData().size() == 2);
        search.etSearchContent.setText("满100");
        search.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTests.await(() -> search.couponAdapter.getData().size() == 1);
        Screens.clickRow(search.rvContent, 0);
        assertEquals(3001, Screens.started(search, CouponsDetailActivity.class).getIntExtra("id", 0));

        // Cancel must empty both the result list and the search field, and start no screen.
        Screens.click(search.tvCancel);
        assertEquals(0, search.couponAdapter.getData().size());
        assertEquals("", search.etSearchContent.getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
