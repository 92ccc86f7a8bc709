/*
 * Drives the message centre's video row through to the feed screen and checks what it shows
 * against the server's short-video list. Both tests change the server store's shortVideos list
 * while holding the store's lock, and put it back in a finally block so later tests see the list
 * as it was. openFromMessageCentre is the shared way in: it agrees to privacy, opens the main
 * screen, switches to the message tab and taps the second row. swipeTo scrolls the pager and runs
 * the main looper so that page changes have taken effect before anything is asserted.
 */
package com.elrelia.yuzhengtong.message;

import android.content.Intent;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.MessageFragment;
import com.elrelia.yuzhengtong.project.message.MessageVideoActivity;
import com.elrelia.yuzhengtong.project.message.tiktok.JzvdStdTikTok;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.Jzvd;
import server.Store;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.serverJson;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.open;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tab;
import static com.elrelia.yuzhengtong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The message centre's video entry, routed by the server's androidPath,
 * opens the short-video feed (/api/shortVideo/list, 10 a page, newest first). The player is a
 * stand-in that plays nothing: the tests read the player state the screen sets.
 */
@RunWith(AppTestRunner.class)
public class ShortVideoTest {

    /**
     * The server's store outlives a single test, which is why each test undoes its own changes to
     * it.
     */
    private final Store store = AppTestRunner.server().store();

    private MessageVideoActivity openFromMessageCentre() {
        agreePrivacy();
        MainActivity main = startMain();
        click(main.bvMainNavigation.getChildAt(MainActivity.TAB_MESSAGE));
        MessageFragment messages = tab(main, MainActivity.TAB_MESSAGE);
        // The message list loads asynchronously; three rows are expected, and index 1 must be the
        // video entry before it is tapped.
        await(() -> messages.messageAdapter != null && messages.messageAdapter.getData().size() == 3);
        assertEquals("短视频", messages.messageAdapter.getItem(1).getTitle());
        clickRow(messages.rvContent, 1);
        // started returns the Intent the main screen fired, and open launches the video screen
        // with that same Intent, so whatever the routing put on it reaches the feed.
        Intent open = started(main, MessageVideoActivity.class);
        return open(MessageVideoActivity.class, open);
    }

    /** The server's videos fill pages one at a time: the first plays, a swipe plays the next, the end loads page 2. */
    @Test
    public void videoEntryPlaysTheFeedAndLoadsTheNextPage() {
        List<Object> added = new ArrayList<>();
        // Ids 101 to 110 give ten videos, exactly one page of ten; with newest first, 110 is
        // expected at the top.
        for (int id = 101; id <= 110; id++) {
            added.add(serverJson("{\"id\":" + id + ",\"videoName\":\"视频" + id + "\",\"videoAddress\":\"/files/video-" + id
                    + ".mp4\",\"recommendStatus\":false,\"videoPoster\":\"/img/video-" + id
                    + ".png\",\"videoCategoryId\":1,\"videoContent\":\"内容" + id + "\"}"));
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> videos = (List) store.list("shortVideos");
        // The list is changed while holding the store's monitor, the same lock the other tests
        // take around store access.
        synchronized (store) {
            videos.addAll(added);
        }
        // Request counts are read as a difference from this baseline, since earlier tests may
        // already have hit the endpoint.
        int before = AppTestRunner.server().requests("/api/shortVideo/list");
        try {
            MessageVideoActivity feed = openFromMessageCentre();
            await(() -> feed.adapter.getData().size() == 10);
            assertEquals("短视频", feed.getTitle().toString());
            assertEquals(1, AppTestRunner.server().requests("/api/shortVideo/list") - before);

            // The first page is on screen and its player was started.
            JzvdStdTikTok first = feed.rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            assertTrue(texts(feed.rvTiktok).containsAll(List.of("视频110", "内容110")));
            assertTrue(String.valueOf(first.jzDataSource.getCurrentUrl()).endsWith("/files/video-110.mp4"));
            assertSame(first, Jzvd.CURRENT_JZVD);
            assertEquals(Jzvd.STATE_PLAYING, first.state);

            // A swipe to the next page plays it and stops the first.
            swipeTo(feed, 1);
            assertEquals(1, feed.currentPosition);
            JzvdStdTikTok second = feed.rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            assertNotSame(first, second);
            assertTrue(texts(feed.rvTiktok).contains("视频109"));
            assertSame(second, Jzvd.CURRENT_JZVD);
            assertEquals(Jzvd.STATE_PLAYING, second.state);
            // The first player must be back in its idle state, not merely scrolled off screen.
            assertEquals(Jzvd.STATE_NORMAL, first.state);

            // Reaching the end of the page asks for page 2; that is the last one.
            swipeTo(feed, 10);
            // Twelve items means page 2 added two: the store already held two videos besides the
            // ten added, and item 11, the last, is one of those.
            await(() -> feed.adapter.getData().size() == 12);
            assertEquals("绿城早高峰", feed.adapter.getItem(11).getVideoName());
            assertEquals(2, AppTestRunner.server().requests("/api/shortVideo/list") - before);
            // The short second page is expected to leave the load-more module in End, so no third
            // request follows.
            assertEquals(LoadMoreStatus.End, feed.adapter.getLoadMoreModule().getLoadMoreStatus());

            // Leaving the screen releases the player.
            feed.onPause();
            assertEquals(null, Jzvd.CURRENT_JZVD);
        } finally {
            // Runs even when an assertion fails, so the ten extra videos never remain for other
            // tests.
            synchronized (store) {
                videos.removeAll(added);
            }
        }
    }

    /** No videos at the server: the feed shows the empty page. */
    @Test
    public void emptyFeedShowsTheEmptyPage() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> videos = (List) store.list("shortVideos");
        List<Object> kept;
        synchronized (store) {
            // A copy is taken before clearing, because the finally block needs the original
            // entries to put back.
            kept = new ArrayList<>(videos);
            videos.clear();
        }
        try {
            MessageVideoActivity feed = openFromMessageCentre();
            await(() -> "暂无数据".equals(feed.hintLayout.hintView.getText().toString()));
            // The empty result is expected to leave the pager with no adapter at all, not with an
            // empty one.
            assertEquals(null, feed.rvTiktok.getAdapter());
        } finally {
            synchronized (store) {
                videos.addAll(kept);
            }
        }
    }

    private static void swipeTo(MessageVideoActivity feed, int position) {
        feed.rvTiktok.smoothScrollToPosition(position);
        // Smooth scrolling is animated; idling the main looper for three seconds of clock time
        // lets the scroll, the page snap and the player switch finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
