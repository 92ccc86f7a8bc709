/*
 * Tests the points centre as the demo user: check-in, the record it leaves, and the points shop.
 * The check-in test first clears today's date from the user's checkinDays so check-in is possible
 * whatever ran before, then compares server points, on-screen score and the first record row. The
 * shop test walks from home to the shop list to a goods detail that offers only the exchange
 * button.
 */
package com.elrelia.yuzhengtong.market;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.score.ScoreHomeActivity;
import com.elrelia.yuzhengtong.project.score.ScoreMarketGoodsListActivity;
import com.elrelia.yuzhengtong.project.score.ScoreRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import server.Model;

import static com.elrelia.yuzhengtong.AppTests.*;
import static com.elrelia.yuzhengtong.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The points centre: check-in, the points record and the points shop. */
@RunWith(AppTestRunner.class)
public class PointsTest {

    @Before
    public void login() throws Exception {
        AppTests.loginDemo();
    }

    @Test
    public void checkInAddsPointsShownOnScreenAndInTheRecord() {
        Model.User user = server().user(DEMO_PHONE);
        synchronized (server().store()) {
            // Under the store's lock, drops today's date string from checkinDays so the sign-in
            // button starts enabled.
            user.checkinDays.remove(LocalDate.now().toString());
        }
        int before = user.points;
        ScoreHomeActivity home = Robolectric.buildActivity(ScoreHomeActivity.class).setup().get();
        // Waits until tvScore shows the server balance, so before also matches the screen.
        await(() -> String.valueOf(before).equals(((TextView) home.findViewById(R.id.tvScore)).getText().toString()));
        assertTrue(((TextView) home.findViewById(R.id.btnSignIn)).isEnabled());

        click(((TextView) home.findViewById(R.id.btnSignIn)));
        await(() -> "已签到".contentEquals(((TextView) home.findViewById(R.id.btnSignIn)).getText()));
        assertEquals("签到成功", toast());
        assertFalse(((TextView) home.findViewById(R.id.btnSignIn)).isEnabled());
        // Check-in adds 5 points, e.g. 120 becomes 125 both on the server and in tvScore.
        assertEquals(before + 5, server().user(DEMO_PHONE).points);
        assertEquals(String.valueOf(before + 5), ((TextView) home.findViewById(R.id.tvScore)).getText().toString());

        click(home.findViewById(R.id.llScoreRecord));
        ScoreRecordActivity record = follow(home, ScoreRecordActivity.class);
        RecyclerView list = record.findViewById(R.id.rvContent);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 of the record is the check-in just made, with +5.
        assertTrue(shows(row(list, 0), "签到"));
        assertTrue(shows(row(list, 0), "+5"));
    }

    @Test
    public void pointsShopListsOnlyPointsGoodsWithTheirPointsPrice() {
        ScoreHomeActivity home = Robolectric.buildActivity(ScoreHomeActivity.class).setup().get();
        // The goods module becomes visible once the home data has loaded, so the shop entry is
        // clicked only after that.
        await(() -> home.findViewById(R.id.llGoodsModule).getVisibility() == android.view.View.VISIBLE);
        click(home.findViewById(R.id.llScoreMarket));
        ScoreMarketGoodsListActivity shop = follow(home, ScoreMarketGoodsListActivity.class);
        RecyclerView list = shop.findViewById(R.id.rvContent);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Exactly one goods is listed: only the points goods.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(row(list, 0), "便携雨衣（积分兑换）"));
        assertTrue(shows(row(list, 0), "300积分"));

        clickRow(list, 0);
        GoodsDetailActivity goods = follow(shop, GoodsDetailActivity.class);
        await(() -> goods.productModel != null);
        assertTrue(goods.findViewById(R.id.btnExchange).isShown());
        // Points goods offer only the exchange button; add-to-cart, buy-now and the money price
        // are hidden.
        assertFalse(goods.findViewById(R.id.btnAddCart).isShown() || goods.findViewById(R.id.btnLiveBuy).isShown());
        assertFalse(goods.findViewById(R.id.tvPrice).isShown());
    }
}
