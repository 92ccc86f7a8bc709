/*
 * Plays a vertically paged list of short videos, one page per screen, loaded from the short-video
 * list endpoint a page at a time. The ViewPagerLayoutManager listener starts the visible player on
 * first layout and on each page change, and players are released when their page is released, when
 * the playing item detaches outside fullscreen, and when the activity pauses. Back presses go to
 * Jzvd first so it can leave fullscreen. The layout manager and adapter are attached to the
 * RecyclerView only once the first page of data arrives.
 */
package com.elrelia.yuzhengtong.project.message;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import app.main.core.hint.HintView;
import com.elrelia.yuzhengtong.http.entity.MessageMainVideoPageEntity;
import com.elrelia.yuzhengtong.project.message.tiktok.JzvdStdTikTok;
import com.elrelia.yuzhengtong.project.message.tiktok.ShortVideoAdapter;
import com.elrelia.yuzhengtong.project.message.tiktok.ViewPagerLayoutManager;
import com.elrelia.yuzhengtong.project.message.tiktok.ViewPagerListener;
import com.elrelia.yuzhengtong.widget.HintLayout;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class MessageVideoActivity extends MyActivity implements HintView {

    @BindView(R.id.rv_tiktok)
    public RecyclerView rvTiktok;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    /**
     * Starts at -1 so no real page index matches it and the first selected page is always played.
     */
    public int currentPosition = -1;
    public int pageNumber = 1;
    public ViewPagerLayoutManager layoutManager;
    public ShortVideoAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.message_main_activity_video;
    }

    @Override
    public void initData() {
        setTitle(getString("name"));
        showLoading();
        requestData();
    }

    @Override
    public void initView() {
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);

        adapter = new ShortVideoAdapter();
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Keeps a short first page from immediately triggering another load-more request.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        layoutManager.setViewPagerListener(new ViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Starts playback when the pager first lays out, without recording a current
                // position.
                playVideoAt(0);
            }

            @Override
            public void onPageRelease(boolean b, int i) {
                // Only releases when the released page is the one recorded as current, so
                // releasing a neighbouring page leaves playback alone.
                if (currentPosition == i) Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageSelected(int i, boolean b) {
                // Re-selecting the current page is ignored; otherwise the new page plays and
                // becomes current.
                if (currentPosition == i) return;

                playVideoAt(i);
                currentPosition = i;
            }
        });

        // 正在播放的条目移出屏幕时释放播放器
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null) {
                    // Releases only if the detached player's source contains the URL now playing
                    // and that player is not fullscreen, so a fullscreen video keeps playing when
                    // its list item scrolls away.
                    if (jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
                        if (currentJzvd != null && currentJzvd.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all playback when the activity is no longer in the foreground.
        Jzvd.releaseAllVideos();
    }

    private void playVideoAt(int i) {
        // Starts the player found in the first attached child view, returning early if the
        // RecyclerView or that child is missing.
        if (rvTiktok == null || rvTiktok.getChildAt(0) == null) return;
        JzvdStdTikTok jzvd = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvd != null) jzvd.startVideo();
    }

    /**
     * Static so MessageVideoClickListener can load the next page.
     */
    public static void loadMoreData(MessageVideoActivity activity) {
        // Forwards to requestData with the current pageNumber.
        activity.requestData();
    }

    private void requestData() {
        RxHttp.postJson("/api/shortVideo/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", pageNumber)
                .asClass(MessageMainVideoPageEntity.class)
                .to(RxLife.toMain(MessageVideoActivity.this))
                .subscribe(entity -> {
                    // Logs the number of videos received, or 0 when the result or its list is
                    // null.
                    Log.e("asdf", "requestData: ====" + (entity != null && entity.getList() != null ? entity.getList().size() : 0));
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        // On page 1 the list view gets its layout manager and adapter only now, so
                        // it has no adapter until data exists.
                        if (entity.getPageNumber() == 1) {
                            showComplete();
                            rvTiktok.setLayoutManager(layoutManager);
                            rvTiktok.setAdapter(adapter);
                            adapter.setNewInstance(entity.getList());
                        } else {
                            adapter.addData(entity.getList());
                        }
                        // When pageCount equals pageNumber loading ends; otherwise pageNumber
                        // advances, so it only moves after a successful non-final page.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (pageNumber == 1) {
                        showEmpty();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    if (adapter != null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                }, e -> {
                    // The same page-1 test picks a full-screen error with a retry or a load-more
                    // failure that keeps the page number for the next attempt.
                    if (pageNumber == 1) {
                        showError(v -> requestData());
                    } else {
                        if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}
