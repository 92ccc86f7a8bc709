/*
 * Checks the parcel query screen against the tracks held by the stub server. One test reaches it
 * from the home tile, picks a company in the picker dialog and queries the seeded number. The
 * other starts the screen directly and checks the empty-number toast and the failure view for a
 * number the preselected company does not know. Query replies arrive after the tap, so each waits
 * for the result container to become visible.
 */
package com.elrelia.yuzhengtong.express;

import android.app.Dialog;
import android.view.View;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.express.ExpressQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.shownDialogWith;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parcel query, against the tracks the server holds (seed: 顺丰 SF1234567890). */
@RunWith(AppTestRunner.class)
public class ExpressQueryTest {

    /** From the home tile: pick the company, enter the number, get the track, latest event first. */
    @Test
    public void pickedCompanyAndNumberShowTheTrack() {
        agreePrivacy();
        MainActivity main = startMain();
        HomeFragment home = tab(main, MainActivity.TAB_HOME);
        click(home.mvExpress);
        ExpressQueryActivity query = follow(main, ExpressQueryActivity.class);

        click(query.llSelectExpressCompany);
        // The picker is found as the shown dialog that contains view_click.
        Dialog picker = shownDialogWith(R.id.view_click);
        // Row 5 is the company the seed number belongs to, 顺丰. The chosen index is kept in
        // companyIndex, which the next assertion reads.
        clickRow(picker.findViewById(R.id.rv_content), 5);
        assertFalse(picker.isShowing());
        assertEquals(5, query.companyIndex);

        query.etExpressNumber.setText("SF1234567890");
        click(query.tvQuery);
        await(() -> query.llResultContainer.getVisibility() == View.VISIBLE);
        assertEquals("查询成功", query.tvResultFlag.getText().toString());
        assertEquals(View.GONE, query.tvResultTips.getVisibility());
        // The seed track has two events. Item 0 is the newest event, and item 1 carries the older
        // time.
        assertEquals(2, query.resultAdapter.getData().size());
        assertEquals("【郑州市】快件正在派送中", query.resultAdapter.getItem(0).getContext());
        assertEquals("2024-05-03 14:00:00", query.resultAdapter.getItem(1).getTime());
        // No dialog is left showing once the result is displayed.
        assertFalse(query.isShowDialog());
    }

    /** No number: a hint and no query. A number the company doesn't know: the failure view. */
    @Test
    public void missingOrUnknownNumberShowsNoTrack() {
        // Started without the home, so the query uses the screen's preselected company.
        ExpressQueryActivity query = Robolectric.buildActivity(ExpressQueryActivity.class).setup().get();
        click(query.tvQuery);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        // An empty number stops before any request, so none of the three result parts is shown.
        assertFalse("no result block", query.ivResultFlag.isShown() || query.tvResultTips.isShown() || query.rvResult.isShown());
        assertFalse(query.isShowDialog());

        // the seed's 顺丰 number, asked of the preselected 韵达
        query.etExpressNumber.setText("SF1234567890");
        click(query.tvQuery);
        await(() -> query.llResultContainer.getVisibility() == View.VISIBLE);
        assertEquals("查询失败", query.tvResultFlag.getText().toString());
        // The failure shows a non-empty tip, and the track list is removed with GONE.
        assertTrue(query.tvResultTips.isShown() && query.tvResultTips.getText().length() > 0);
        assertEquals(View.GONE, query.rvResult.getVisibility());
        assertFalse(query.isShowDialog());
    }
}
