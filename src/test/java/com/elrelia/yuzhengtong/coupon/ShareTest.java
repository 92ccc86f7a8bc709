package com.elrelia.yuzhengtong.coupon;

import android.content.Intent;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.score.ScoreHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 38: sharing goes to the share SDK (here it answers with an error, as without WeChat). */
@RunWith(AppTestRunner.class)
public class ShareTest {

    /** A mini-program share of a coupon and of a store ends in "分享失败" on the screen. */
    @Test
    public void miniProgramShareErrorIsShown() {
        CouponsDetailActivity coupon = Screens.open(CouponsDetailActivity.class, new Intent().putExtra("id", 3001));
        AppTests.await(() -> coupon.shareInfo != null);
        Screens.click(coupon.ivShare);
        AppTests.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        StoreDetailActivity store = Screens.open(StoreDetailActivity.class, new Intent().putExtra("id", 1002));
        AppTests.await(() -> store.shareData != null);
        ShadowToast.reset();
        Screens.click(store.ivShare);
        AppTests.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A failed web share from the points page grants no share points. */
    @Test
    public void failedShareGrantsNoPoints() throws Exception {
        AppTests.loginDemo();
        int points = AppTestRunner.server().user(AppTests.DEMO_PHONE).points;
        int records = AppTestRunner.server().pointsRecords(AppTests.DEMO_PHONE).size();
        ScoreHomeActivity score = Screens.open(ScoreHomeActivity.class, new Intent());
        Screens.click(score.findViewById(R.id.tvShareStatus));
        AppTests.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(points, AppTestRunner.server().user(AppTests.DEMO_PHONE).points);
        assertEquals(records, AppTestRunner.server().pointsRecords(AppTests.DEMO_PHONE).size());
    }
}
