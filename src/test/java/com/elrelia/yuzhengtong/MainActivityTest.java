/*
 * Robolectric tests of the app's start and its main screen: the splash's permission request and
 * delayed jump to MainActivity, the bottom navigation moving the pager to the mine tab, the
 * two-press back exit, and the counted wait dialog. Each test builds its activity with Robolectric
 * and moves the main looper's clock by hand with ShadowLooper, so each timing rule is checked by
 * advancing exact amounts of time. shownFragment reads the pager's adapter to find the fragment on
 * the current page and checks that it is resumed.
 */
package com.elrelia.yuzhengtong;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.MineFragment;
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under the same runner as the coupon and store test classes.
 */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /** The start: the splash's permission request answered, then MainActivity on the home tab. */
    @Test
    public void splashReachesHomeTabAndNavigatorSwitchesToMine() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first start from the splash is the system permission request, not MainActivity.
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // Three seconds pass unanswered, longer than the 2 s wait, which shows the countdown
        // starts from the answer and not from setup.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("no jump before the permission answer", shadowOf(splash).getNextStartedActivity());
        AppTests.answerPermissions(splash, true);
        // One second after the grant is still short of the 2 s wait, so nothing may have started
        // yet; the next second reaches it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull("the jump waits 2 s", shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built with the splash's own intent, as the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(main) instanceof HomeFragment);

        // The navigation's children are taken in tab order, so the child at TAB_MINE is the mine
        // tab.
        main.bvMainNavigation.getChildAt(MainActivity.TAB_MINE).performClick();
        ShadowLooper.idleMainLooper();
        // The pager and the navigation's selection must both move, or the page and the highlighted
        // tab would disagree.
        assertEquals(MainActivity.TAB_MINE, main.vpMainPager.getCurrentItem());
        assertEquals(MainActivity.TAB_MINE, main.bvMainNavigation.getSelectedIndex());
        assertTrue(shownFragment(main) instanceof MineFragment);
    }

    /** Back once only shows the exit hint; a second press within 2 s exits, a later one hints again. */
    @Test
    public void backShowsTheExitHintAndASecondPressExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.home_exit_hint), AppTests.toast());
        assertTrue(!main.isFinishing());
        // The second press comes about 3 s after the first (1 s plus 2 s), outside the 2 s window,
        // so it only shows the hint again and restarts the window.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("2 s later the hint shows again", !main.isFinishing());
        // This press is 1 s after the previous one, inside its window, so the activity finishes.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
    }

    /** The wait dialog stays up until every showDialog has been matched by a hideDialog. */
    @Test
    public void waitDialogClosesOnlyWhenEveryShowIsMatched() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showDialog();
        main.showDialog();
        // Two shows make a count of 2; one hide leaves 1, so the dialog stays up.
        main.hideDialog();
        assertTrue(main.isShowDialog());
        main.hideDialog();
        assertTrue(!main.isShowDialog());
        // An extra hide leaves the count at 0 rather than -1, so the next show opens the dialog
        // again.
        main.hideDialog();
        assertEquals(0, main.mDialogTotal);
        main.showDialog();
        assertTrue(main.isShowDialog());
    }

    /**
     * The fragment comes from the adapter at the pager's current item; requiring it to be resumed
     * rejects a fragment that exists but is not on screen.
     */
    private static Fragment shownFragment(MainActivity main) {
        Fragment fragment = ((BaseFragmentAdapter<?>) main.vpMainPager.getAdapter())
                .getItem(main.vpMainPager.getCurrentItem());
        assertTrue(fragment.isResumed());
        return fragment;
    }
}
