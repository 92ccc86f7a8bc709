package com.elrelia.yuzhengtong.home;

import android.content.Intent;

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
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.elrelia.yuzhengtong.home.ScreenTests.agreePrivacy;
import static com.elrelia.yuzhengtong.home.ScreenTests.click;
import static com.elrelia.yuzhengtong.home.ScreenTests.enableClicks;
import static com.elrelia.yuzhengtong.home.ScreenTests.nextStarted;
import static com.elrelia.yuzhengtong.home.ScreenTests.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: the "more" page opened from the home tab. */
@RunWith(AppTestRunner.class)
public class HomeMoreActivityTest {

    @Before
    public void freshClicks() {
        enableClicks();
    }

    /** Its tiles start their screens; the community tile goes back to MainActivity's community tab. */
    @Test
    public void tilesStartTheirScreensAndCommunityReturnsToTheNearbyTab() {
        agreePrivacy();
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) ((BaseFragmentAdapter<?>) main.vpMainPager.getAdapter()).getItem(MainActivity.TAB_HOME);
        click(home.mvMore);
        Intent open = nextStarted(main, HomeMoreActivity.class);

        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class, open).setup().get();
        click(more.findViewById(R.id.mv_express));
        nextStarted(more, ExpressQueryActivity.class);
        click(more.findViewById(R.id.mv_taobao));
        nextStarted(more, TaoBaoActivity.class);
        click(more.findViewById(R.id.mv_jingdong));
        nextStarted(more, JDActivity.class);
        click(more.findViewById(R.id.mv_pinduoduo));
        nextStarted(more, PDDActivity.class);

        click(more.findViewById(R.id.mv_community));
        assertTrue(more.isFinishing());
        assertEquals(MainActivity.TAB_NEARBY, main.vpMainPager.getCurrentItem());
        assertEquals(MainActivity.TAB_NEARBY, main.bvMainNavigation.getSelectedIndex());
        assertTrue(((BaseFragmentAdapter<?>) main.vpMainPager.getAdapter()).getItem(MainActivity.TAB_NEARBY).isResumed());
        assertTrue(((BaseFragmentAdapter<?>) main.vpMainPager.getAdapter()).getItem(MainActivity.TAB_NEARBY) instanceof NearbyFragment);
    }

    /** The traffic tile needs a login: the login screen first, the e-bike home once logged in. */
    @Test
    public void trafficTileAsksForLoginFirst() throws Exception {
        HomeMoreActivity more = Robolectric.buildActivity(HomeMoreActivity.class).setup().get();
        click(more.findViewById(R.id.mv_traffic));
        nextStarted(more, LoginActivity.class);

        AppTests.loginDemo();
        click(more.findViewById(R.id.mv_traffic));
        nextStarted(more, EbikeHomeActivity.class);
    }
}
