/*
 * Follows the home screen's community tile to the nearby tab, then checks that its banner holds
 * the server's slides and that its input and notice tiles each open their screen.
 */
package com.elrelia.yuzhengtong.nearby;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.BannerPageEntity;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.NearbyFragment;
import com.elrelia.yuzhengtong.project.nearby.AreaNoticeActivity;
import com.elrelia.yuzhengtong.project.nearby.NewInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community tab. */
@RunWith(AppTestRunner.class)
public class NearbyFragmentTest {

    /** Reached from the home's community tile: the server's slides, and the input and notice screens. */
    @Test
    public void communityTabShowsSlidesAndOpensInputAndNotices() {
        agreePrivacy();
        MainActivity main = startMain();
        HomeFragment home = tab(main, MainActivity.TAB_HOME);
        // The tile switches the main pager instead of starting a new screen, so the result is read
        // back from the pager's current item.
        click(home.mvCommunity);
        assertEquals(MainActivity.TAB_NEARBY, main.vpMainPager.getCurrentItem());
        NearbyFragment nearby = tab(main, MainActivity.TAB_NEARBY);
        assertTrue(nearby.isResumed());

        // The banner fills asynchronously; the server is expected to supply exactly two slides.
        await(() -> nearby.bannerView.getData().size() == 2);
        // Poster URLs reach the banner joined to the base URL, so the server's relative path
        // /img/slide-1.png shows up as BASE_URL followed by that path.
        assertEquals(Url.BASE_URL + "/img/slide-1.png",
                ((BannerPageEntity.ListBean) nearby.bannerView.getData().get(0)).getPosterUrl());

        click(nearby.mvInput);
        // follow picks up the screen the main activity started; a shown decor view means it got as
        // far as being displayed.
        assertTrue(follow(main, NewInputActivity.class).getWindow().getDecorView().isShown());
        click(nearby.mvNotice);
        assertTrue(follow(main, AreaNoticeActivity.class).getWindow().getDecorView().isShown());
    }
}
