package com.elrelia.yuzhengtong.coupon;

import android.content.Intent;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.score.ScoreHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing goes to the share SDK (here it reports the share done, as when the user completes it). */
@RunWith(AppTestRunner.class)
public class ShareTest {

    /** A mini-program share of a coupon and of a store goes to WeChat with its title, quietly (the screens pass no callback). */
    @Test
    public void miniProgramShareGoesOutQuietly() {
        CouponsDetailActivity coupon = Screens.open(CouponsDetailActivity.class, new Intent().putExtra("id", 3001));
        AppTests.await(() -> coupon.shareInfo != null);
        ShadowToast.reset();
        Screens.click(coupon.ivShare);
        assertTrue(lastShare().startsWith("share to WEIXIN: " + coupon.shareInfo.title));

        StoreDetailActivity store = Screens.open(StoreDetailActivity.class, new Intent().putExtra("id", 1002));
        AppTests.await(() -> store.shareData != null);
        Screens.click(store.ivShare);
        assertTrue(lastShare().startsWith("share to WEIXIN: " + store.shareData.title));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static String lastShare() {
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareAction");
        return shares.get(shares.size() - 1).msg;
    }

    /** A web share from the points page says 分享成功 and earns the server's share reward (10), once a day. */
    @Test
    public void shareFromThePointsPageEarnsTheShareRewardOnceADay() throws Exception {
        AppTests.loginDemo();
        Model.User user = AppTestRunner.server().user(AppTests.DEMO_PHONE);
        synchronized (AppTestRunner.server().store()) {
            user.shareDays.remove(LocalDate.now().toString());
        }
        int points = user.points;
        ScoreHomeActivity score = Screens.open(ScoreHomeActivity.class, new Intent());
        TextView balance = score.findViewById(R.id.tvScore);
        AppTests.await(() -> String.valueOf(points).contentEquals(balance.getText()));
        Screens.click(score.findViewById(R.id.tvShareStatus));
        AppTests.awaitToast("分享成功");
        AppTests.await(() -> String.valueOf(points + 10).contentEquals(balance.getText()));
        assertEquals(points + 10, user.points);

        ShadowToast.reset();
        Screens.click(score.findViewById(R.id.tvShareStatus));
        AppTests.awaitToast("分享成功");
        assertEquals(points + 10, user.points);
    }
}
