/*
 * Hosts a WebView page inside the app. The static start methods pack the url and an optional title
 * into an Intent, and initData reads them back. initView sets the WebView settings and installs
 * the two inner clients, so it has to run before initData calls loadUrl or the first page would
 * load without them. Back presses and the back key step through the WebView history before
 * closing, and resume, pause and destroy are passed on to the view.
 */
package com.elrelia.yuzhengtong.project.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.widget.BrowserView;

/**
 * In-app web page (agreements, privacy, about, rules, articles, notices). The url comes from the
 * "url" extra; the title bar shows the "title" extra, or else the page's own title once loaded.
 * http(s) links stay in the page, other schemes (tel:, app links) are handed to the system.
 */
public class BrowserActivity extends MyActivity {

    /**
     * Keys written by start and read back in initData and BrowserChromeClient.onReceivedTitle.
     */
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_TITLE = "title";

    @BindView(R.id.pb_browser_progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.wv_browser_view)
    public BrowserView mBrowserView;

    /**
     * With no title extra, the page's own title is shown once the chrome client receives it.
     */
    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        // A null context or an empty url starts nothing and gives no error.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TITLE, title);
        // An Application or Service context has no task of its own, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        WebSettings settings = mBrowserView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Honours the page's viewport meta tag and zooms the page out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mBrowserView.setWebViewClient(new BrowserClient());
        mBrowserView.setWebChromeClient(new BrowserChromeClient());
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra(INTENT_KEY_URL);
        // Also covers a launch that did not go through start: the activity closes without loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mBrowserView.loadUrl(url);
    }

    /** Back (also the title bar's back button) first walks back through the pages opened here. */
    @Override
    public void onBackPressed() {
        if (mBrowserView != null && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so onBackPressed is not reached while the history has a
        // page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView != null && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBrowserView != null) {
            mBrowserView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The view is paused before the activity, and is resumed after it in onResume.
        if (mBrowserView != null) {
            mBrowserView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mBrowserView != null) {
            mBrowserView.onDestroy();
        }
        super.onDestroy();
    }

    /** Keeps http(s) navigation in the page and hands every other scheme to the system. */
    private class BrowserClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView handle a null url itself.
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // Loads the link in this view and returns true, so the WebView does not also load
                // it.
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
                // no app handles this scheme: stay on the page
            }
            // Returns true even when no app took the intent, so the WebView never tries to load
            // the foreign scheme itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at the start of each page and hidden at its end; onProgressChanged also
            // toggles it by progress.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /** Shows the loading progress and, without a title extra, the page title. */
    private class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Progress runs from 0 to 100: at 45 the bar is visible at 45, and at 100 it is
            // hidden.
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The extra is read again on each call. Titles starting with "http", such as a bare
            // url, are skipped.
            if (TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_TITLE)) && !TextUtils.isEmpty(title)
                    && !title.startsWith("http")) {
                setTitle(title);
            }
        }
    }
}
