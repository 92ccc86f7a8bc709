/*
 * Shows one news article fetched by its id. startWithId passes the id as the "id" extra, and
 * initData reads it, shows the loading hint and calls loadArticle. The response's HTML content is
 * rendered in a WebView and its title is set as the screen title. Empty content shows the empty
 * hint, and a failure shows the error hint, whose retry calls loadArticle again. The WebView is
 * paused and resumed with the activity and released when it is destroyed.
 */
package com.elrelia.yuzhengtong.project.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.NewsEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.core.hint.HintView;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public final class NewsDetailActivity extends MyActivity implements HintView {

    @BindView(R.id.hl_browser_hint)
    public HintLayout mHintLayout;

    @BindView(R.id.wv_browser_view)
    public WebView mBrowserView;

    public int articleId;

    public static void startWithId(Context context, int articleId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", articleId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        articleId = getInt("id");
        showLoading();
        loadArticle();
    }

    @Override
    public void onLeftClick(View view) {
        // The toolbar's left button closes the screen at once, unlike the back key, which first
        // steps back through the WebView's history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages visited inside the WebView first; only when there is no history
        // does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            // 返回上一页面
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新
     */
    private void loadArticle() {
        // For example, articleId 7 requests "/api/article/7".
        HttpRequest.get(String.format("/api/article/%d",articleId))
        .setAssemblyEnabled(false)
        .asResponse(NewsEntity.class)
        .as(LifecycleBinder.asOnMain(this))
        .subscribe(response -> {
            // Null or empty content shows the empty hint and leaves the title and WebView
            // untouched.
            if (TextUtils.isEmpty(response.getContent())) {
                showEmpty();
                return;
            }
            setTitle(response.getTitle());
            // With a null base URL, relative URLs in the content have no server address to resolve
            // against.
            mBrowserView.loadDataWithBaseURL(null,response.getContent(),"text/html","UTF-8",null);
            showComplete();
        },throwable -> showError(v -> loadArticle()));
    }

    @Override
    public void onResume() {
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy() finishes tearing down the activity.
        ViewUtils.releaseWebView(mBrowserView);
        super.onDestroy();
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }
}
