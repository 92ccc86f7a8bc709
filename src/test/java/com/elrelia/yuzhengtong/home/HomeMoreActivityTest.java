/*
 * Checks the "more" page reached from the home tab. One test taps each tile and checks which
 * screen it starts; the community tile instead finishes the page and leaves MainActivity on its
 * nearby tab with that fragment resumed. The other test shows that the traffic tile starts the
 * login screen first and the e-bike home once a demo user is logged in.
 */
package com.elrelia.yuzhengtong.home;

import androidx.fragment.app.Fragment;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.HomeMoreActivity;
import com.elrelia.yuzhengtong.project.NearbyFragment;
import com.elrelia.yuzhengtong.project.ebike.EbikeHomeActivity;
import com.elrelia.yuzhengtong.project.express.ExpressQueryActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.JDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.TaoBaoActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "more" page opened from the home tab. */
@RunWith(AppTestRunner.class)
public class HomeMoreActivityTest {

    /** Its tiles start their screens; the community tile goes back to MainActivity's community tab. */
    @Test
    public void tilesStartTheirScreensAndCommunityReturnsToTheNearbyTab() {
        agreePrivacy();
        MainActivity main = startMain();
        HomeFragment home = tab(main, MainActivity.TAB_HOME);
        click(home.mvMore);
        // follow takes the page MainActivity started, so the tiles below run on the real instance.
        HomeMoreActivity more = follow(main, HomeMoreActivity.class);

        // Each started call checks the next started intent, so each tile is checked right after
        // its own tap.
        click(more.findViewById(R.id.mv_express));
        started(more, ExpressQueryActivity.class);
        click(more.findViewById(R.id.mv_taobao));
        started(more, TaoBaoActivity.class);
        click(more.findViewById(R.id.mv_jingdong));
        started(more, JDActivity.class);
        click(more.findViewById(R.id.mv_pinduoduo));
        started(more, PDDActivity.class);

        // The community tile starts nothing of its own: it finishes the page and switches
        // MainActivity's pager and bottom bar to TAB_NEARBY.
        click(more.findViewById(R.id.mv_community));
        assertTrue(more.isFinishing());
        assertEquals(MainActivity.TAB_NEARBY, main.vpMainPager.getCurrentItem());
        assertEquals(MainActivity.TAB_NEARBY, main.bvMainNavigation.getSelectedIndex());
        Fragment nearby = tab(main, MainActivity.TAB_NEARBY);
        // The nearby tab's fragment must be resumed, not only selected, and must be a
        // NearbyFragment.
        assertTrue(nearby.isResumed());
        assertTrue(nearby instanceof NearbyFragment);
    }

    /** The traffic tile needs a login: the login screen first, the e-bike home once logged in. */
    @Test
    public void trafficTileAsksForLoginFirst() throws Exception {
        // Built directly, with no login, so the traffic tile's login check applies.
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        click(more.findViewById(R.id.mv_traffic));
        started(more, LoginActivity.class);

        // After the demo login, the same tile goes straight to the e-bike home.
        AppTests.loginDemo();
        click(more.findViewById(R.id.mv_traffic));
        started(more, EbikeHomeActivity.class);
    }
}
