/*
 * Tests the message centre tab of MainActivity against the server store. Entries come from the
 * store's messageCentre list and read state from the demo user's readEntries; tests edit both
 * under the store's lock, and the last test removes what it added in finally. openMessages
 * switches to the message tab and waits for the expected row count. A row click is checked by the
 * intent it starts and by its red dot, which clears only after the read reaches the server.
 */
package com.elrelia.yuzhengtong.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.Screens;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.project.MessageFragment;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.message.MessageNewsItemActivity;
import com.elrelia.yuzhengtong.project.news.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

import server.Store;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.serverJson;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre tab (the short-video screen is left to its own tests). */
@RunWith(AppTestRunner.class)
public class MessageCentreTest {

    /**
     * One store reference per test instance; every edit of its lists or read sets happens inside
     * synchronized(store).
     */
    private final Store store = AppTestRunner.server().store();

    /**
     * Ids of entries the demo user has read; callers hold the store's lock around it.
     */
    private Set<Integer> readByDemo() {
        return AppTestRunner.server().user(AppTests.DEMO_PHONE).readEntries;
    }

    private MessageFragment openMessages(MainActivity main, int rows) {
        // Clicks the bottom navigation's message item, then waits until the adapter exists and
        // holds exactly rows entries.
        click(main.bvMainNavigation.getChildAt(MainActivity.TAB_MESSAGE));
        MessageFragment messages = tab(main, MainActivity.TAB_MESSAGE);
        await(() -> messages.messageAdapter != null && messages.messageAdapter.getData().size() == rows);
        return messages;
    }

    /** Logged in: the entries with news carry a red dot; opening one routes to its screen and clears the dot. */
    @Test
    public void entryOpensTheScreenTheServerNamesAndClearsItsRedDot() throws Exception {
        synchronized (store) {
            // Marks entry 1 unread before login so it shows a red dot.
            readByDemo().remove(1);
        }
        AppTests.loginDemo();
        agreePrivacy();
        MainActivity main = startMain();
        MessageFragment messages = openMessages(main, 3);
        assertEquals("图文资讯", messages.messageAdapter.getItem(0).getTitle());
        assertTrue(messages.messageAdapter.getItem(0).isRedDotStatus());
        assertFalse(messages.messageAdapter.getItem(2).isRedDotStatus());

        clickRow(messages.rvContent, 0);
        // Just after the click the dot is still visible; it clears only once the read is recorded,
        // which the await below waits for.
        assertEquals(View.VISIBLE, messages.rvContent.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.view_red_point).getVisibility());
        Intent open = started(main, MessageNewsItemActivity.class);
        assertEquals(1, open.getIntExtra("id", 0));
        assertEquals(1, open.getIntExtra("messageId", 0));
        assertEquals("图文资讯", open.getStringExtra("name"));
        await(() -> !messages.messageAdapter.getItem(0).isRedDotStatus());
        synchronized (store) {
            assertTrue("read at the server", readByDemo().contains(1));
        }

        MessageNewsItemActivity news = Robolectric.buildActivity(MessageNewsItemActivity.class, open).setup().get();
        // The news screen loads the two items for id 1.
        await(() -> news.adapter.getData().size() == 2);
        assertEquals("图文资讯", news.getTitle().toString());
        assertEquals("城市生活服务平台正式上线", news.adapter.getItem(0).getTitle());
    }

    /** The news screen's items open an article screen (type 2) or a page in the browser (type 1). */
    @Test
    public void newsItemsOpenTheirArticleOrPage() {
        // Builds the same extras the centre passes for entry 1, without going through the tab.
        Intent open = new Intent().putExtra("id", 1).putExtra("messageId", 1).putExtra("name", "图文资讯");
        MessageNewsItemActivity news = Robolectric.buildActivity(MessageNewsItemActivity.class,
                open.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MessageNewsItemActivity.class)).setup().get();
        await(() -> news.adapter.getData().size() == 2);

        clickRow(news.rvContent, 0);
        Intent article = started(news, NewsDetailActivity.class);
        // Row 0 is type 2 and opens article 4001; row 1 is type 1 and opens the about page in the
        // browser.
        assertEquals(4001, article.getIntExtra("id", 0));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        await(() -> "城市生活服务平台正式上线".equals(String.valueOf(detail.getTitle())));

        clickRow(news.rvContent, 1);
        assertEquals(Url.BASE_URL + "/html/base/about",
                started(news, BrowserActivity.class).getStringExtra(BrowserActivity.INTENT_KEY_URL));
    }

    /** Not logged in: the list shows, without red dots; no row shows placeholder text. */
    @Test
    public void withoutLoginNoEntryHasARedDot() {
        agreePrivacy();
        MessageFragment messages = openMessages(startMain(), 3);
        for (int i = 0; i < 3; i++) {
            assertFalse(messages.messageAdapter.getItem(i).isRedDotStatus());
            TextView time = Screens.row(messages.rvContent, i).findViewById(R.id.tv_time);
            // Logged out, each time view has empty text and no hint.
            assertTrue(time.getText().length() == 0 && time.getHint() == null);
        }
    }

    /**
     * Type 1 opens its page in the browser (no page: a hint); type 2 naming no Activity opens
     * nothing. Only an entry that was opened is marked read.
     */
    @Test
    public void browserEntriesAndUnroutableEntries() throws Exception {
        // Four extra entries, 901 to 904: type 1 with a page, type 1 with an empty url, type 2
        // naming a class that does not exist, and type 2 naming the application class, which is
        // not an Activity.
        Object page = serverJson(entry(901, 1, "/html/base/about", ""));
        Object noPage = serverJson(entry(902, 1, "", ""));
        Object noClass = serverJson(entry(903, 2, "", "com.elrelia.yuzhengtong.project.message.NoSuchActivity"));
        Object notActivity = serverJson(entry(904, 2, "", "com.elrelia.yuzhengtong.YZTApplication"));
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> centre = (List) store.list("messageCentre");
        synchronized (store) {
            centre.add(page);
            centre.add(noPage);
            centre.add(noClass);
            centre.add(notActivity);
        }
        try {
            AppTests.loginDemo();
            agreePrivacy();
            MainActivity main = startMain();
            MessageFragment messages = openMessages(main, 7);
            for (int row = 3; row < 7; row++) {
                // Appended after the three seeded entries, so row r holds id 898 + r: row 3 is 901
                // and row 6 is 904.
                assertEquals(898 + row, messages.messageAdapter.getItem(row).getId());
            }

            clickRow(messages.rvContent, 3);
            assertEquals(Url.BASE_URL + "/html/base/about",
                    started(main, BrowserActivity.class).getStringExtra(BrowserActivity.INTENT_KEY_URL));
            await(() -> !messages.messageAdapter.getItem(3).isRedDotStatus());

            clickRow(messages.rvContent, 4);
            // An empty url toasts 暂无信息 instead of opening a page.
            assertEquals("暂无信息", ShadowToast.getTextOfLatestToast());
            clickRow(messages.rvContent, 5);
            clickRow(messages.rvContent, 6);
            // Neither type-2 entry starts anything.
            assertNull(shadowOf(main).getNextStartedActivity());
            // Runs pending main-looper tasks so any read request from the clicks has completed
            // before the read set is checked.
            ShadowLooper.idleMainLooper();
            synchronized (store) {
                assertTrue(readByDemo().contains(901));
                assertFalse(readByDemo().contains(902));
                assertFalse(readByDemo().contains(903));
                assertFalse(readByDemo().contains(904));
            }
            // Entry 903 at row 5 keeps its red dot, since it never opened.
            assertTrue(messages.messageAdapter.getItem(5).isRedDotStatus());
        } finally {
            // Removes the added entries and 901's read mark so later tests again see three
            // entries.
            synchronized (store) {
                centre.remove(page);
                centre.remove(noPage);
                centre.remove(noClass);
                centre.remove(notActivity);
                readByDemo().remove(901);
            }
        }
    }

    /**
     * Builds one messageCentre entry as JSON; sort equals the id and hasNew is true, so each added
     * entry starts with a red dot when logged in.
     */
    private static String entry(int id, int jumpType, String jumpUrl, String androidPath) {
        return "{\"id\":" + id + ",\"title\":\"测试" + id + "\",\"icon\":\"\",\"iconUrl\":\"/img/msg-" + id + ".png\","
                + "\"description\":\"\",\"jumpType\":" + jumpType + ",\"jumpUrl\":\"" + jumpUrl + "\",\"topStatus\":false,"
                + "\"addParams\":\"\",\"androidPath\":\"" + androidPath + "\",\"iosPath\":\"\",\"sort\":" + id + ",\"hasNew\":true}";
    }
}
