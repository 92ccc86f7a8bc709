/*
 * Drives the TaoBaoActivity, JDActivity and PDDActivity goods screens, plus the PDD search and
 * theme screens, under Robolectric against the StubServer from AppTestRunner. Each test waits with
 * await until answers from the server land in an adapter, then checks row texts and the intent a
 * goods tap started. Some tests first change the server's data by adding goods, withdrawing goods
 * or failing a path, and undo that in a finally block so later readers of the store see the
 * earlier goods. assertBrowser follows a started VIEW intent back to the server, fetches the same
 * path over HTTP and checks that the landing page names the goods.
 */
package com.elrelia.yuzhengtong.thirdmarket;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.JDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.JDFragment;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDSearchActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDThemeGoodsListActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.fragment.PDDGoodsListFragment;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.TaoBaoActivity;
import com.hjq.base.BaseFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.AppTests.serverJson;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.row;
import static com.elrelia.yuzhengtong.Screens.tap;
import static com.elrelia.yuzhengtong.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Taobao, JD and PDD goods screens, opened from the home tab, filled from the
 * stand-in server's goods APIs, and a goods tap handed to the market app or, here, the browser.
 */
@RunWith(AppTestRunner.class)
public class ThirdMarketTest {

    /**
     * The server whose goods store, request counters and failure switches the tests change;
     * baseUrl() is the prefix of the landing pages that fetch reads and of the app link checked in
     * installedMarketAppsGetTheAppLinks.
     */
    private final StubServer server = AppTestRunner.server();

    // ------------------------------------------------------------------ the tasks

    /** Home -> Taobao: banner and the material list; a goods tap opens its coupon page in the browser. */
    @Test
    public void taobaoGoodsFromHomeOpenInBrowser() {
        // openFromHome taps the home tile and returns the activity that MainActivity started, so
        // this also checks that the tile leads to this screen.
        TaoBaoActivity taobao = openFromHome(R.id.mv_taobao, TaoBaoActivity.class);
        // The goods and the banner are filled asynchronously, so both are awaited in one
        // condition; 4 is the Taobao goods count in the server's data.
        await(() -> taobao.goodsAdapter.getData().size() == 4 && taobao.bannerView.getVisibility() == View.VISIBLE);
        assertEquals("电动车挡风被冬季加厚防水", rowText(taobao.rvContent, 0, R.id.tv_goods_name));
        assertEquals("39.90", rowText(taobao.rvContent, 0, R.id.tv_price));
        // isContentVisible is true while the hint page (loading, empty or error) covers the list,
        // so false here means the list is shown.
        assertFalse("the loading page is gone", taobao.hintLayout.isContentVisible());

        // Row 1 is the second goods, whose coupon page ends in 650002; row 0 would give 650001, as
        // the installed-app test checks.
        clickRow(taobao.rvContent, 1);
        // With no market app installed, this tap starts the browser at once, so the intent is read
        // without waiting; getNextStartedActivity also takes it off the queue.
        Intent view = shadowOf(taobao).getNextStartedActivity();
        assertBrowser(view, "/html/taobao/650002", "电动车头盔3C认证男女四季通用");
    }

    /** Home -> JD: eight channel tabs, the first channel's goods; a tap goes through Kepler (no JD app) to the browser. */
    @Test
    public void jdGoodsFromHomeOpenInBrowserThroughKepler() {
        JDActivity jd = openFromHome(R.id.mv_jingdong, JDActivity.class);
        // Each channel tab is one child view of tlCategory, so the child count is the number of
        // tabs.
        assertEquals(8, jd.tlCategory.getChildCount());
        assertEquals("实时热销", ((TextView) jd.tlCategory.getChildAt(0)).getText().toString());
        // page() idles the main looper first, so the pager adapter has its fragments before
        // getItem is called.
        JDFragment first = (JDFragment) page(jd.vpContent, 0);
        await(() -> first.goodsAdapter.getData().size() == 3);  // the goods of eliteId 22
        assertEquals("雅迪电动车原装锂电池48V", rowText(first.rvContent, 0, R.id.tv_goods_name));
        assertEquals("859.0", rowText(first.rvContent, 0, R.id.tv_price));

        // Clicking the tab switches the pager; the second fragment builds its adapter only when
        // its page is set up, hence the null check in the await below.
        jd.tlCategory.getChildAt(1).performClick();  // 为你推荐: eliteId 23
        assertEquals(1, jd.vpContent.getCurrentItem());
        JDFragment second = (JDFragment) page(jd.vpContent, 1);
        await(() -> second.goodsAdapter != null && second.goodsAdapter.getData().size() == 2);
        assertEquals("维达抽纸3层120抽24包", second.goodsAdapter.getData().get(1).getSkuName());

        // A JD or PDD tap starts an activity only after asynchronous work, so the test waits with
        // peekNextStartedActivity, which leaves the intent queued for getNextStartedActivity.
        clickRow(first.rvContent, 2);
        await(() -> shadowOf(jd).peekNextStartedActivity() != null);
        assertBrowser(shadowOf(jd).getNextStartedActivity(), "/html/jd/100010004", "小米手环8 NFC版运动心率监测");
    }

    /** Scrolling a JD channel with more goods than a page to its end loads page 2. */
    @Test
    public void jdChannelLoadsNextPageWhenScrolledToItsEnd() {
        // The store's list is cast raw so the JSON objects from serverJson can be added beside the
        // existing goods.
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> goods = (List) server.store().list("jdGoods");
        List<Object> added = new ArrayList<>();
        // Worked count: 3 existing goods of eliteId 22 plus 20 added make 23, so page 1 holds 20
        // and page 2 holds the other 3.
        for (int i = 0; i < 20; i++) {  // eliteId 22: 3 + 20 goods, pages of 20
            added.add(serverJson("{\"skuId\":" + (990100 + i) + ",\"spuid\":" + (990100 + i) + ",\"skuName\":\"分页商品" + i
                    + "\",\"image\":\"/img/jd-100010001.png\",\"comments\":1,\"eliteIds\":[22]}"));
        }
        // The store list is changed while holding the store's monitor, the same lock the removal
        // below takes, because the server answers requests on other threads.
        synchronized (server.store()) {
            goods.addAll(added);
        }
        // finally removes exactly the 20 added goods even when an assertion fails, so channel 22
        // is back to 3 goods afterwards.
        try {
            JDActivity jd = Robolectric.buildActivity(JDActivity.class).setup().get();
            JDFragment first = (JDFragment) page(jd.vpContent, 0);
            await(() -> first.goodsAdapter.getData().size() == 20);
            // Idling lets page 1 finish laying out, and asked records the request count before any
            // scroll, so the later check proves a new request was sent.
            shadowOf(Looper.getMainLooper()).idle();
            int asked = server.requests("/jd/api");
            RecyclerView list = first.rvContent;
            // Scrolls by one list height until the list can't move further down, idling after each
            // step so the load-more module sees the end and asks for page 2.
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
            await(() -> first.goodsAdapter.getData().size() == 23);
            assertTrue("page 2 asked for", server.requests("/jd/api") > asked);
        } finally {
            synchronized (server.store()) {
                goods.removeAll(added);
            }
        }
    }

    /** Home -> PDD: five tabs and the first tab's recommended goods; a tap asks for a promotion link and opens it. */
    @Test
    public void pddGoodsFromHomeOpenPromotionLinkInBrowser() {
        PDDActivity pdd = openFromHome(R.id.mv_pinduoduo, PDDActivity.class);
        assertEquals(5, pdd.tlCategory.getChildCount());
        PDDGoodsListFragment first = (PDDGoodsListFragment) page(pdd.vpContent, 0);
        // Channel 7, behind the first tab, holds 3 goods in the server's data.
        await(() -> first.mAdapter.getData().size() == 3);  // channel 7
        assertEquals("夏季纯棉短袖T恤男女同款", rowText(first.rvContent, 0, R.id.tv_goods_name));
        assertEquals("3元", rowText(first.rvContent, 0, R.id.tv_coupon));

        // Row 2 is goods 880005; its promotion link comes from a server request, so the started
        // intent is awaited.
        clickRow(first.rvContent, 2);
        await(() -> shadowOf(pdd).peekNextStartedActivity() != null);
        assertBrowser(shadowOf(pdd).getNextStartedActivity(), "/html/pdd/880005", "新鲜水果现摘西瓜5斤装");
    }

    // ------------------------------------------------------------------ PDD themes and search

    /** A theme banner opens that theme's goods (and only those). */
    @Test
    public void pddThemeBannerOpensThemeGoods() {
        PDDActivity pdd = Robolectric.buildActivity(PDDActivity.class).setup().get();
        // The banner image view appears only after the theme list arrives, so the test waits for
        // it before clicking.
        await(() -> pdd.bannerView.findViewById(R.id.iv_banner) != null);
        View banner = pdd.bannerView.findViewById(R.id.iv_banner);
        banner.performClick();
        Intent next = shadowOf(pdd).getNextStartedActivity();
        assertNotNull("the banner opened nothing", next);
        PDDThemeGoodsListActivity theme = Robolectric.buildActivity(PDDThemeGoodsListActivity.class, next).setup().get();
        // The banner view's tag carries the theme id, which the theme screen receives through the
        // started intent.
        assertEquals(String.valueOf(banner.getTag()), theme.themeId);
        // In the server's data theme 7001 holds 3 goods and the other themes 2, so the expected
        // count follows the id the banner carried.
        int expected = "7001".equals(theme.themeId) ? 3 : 2;
        await(() -> theme.mAdapter.getData().size() == expected);
    }

    /** Search: results for a keyword, the keyword kept as a chip that searches again, deleting the history. */
    @Test
    public void pddSearchSavesKeywordsAndChipSearchesAgain() {
        PDDActivity pdd = Robolectric.buildActivity(PDDActivity.class).setup().get();
        // The title bar's right title is the search entry; tapping its view must start
        // PDDSearchActivity.
        assertEquals("搜索", pdd.getTitleBar().getRightTitle().toString());
        tap(pdd.getTitleBar().getRightView());
        Intent next = shadowOf(pdd).getNextStartedActivity();
        assertEquals(PDDSearchActivity.class.getName(), next.getComponent().getClassName());
        PDDSearchActivity search = Robolectric.buildActivity(PDDSearchActivity.class, next).setup().get();
        search(search, "西瓜");
        await(() -> search.mAdapter.getData().size() == 1);
        assertEquals("新鲜水果现摘西瓜5斤装", rowText(search.rvContent, 0, R.id.tv_goods_name));
        // The history block is hidden while results are listed.
        assertEquals(View.GONE, search.llSearchHistory.getVisibility());
        // One result is less than a page, so the load-more module is at End right after the first
        // page.
        assertEquals("one result is all", LoadMoreStatus.End, search.mAdapter.getLoadMoreModule().getLoadMoreStatus());
        search(search, "纸");
        // The second keyword replaces the list; goods id 880004 tells its single result apart from
        // the first search's.
        await(() -> search.mAdapter.getData().size() == 1 && search.mAdapter.getData().get(0).getGoods_id() == 880004);

        // A fresh search screen reads the saved history: 2 chips, the newest keyword first, so
        // index 1 is the first keyword searched.
        PDDSearchActivity again = Robolectric.buildActivity(PDDSearchActivity.class).setup().get();
        assertEquals(2, again.flexbox.getChildCount());
        TextView chip = (TextView) again.flexbox.getChildAt(1);
        assertEquals("西瓜", chip.getText().toString());
        tap(chip);
        await(() -> again.mAdapter.getData().size() == 1 && again.mAdapter.getData().get(0).getGoods_id() == 880005);
        // Once results show, the history container is hidden, so neither the chip nor the delete
        // icon is shown.
        assertFalse("history hidden beside the results", chip.isShown() || again.findViewById(R.id.iv_delete).isShown());

        PDDSearchActivity third = Robolectric.buildActivity(PDDSearchActivity.class).setup().get();
        // Deleting on a third instance clears the stored history; the fourth instance on the next
        // line shows that the clearing persisted.
        tap(third.findViewById(R.id.iv_delete));
        assertEquals(0, third.flexbox.getChildCount());
        assertEquals(0, Robolectric.buildActivity(PDDSearchActivity.class).setup().get().flexbox.getChildCount());
    }

    /** An empty keyword is refused on screen; a keyword nothing matches leaves the list empty and the history shown. */
    @Test
    public void pddSearchRejectsEmptyKeywordAndShowsNothingForNoMatch() {
        PDDSearchActivity search = Robolectric.buildActivity(PDDSearchActivity.class).setup().get();
        // A blank keyword of two spaces counts as empty and is refused with a toast before any
        // request.
        search(search, "  ");
        assertEquals("请输入搜索关键词", String.valueOf(ShadowToast.getTextOfLatestToast()));
        search(search, "不存在的商品");
        // No match gives no data change to wait on, so the test waits for searchKey and a
        // non-empty listId, which show that the answer was handled.
        await(() -> "不存在的商品".equals(search.searchKey) && search.listId != null && !search.listId.isEmpty());
        assertEquals(0, search.mAdapter.getData().size());
        assertEquals(View.VISIBLE, search.llSearchHistory.getVisibility());
    }

    /** Paging: a channel longer than a page loads its next page on load-more and then ends. */
    @Test
    public void pddRecommendPagesUntilTheTotal() {
        // Each addPddGoods returns the Runnable that removes that goods; finally runs them all.
        List<Runnable> undo = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            undo.add(server.addPddGoods(990000 + i, "分页商品" + i, 7));
        }
        try {
            PDDActivity pdd = Robolectric.buildActivity(PDDActivity.class).setup().get();
            PDDGoodsListFragment first = (PDDGoodsListFragment) page(pdd.vpContent, 0);
            // Worked count: channel 7 has 3 + 22 = 25 goods, so page 1 holds 20 and page 2 the
            // last 5.
            await(() -> first.mAdapter.getData().size() == 20);  // channel 7: 3 + 22 goods
            // loadMoreToLoading starts the load-more request directly instead of scrolling the
            // list.
            first.mAdapter.getLoadMoreModule().loadMoreToLoading();
            await(() -> first.mAdapter.getData().size() == 25);
            // Index 24, the 25th row, is the last goods added, and the total has been reached, so
            // the status is End.
            assertEquals("分页商品21", first.mAdapter.getData().get(24).getGoods_name());
            assertEquals(LoadMoreStatus.End, first.mAdapter.getLoadMoreModule().getLoadMoreStatus());
        } finally {
            undo.forEach(Runnable::run);
        }
    }

    /** A promotion-link error from the server (goods gone) reaches the screen as a toast. */
    @Test
    public void pddPromotionLinkErrorShowsServerMessage() {
        PDDSearchActivity search = Robolectric.buildActivity(PDDSearchActivity.class).setup().get();
        search(search, "风扇");
        await(() -> search.mAdapter.getData().size() == 1);
        // The goods is withdrawn after it is listed, so the row exists but the promotion-link
        // request fails with the server's message.
        Runnable undo = server.withdrawGoods("pdd", 880003);
        try {
            clickRow(search.rvContent, 0);
            await(() -> "商品不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals(null, shadowOf(search).getNextStartedActivity());
        } finally {
            undo.run();
        }
    }

    // ------------------------------------------------------------------ Taobao rules

    /** With the market app installed, Taobao and PDD goods open in the app by its own link. */
    @Test
    public void installedMarketAppsGetTheAppLinks() {
        // Registering both packages with the shadow package manager makes the app see the market
        // apps as installed.
        install("com.taobao.taobao");
        install("com.xunmeng.pinduoduo");
        TaoBaoActivity taobao = Robolectric.buildActivity(TaoBaoActivity.class).setup().get();
        await(() -> taobao.goodsAdapter.getData().size() == 4);
        clickRow(taobao.rvContent, 0);
        Intent app = shadowOf(taobao).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // The app link is the server URL with its "http:" prefix swapped for "taobao:", keeping
        // the "//host:port" part and the landing path of row 0.
        assertEquals("taobao:" + server.baseUrl().substring("http:".length()) + "/html/taobao/650001", app.getDataString());

        PDDActivity pdd = Robolectric.buildActivity(PDDActivity.class).setup().get();
        PDDGoodsListFragment first = (PDDGoodsListFragment) page(pdd.vpContent, 0);
        await(() -> first.mAdapter.getData().size() == 3);
        clickRow(first.rvContent, 0);
        await(() -> shadowOf(pdd).peekNextStartedActivity() != null);
        // Row 0 of channel 7 is goods 880001, which appears in the app link's query.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=880001",
                shadowOf(pdd).getNextStartedActivity().getDataString());
    }

    /** An empty material list shows the empty page instead of the list. */
    @Test
    public void taobaoEmptyListShowsEmptyPage() {
        Runnable undo = server.withdrawGoods("taobao");
        try {
            TaoBaoActivity taobao = Robolectric.buildActivity(TaoBaoActivity.class).setup().get();
            await(() -> "暂无数据".equals(taobao.hintLayout.hintView.getText().toString()));
            assertTrue(taobao.hintLayout.isContentVisible());
            assertEquals(0, taobao.goodsAdapter.getData().size());
        } finally {
            undo.run();
        }
    }

    /** A failed first page replaces the loading page by the error page; its retry loads the goods. */
    @Test
    public void taobaoFailedFirstPageShowsErrorWhoseRetryLoads() {
        // fail makes requests to this path fail until the returned Runnable mends it.
        Runnable mend = server.fail("/taobao/router/rest");
        TaoBaoActivity taobao;
        try {
            taobao = Robolectric.buildActivity(TaoBaoActivity.class).setup().get();
            await(() -> taobao.hintLayout.btnRefresh != null && taobao.hintLayout.btnRefresh.isShown());
            assertEquals("网络请求失败，请检查您的网络", taobao.hintLayout.hintView.getText().toString());
        } finally {
            // The path is mended before the retry, so the refresh button's request succeeds;
            // taobao is declared outside try so it can be used after finally.
            mend.run();
        }
        click(taobao.hintLayout.btnRefresh);
        await(() -> taobao.goodsAdapter.getData().size() == 4 && !taobao.hintLayout.isContentVisible());
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity's home tab, the tile with this id tapped, and the screen it started. */
    private static <A extends Activity> A openFromHome(int tile, Class<A> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the home tab finish its setup before the tile is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(tile));
        return follow(main, screen);
    }

    /**
     * The pager's adapter is a BaseFragmentAdapter, whose getItem returns the fragment at index;
     * idling first runs the pending fragment work.
     */
    private static Fragment page(androidx.viewpager.widget.ViewPager pager, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(index);
    }

    /**
     * Reads the TextView with this id inside the given row of the list.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return text(row(list, row), id);
    }

    private static void search(PDDSearchActivity screen, String key) {
        screen.etSearchContent.setText(key);
        // Fires the keyboard's search action the way the IME would, then idles so the posted
        // request and list updates run.
        screen.etSearchContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void install(String pkg) {
        // A bare PackageInfo with only the package name is enough for the shadow package manager
        // to report the app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A browser VIEW of this server's landing page, which names the goods. */
    private void assertBrowser(Intent view, String path, String goodsName) {
        assertNotNull("nothing opened", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        // Only the end of the URL is compared, so scheme and host may differ; the page fetched
        // next comes from this server's base URL.
        assertTrue(url, url.endsWith(path));
        String page = fetch(server.baseUrl() + path);
        assertTrue(page, page.contains(goodsName));
    }

    private static String fetch(String url) {
        // The landing page is read as UTF-8 so the goods name can be searched in it.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure to fetch becomes an AssertionError carrying the URL, so it reports as a
            // test failure.
            throw new AssertionError(url, e);
        }
    }
}
