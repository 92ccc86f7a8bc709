/*
 * Shows a paged news list in a RecyclerView, fetched by posting a page number to the graphic list
 * endpoint. initData sets the title and starts the first load, pull-to-refresh resets to page 1
 * and reloads, and the adapter's load-more callback requests the next page. Responses arrive on
 * the main thread through RxLife, and requestGeneration lets a refresh drop answers to any request
 * started before it. Tapping an item either opens its URL in the in-app browser or routes through
 * MessageRouter, depending on its jump type.
 */
package com.elrelia.yuzhengtong.project.message;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import app.main.core.hint.HintView;
import com.elrelia.yuzhengtong.http.entity.MessageMainNewsPageEntity;
import com.elrelia.yuzhengtong.project.adapter.MessageNewsItemAdapter;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.traffic.ui.message.MessageRouter;

import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rxhttp.RxHttp;

public class MessageNewsItemActivity extends MyActivity implements HintView {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    public MessageNewsItemAdapter adapter;
    public int messageId;
    public int pageNumber = 1;
    /**
     * Raised by every refresh; each request captures the value at its start and ignores its
     * response if it has changed. Example: a load-more captures 3, a refresh raises it to 4, and
     * the load-more reply then sees 3 ≠ 4 and returns.
     */
    private int requestGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.message_main_activity_item;
    }

    @Override
    public void initData() {
        // The title and messageId are read from the launch extras under "name" and "messageId".
        setTitle(getString("name"));
        messageId = getInt("messageId");

        // The loading state stays until a page-1 result calls showComplete or an empty or failed
        // refresh switches it.
        showLoading();
        requestData(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new MessageNewsItemAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                MessageMainNewsPageEntity.NewsEntity entity = adapter.getItem(i);
                // Jump type 1 opens the browser only if the URL is non-empty, type 2 hands id,
                // title, path and params to the router, and any other type does nothing.
                if(entity.getJumpType()==1){
                    if(!TextUtils.isEmpty(entity.getJumpUrl())) {
                        BrowserActivity.start(MessageNewsItemActivity.this, entity.getJumpUrl());
                    }
                }else if(entity.getJumpType()==2){
                    MessageRouter.startMessageActivity(MessageNewsItemActivity.this,entity.getId(),entity.getTitle(),entity.getAndroidPath(),entity.getAddParams());
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, a first page shorter than the screen does not immediately trigger
        // another load-more request.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page is reset before the request so the refresh asks for page 1.
                pageNumber = 1;
                requestData(true);
            }
        });
    }

    /**
     * Static so MessageNewsItemClickListener can request a page.
     */
    public static void requestPage(MessageNewsItemActivity activity, boolean isRefresh) {
        // Forwards to requestData without touching pageNumber, so a refresh through here uses
        // whatever page is currently stored.
        activity.requestData(isRefresh);
    }

    /**
     * 请求资讯列表
     *
     * @param isRefresh 是否刷新，如果是，则禁用上拉加载
     */
    private void requestData(boolean isRefresh) {
        // Load-more is switched off while refreshing so a scroll cannot send a page request
        // mid-refresh; the success handler switches it back on.
        if (isRefresh) adapter.getLoadMoreModule().setEnableLoadMore(false);
        // Only refreshes start a new generation; a load-more shares the current one, so only a
        // later refresh can invalidate it.
        final int generation = isRefresh ? ++requestGeneration : requestGeneration;
        RxHttp.postJson("/api/dynamic/graphic/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", pageNumber)
                .asClass(MessageMainNewsPageEntity.class)
                .to(RxLife.toMain(MessageNewsItemActivity.this))
                .subscribe(entity -> {
                    if (generation != requestGeneration) return;
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        // Replace or append is decided by the page number the server reports, not
                        // by the local counter.
                        if (entity.getPageNumber() == 1) {
                            showComplete();
                            adapter.setNewInstance(entity.getList());
                        } else {
                            adapter.addData(entity.getList());
                        }
                        // The last page is reached when pageCount equals pageNumber; otherwise the
                        // local counter advances. Example: pageCount 3, page 2 returned,
                        // pageNumber goes 2→3; page 3 then ends loading.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else {
                        // An empty result on refresh shows the empty state, while on load-more it
                        // just marks the list as finished.
                        if (isRefresh) showEmpty();
                        else adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    if (adapter != null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                    // Ends the pull-to-refresh animation with a 1000 ms delay.
                    if (refreshLayout != null) refreshLayout.finishRefresh(1000);
                }, e -> {
                    if (generation != requestGeneration) return;
                    // A failed refresh shows the error view with a retry that refreshes again; a
                    // failed load-more tells the adapter it failed without changing pageNumber, so
                    // the same page is asked for next time.
                    if (isRefresh) showError(v -> requestData(true));
                    else {
                        if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
                    }
                    if (refreshLayout != null) refreshLayout.finishRefresh(1000);
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}
