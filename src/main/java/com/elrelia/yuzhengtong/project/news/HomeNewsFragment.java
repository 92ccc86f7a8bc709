/*
 * Lists news articles for one category in a paged RecyclerView and opens a tapped article's
 * description page in BrowserActivity. getInstance stores the category id in the arguments, and
 * initData reads it back and requests the first page with full-screen hints. Load-more requests
 * reuse the same method without hints. The shared pageNumber field advances only after a page that
 * the server reports is not the last one. Pull-to-refresh is turned off, so the first load and the
 * load-more footer are the only entry points.
 */
package com.elrelia.yuzhengtong.project.news;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.NewsEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.news.adapter.NewsAdapter;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class HomeNewsFragment extends BaseFragment implements HintView {
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    public NewsAdapter newsAdapter;


    /**
     * The next page to request; it starts at 1 and rises by one after each successful page that is
     * not the last.
     */
    public int pageNumber = 1;
    /**
     * Sent as categoryId with every list request; it is set in initData before the first request.
     */
    public int categoryId;

    /**
     * The category id is stored under the key "id", the same key initData reads back.
     */
    public static final HomeNewsFragment getInstance(int categoryId) {
        HomeNewsFragment homeNewsFragment = new HomeNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id",categoryId);
        homeNewsFragment.setArguments(bundle);
        return homeNewsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        newsAdapter = new NewsAdapter();
        rvContent.setAdapter(newsAdapter);
        // Load-more calls pass false, so an empty result or a failure is reported through the list
        // footer rather than the full-screen hint layout.
        newsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestNews(false);
            }
        });
        refreshLayout.setEnableRefresh(false);
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                int id = newsAdapter.getItem(i).getId();
                // For example, id 42 opens Url.BASE_URL followed by
                // "/html/article/description/42".
                BrowserActivity.start(getAttachActivity(),String.format(Url.BASE_URL+"/html/article/description/%d",id));
            }
        });
        newsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more fires automatically near the end of the list, but not when the first page is
        // too short to fill the screen.
        newsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }

    @Override
    public void initData() {
        categoryId = getInt("id");
        requestNews(true);
    }


    /**
     * showLoading is true only for the first load. On failure, a first load shows the error hint,
     * while a load-more marks the footer failed and leaves pageNumber unchanged, so the next
     * attempt asks for the same page.
     */
    private void requestNews(boolean showLoading) {
        if (showLoading) {
            // Turned off while the first page is in flight, so the footer cannot start a second
            // request for it; the success path turns it back on.
            newsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        HttpRequest.postForm("/api/article/list")
                .setAssemblyEnabled(false)
                .add("categoryId", categoryId)
                .add("pageNumber", pageNumber)
                .asPageList(NewsEntity.class)
                .as(LifecycleBinder.asOnMain(this))
                .subscribe(newsEntityPageList -> {
                            if (!newsEntityPageList.isEmpty()) {
                                // The server-reported page number decides the action: page 1
                                // replaces the list and clears the hint, and any later page is
                                // appended.
                                if (newsEntityPageList.getPageNumber() == 1) {
                                    showComplete();
                                    newsAdapter.setNewInstance(newsEntityPageList.getList());
                                } else {
                                    newsAdapter.addData(newsEntityPageList.getList());
                                }
                                // For example, with pageCount 3, page 2 completes normally and
                                // pageNumber becomes 3, while page 3 ends load-more and leaves
                                // pageNumber at 3.
                                if (newsEntityPageList.getPageCount() == newsEntityPageList.getPageNumber()) {
                                    newsAdapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    newsAdapter.getLoadMoreModule().loadMoreComplete();
                                    pageNumber++;
                                }
                            } else {
                                // An empty first page shows the empty hint; an empty later page
                                // just marks the end of the list.
                                if (showLoading) {
                                    showEmpty();
                                } else {
                                    newsAdapter.getLoadMoreModule().loadMoreEnd(true);
                                }
                            }
                            // Re-enabled after every successful response, including empty ones and
                            // the last page.
                            if (newsAdapter!=null)
                            newsAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        },
                        throwable -> {
                            // A failed first load shows the error hint, whose retry loads it again.
                            if (showLoading)
                            showError(v -> requestNews(true));
                            else if (newsAdapter!=null)
                            newsAdapter.getLoadMoreModule().loadMoreFail();
                        });
    }
}
