/*
 * Exercises the home tab of MainActivity against the stub server. The tests cover the banner
 * slides, the news category tabs and their pages, the error hint and retry of a failed article
 * load, and the QR scan path through permissions, the scanner's result and the clipboard. Most
 * tests accept the privacy prompt and start MainActivity, then reach the home fragment through
 * tab. News pages are fetched with page(), which has the pager's adapter create and commit the
 * page fragment so its loads can run.
 */
package com.elrelia.yuzhengtong.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.BannerPageEntity;
import com.elrelia.yuzhengtong.project.HomeFragment;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.common.ScanQRActivity;
import com.elrelia.yuzhengtong.project.news.HomeNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.elrelia.yuzhengtong.AppTests.answerPermissions;
import static com.elrelia.yuzhengtong.AppTests.await;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.clickRow;
import static com.elrelia.yuzhengtong.Screens.follow;
import static com.elrelia.yuzhengtong.Screens.returnResult;
import static com.elrelia.yuzhengtong.Screens.shownDialogWith;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banners, news categories and articles, the QR scan. */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    /**
     * The storage and camera permissions the scan tile asks for. Granting them up front lets a
     * test skip the permission dialog.
     */
    private static final String[] SCAN_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    private static HomeFragment home(MainActivity main) {
        return tab(main, MainActivity.TAB_HOME);
    }

    /** The home banner shows the server's slides of type 1, in order. */
    @Test
    public void bannerShowsTheServersSlides() {
        agreePrivacy();
        HomeFragment home = home(startMain());
        // Two slides are expected, matching the server's type-1 slides in their order.
        await(() -> home.bannerView.getData().size() == 2);
        List<?> slides = home.bannerView.getData();
        assertEquals("城市服务上线", ((BannerPageEntity.ListBean) slides.get(0)).getTitle());
        // The poster URL is the base URL joined with the slide's path.
        assertEquals(Url.BASE_URL + "/img/slide-2.png", ((BannerPageEntity.ListBean) slides.get(1)).getPosterUrl());
        assertTrue(home.bannerView.isShown());
    }

    /** Categories become tabs and pages; a page lists its articles; a tap opens the article page. */
    @Test
    public void newsTabsListArticlesThatOpenInTheBrowser() {
        agreePrivacy();
        MainActivity main = startMain();
        HomeFragment home = home(main);
        // The pager adapter is only set once the categories arrive, so the test waits for it
        // before reading the tabs.
        await(() -> home.vpHomeNews.getAdapter() != null);
        assertEquals(2, home.tlCategory.getChildCount());
        assertEquals("本地资讯", ((TextView) home.tlCategory.getChildAt(0)).getText().toString());
        assertEquals("出行", ((TextView) home.tlCategory.getChildAt(1)).getText().toString());

        // The first page is fetched through page() so its fragment exists and starts loading; its
        // adapter may still be null at first, which the await allows for.
        HomeNewsFragment local = page(home, 0);
        await(() -> local.newsAdapter != null && local.newsAdapter.getData().size() == 2);
        assertEquals("夏季用电安全提示", local.newsAdapter.getItem(0).getTitle());

        // Tapping the second tab moves the pager to index 1.
        click(home.tlCategory.getChildAt(1));
        assertEquals(1, home.vpHomeNews.getCurrentItem());
        HomeNewsFragment travel = page(home, 1);
        await(() -> travel.newsAdapter != null && travel.newsAdapter.getData().size() == 1);
        clickRow(travel.rvContent, 0);
        Intent article = started(main, BrowserActivity.class);
        // The article URL is the base URL plus the description path and the article id.
        assertEquals(Url.BASE_URL + "/html/article/description/4002", article.getStringExtra(BrowserActivity.INTENT_KEY_URL));

        // The activity is built from the captured intent to check that the URL extra reaches the
        // web view's load.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, article).setup().get();
        assertEquals(Url.BASE_URL + "/html/article/description/4002", shadowOf(browser.mBrowserView).getLastLoadedUrl());
    }

    /** A failed first page of articles shows the error hint; its retry loads the articles. */
    @Test
    public void failedFirstNewsPageShowsErrorWhoseRetryLoads() {
        agreePrivacy();
        // fail returns a Runnable that restores the endpoint. Running it in finally restores the
        // endpoint even if an assertion inside fails, so the retry below and later tests load
        // normally.
        Runnable mend = AppTestRunner.server().fail("/api/article/list");
        HomeNewsFragment local;
        try {
            HomeFragment home = home(startMain());
            await(() -> home.vpHomeNews.getAdapter() != null);
            local = page(home, 0);
            // The error hint needs both the content visible and the retry button shown.
            await(() -> local.hintLayout.isContentVisible() && local.hintLayout.btnRefresh.isShown());
            assertEquals("网络请求失败，请检查您的网络", local.hintLayout.hintView.getText().toString());
        } finally {
            mend.run();
        }
        // The endpoint is restored by now, so the retry's request succeeds and the hint's content
        // is hidden again.
        click(local.hintLayout.btnRefresh);
        await(() -> local.newsAdapter.getData().size() == 2 && !local.hintLayout.isContentVisible());
    }

    /** The scan tile asks for the camera, starts the scanner; its result shows and is copied. */
    @Test
    public void scanAsksPermissionStartsScannerAndCopiesTheResult() {
        agreePrivacy();
        MainActivity main = startMain();
        click(home(main).mvScan);
        // Granting the permission request lets the tile go on to start the scanner.
        answerPermissions(main, true);
        ScanQRActivity scanner = follow(main, ScanQRActivity.class);
        assertTrue("camera on", scanner.zxingview.isCameraOpen());
        // The scanner is fed a result directly; it finishes with RESULT_CODE_SCAN, and
        // returnResult passes that result back to MainActivity.
        scanner.onScanQRCodeSuccess("https://example.org/ticket/42");
        assertTrue(scanner.isFinishing());
        assertEquals(ScanQRActivity.RESULT_CODE_SCAN, shadowOf(scanner).getResultCode());
        returnResult(main, scanner);

        Dialog dialog = shownDialogWith(R.id.btnConfirm);
        assertNotNull("result dialog", dialog);
        assertEquals("https://example.org/ticket/42", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // Confirming the result dialog copies the scanned text to the clipboard and shows a toast.
        click(dialog.findViewById(R.id.btnConfirm));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/ticket/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("扫描内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    /** An empty scan result gives a toast, not the dialog; leaving the scanner gives nothing. */
    @Test
    public void emptyOrCancelledScanShowsNoResult() {
        agreePrivacy();
        shadowOf(app).grantPermissions(SCAN_PERMISSIONS);
        MainActivity main = startMain();
        click(home(main).mvScan);
        Intent scan = started(main, ScanQRActivity.class);
        // A scan result with an empty "result" extra. Idling the main looper runs the work posted
        // on receipt, so the toast exists before it is read.
        shadowOf(main).receiveResult(scan, ScanQRActivity.RESULT_CODE_SCAN, new Intent().putExtra("result", ""));
        ShadowLooper.idleMainLooper();
        assertEquals("扫描结果为空", ShadowToast.getTextOfLatestToast());

        click(home(main).mvScan);
        scan = started(main, ScanQRActivity.class);
        // A cancelled scan with no data must show no result dialog.
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(shownDialogWith(R.id.btnConfirm));
    }

    /** A camera refusal for good starts no scanner but points to the app's settings. */
    @Test
    public void refusedCameraLeadsToSettingsNotTheScanner() {
        agreePrivacy();
        MainActivity main = startMain();
        click(home(main).mvScan);
        // No rationale flag is set here, and the screen treats this refusal as permanent: a toast,
        // then the app's detail settings instead of the scanner.
        answerPermissions(main, false);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }

    /**
     * Gets the news page at a position the way the pager would. instantiateItem adds or finds the
     * page fragment, and finishUpdate commits the adapter's pending fragment transaction so the
     * fragment is attached and its views can load. The result is cast through Fragment to the page
     * type.
     */
    private static HomeNewsFragment page(HomeFragment home, int position) {
        PagerAdapter adapter = home.vpHomeNews.getAdapter();
        Object item = adapter.instantiateItem(home.vpHomeNews, position);
        adapter.finishUpdate(home.vpHomeNews);
        return (HomeNewsFragment) (Fragment) item;
    }
}
