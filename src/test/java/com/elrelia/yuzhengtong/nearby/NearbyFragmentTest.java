package com.elrelia.yuzhengtong.nearby;

import android.content.Intent;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.BannerPageEntity;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.NearbyFragment;
import com.elrelia.yuzhengtong.project.nearby.AreaNoticeActivity;
import com.elrelia.yuzhengtong.project.nearby.NewInputActivity;
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.home.ScreenTests.agreePrivacy;
import static com.elrelia.yuzhengtong.home.ScreenTests.click;
import static com.elrelia.yuzhengtong.home.ScreenTests.enableClicks;
import static com.elrelia.yuzhengtong.home.ScreenTests.nextStarted;
import static com.elrelia.yuzhengtong.home.ScreenTests.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: the community tab. */
@RunWith(AppTestRunner.class)
public class NearbyFragmentTest {

    @Before
    public void freshClicks() {
        enableClicks();
    }

    /** Reached from the home's community tile: the server's slides, and the input and notice screens. */
    @Test
    public void communityTabShowsSlidesAndOpensInputAndNotices() {
        agreePrivacy();
        MainActivity main = startMain();
        BaseFragmentAdapter<?> tabs = (BaseFragmentAdapter<?>) main.vpMainPager.getAdapter();
        click(((HomeFragment) tabs.getItem(MainActivity.TAB_HOME)).mvCommunity);
        assertEquals(MainActivity.TAB_NEARBY, main.vpMainPager.getCurrentItem());
        NearbyFragment nearby = (NearbyFragment) tabs.getItem(MainActivity.TAB_NEARBY);
        assertTrue(nearby.isResumed());

        await(() -> nearby.bannerView.getData().size() == 2);
        assertEquals(Url.BASE_URL + "/img/slide-1.png",
                ((BannerPageEntity.ListBean) nearby.bannerView.getData().get(0)).getPosterUrl());

        click(nearby.mvInput);
        Intent input = nextStarted(main, NewInputActivity.class);
        assertTrue(Robolectric.buildActivity(NewInputActivity.class, input).setup().get().getWindow().getDecorView().isShown());
        click(nearby.mvNotice);
        Intent notice = nextStarted(main, AreaNoticeActivity.class);
        assertTrue(Robolectric.buildActivity(AreaNoticeActivity.class, notice).setup().get().getWindow().getDecorView().isShown());
    }
}
