/*
 * Checks what MainActivity brings up by itself at start. Each test starts it through
 * Screens.startMain and finds a shown dialog by a view id that dialog contains. Privacy consent
 * lives in the spNameApp preferences under isAgreePrivacyProtocols, which agreed() reads; every
 * test not about consent calls agreePrivacy first. The upgrade test adds a newer version record to
 * the server's appVersions list under the store's lock and removes it in finally, so the other
 * tests see only the installed version. The push tests feed custom UMessage objects to the
 * application's message handler before the start, so the poster is already waiting when
 * MainActivity resumes.
 */
package com.elrelia.yuzhengtong.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.AppTests;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.YZTApplication;
import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.Store;

import static com.elrelia.yuzhengtong.AppTests.serverJson;
import static com.elrelia.yuzhengtong.Screens.agreePrivacy;
import static com.elrelia.yuzhengtong.Screens.click;
import static com.elrelia.yuzhengtong.Screens.shownDialogWith;
import static com.elrelia.yuzhengtong.Screens.startMain;
import static com.elrelia.yuzhengtong.Screens.started;
import static com.elrelia.yuzhengtong.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What MainActivity shows on its own at start: privacy consent, upgrade prompt, pushed posters. */
@RunWith(AppTestRunner.class)
public class StartDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private boolean agreed() {
        // A missing key reads as false, so a fresh install counts as not agreed.
        return app.getSharedPreferences("spNameApp", Context.MODE_PRIVATE).getBoolean("isAgreePrivacyProtocols", false);
    }

    /** The consent dialog comes up on start; agreeing stores it and the next start asks no more. */
    @Test
    public void privacyDialogShowsUntilAgreed() {
        startMain();
        // shownDialogWith gives null when no shown dialog holds that id, which later asserts rely
        // on.
        Dialog dialog = shownDialogWith(R.id.dlgPrivacyAgree);
        assertNotNull("privacy dialog shown", dialog);
        click(dialog.findViewById(R.id.dlgPrivacyAgree));
        assertFalse(dialog.isShowing());
        assertTrue(agreed());

        // The second start must read the stored flag and skip the dialog.
        startMain();
        assertNull(shownDialogWith(R.id.dlgPrivacyAgree));
    }

    /** Disagreeing only closes it (it is back on the next start); its link opens the policy page. */
    @Test
    public void disagreedPrivacyComesBackAndItsLinkOpensThePolicy() {
        startMain();
        // The disagree button sits in the same consent dialog, so the dialog is found by that
        // button's id.
        click(shownDialogWith(R.id.dlgPrivacyDisagree).findViewById(R.id.dlgPrivacyDisagree));
        assertNull(shownDialogWith(R.id.dlgPrivacyAgree));
        assertFalse(agreed());

        MainActivity main = startMain();
        Dialog again = shownDialogWith(R.id.dlgPrivacyAgree);
        assertNotNull("asked again", again);
        TextView content = again.findViewById(R.id.dlgPrivacyContent);
        // The links are looked up over the whole text; exactly one ClickableSpan, the policy link,
        // must be found.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly, because a plain click on the TextView would not
        // reach it.
        links[0].onClick(content);
        Intent page = started(main, BrowserActivity.class);
        assertEquals(Url.BASE_URL + "/html/base/privacy", page.getStringExtra(BrowserActivity.INTENT_KEY_URL));
    }

    /** A higher version at the server brings the prompt, which downloads the APK it names and hands it to the installer. */
    @Test
    public void higherServerVersionShowsUpgradeAndDownloadsTheApk() throws Exception {
        agreePrivacy();
        // versionCode 120 is above the installed 110, which is what makes the prompt appear.
        Object newer = serverJson("{\"appPackage\":\"com.elrelia.yuzhengtong\",\"versionCode\":120,"
                + "\"versionName\":\"1.2.0\",\"contentList\":[\"新增快递查询\",\"修复问题\"],"
                + "\"fileLink\":\"/files/yuzhengtong-1.2.0.apk\",\"fileSize\":\"26.1M\",\"forceUpdateStatus\":false}");
        Store store = AppTestRunner.server().store();
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<Object> versions = (List) store.list("appVersions");
        synchronized (store) {
            versions.add(newer);
        }
        try {
            MainActivity main = startMain();
            AppTests.await(() -> shownDialogWith(R.id.dlgUpgradeUpdate) != null);
            Dialog dialog = shownDialogWith(R.id.dlgUpgradeUpdate);
            assertEquals("版本：1.2.0", text(dialog, R.id.dlgUpgradeVersion));
            assertEquals("大小：26.1M", text(dialog, R.id.dlgUpgradeSize));
            assertEquals("1.新增快递查询\n2.修复问题", text(dialog, R.id.dlgUpgradeContent));
            // The update button's label changes only after the download has finished, so the file
            // is read after this wait.
            AppTests.await(() -> "立即安装".equals(text(dialog, R.id.dlgUpgradeUpdate)));
            // The file name is built from versionName and versionCode ("1.2.0" and 120 give
            // yuzhengtong_1.2.0_120.apk), in the external cache or, when that is null, the
            // internal one.
            File apk = new File(main.getExternalCacheDir() != null ? main.getExternalCacheDir() : main.getCacheDir(),
                    "yuzhengtong_1.2.0_120.apk");
            // This is the body the server returns for the record's fileLink, so it proves the
            // download used that link.
            assertEquals("stand-in file /files/yuzhengtong-1.2.0.apk\n",
                    new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
            click(dialog.findViewById(R.id.dlgUpgradeUpdate));
            Intent installer = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            // The installer gets a content URI under the app's provider authority, not a file
            // path.
            assertEquals("com.elrelia.yuzhengtong.provider", installer.getData().getAuthority());
        } finally {
            synchronized (store) {
                // Removing the record here keeps it from leaking into later tests even if an
                // assert failed.
                versions.remove(newer);
            }
        }
    }

    /** The server's version is the installed one (110): no prompt. */
    @Test
    public void currentVersionShowsNoUpgrade() {
        agreePrivacy();
        startMain();
        // The check waits until no OkHttp call is running and then idles the main looper, so the
        // version response and its main-thread callback have both been handled. Without this, the
        // null below could pass before the response even arrived.
        AppTests.await(() -> RxHttpManager.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(shownDialogWith(R.id.dlgUpgradeUpdate));
    }

    /** A custom push message's poster shows on MainActivity's resume; tapping it opens its page. */
    @Test
    public void pushedPosterShowsOnResumeAndOpensItsPage() {
        agreePrivacy();
        String page = Url.BASE_URL + "/html/base/about";
        push("{\"id\":7,\"title\":\"夏日活动\",\"posterUrl\":\"" + Url.BASE_URL + "/img/active-7.png\",\"jumpUrl\":\"" + page + "\"}");
        MainActivity main = startMain();
        Dialog poster = shownDialogWith(R.id.iv_active_cover);
        assertNotNull("poster shown", poster);
        click(poster.findViewById(R.id.iv_active_cover));
        assertFalse(poster.isShowing());
        assertEquals(page, started(main, BrowserActivity.class).getStringExtra(BrowserActivity.INTENT_KEY_URL));

        // The poster is shown once: a later start finds no poster dialog.
        startMain();
        assertNull("shown once", shownDialogWith(R.id.iv_active_cover));
    }

    /** Messages that are no poster (not JSON, no poster URL) are dropped. */
    @Test
    public void pushWithoutPosterShowsNothing() {
        agreePrivacy();
        // One message is not JSON and one is JSON without posterUrl; neither may produce a dialog.
        push("hello");
        push("{\"id\":8,\"title\":\"无图\",\"jumpUrl\":\"" + Url.BASE_URL + "/html/base/about\"}");
        startMain();
        assertNull(shownDialogWith(R.id.iv_active_cover));
    }

    private void push(String custom) {
        UMessage message = new UMessage();
        // display_type "custom" sends the message down the handler's custom-message path, which
        // reads the poster JSON from custom.
        message.display_type = "custom";
        message.custom = custom;
        YZTApplication.messageHandler.handleMessage(app, message);
        // The main looper is idled so that any work the handler posted runs before MainActivity
        // starts.
        ShadowLooper.idleMainLooper();
    }
}
