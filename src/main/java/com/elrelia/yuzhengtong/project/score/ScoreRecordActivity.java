/*
 * Paged list of the user's points transactions. loadRecords POSTs pageNumber and a pageSize of 15
 * to /api/user/points/record. Pull-to-refresh resets to page 1, and the adapter's auto load-more
 * fetches the following pages. A generation counter that each refresh raises makes every callback
 * drop results that a newer refresh has made stale. The activity also implements HintView by
 * handing each call to HintHelper, which draws loading, empty, error and complete states in
 * hintLayout.
 */
package com.elrelia.yuzhengtong.project.score;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.ScoreRecordPageEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.util.ViewUtils;

import rxhttp.RxHttp;

public class ScoreRecordActivity extends MyActivity implements HintView {
    @BindView(R.id.hintLayout)
    HintLayout hintLayout;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    ScoreRecordAdapter recordAdapter;

    /**
     * Next page to request. It rises by one after each non-final page arrives.
     */
    private int currentPage = 1;
    /**
     * Raised only by refresh loads. Each request captures it, and callbacks whose captured value
     * no longer matches return early. For example, a load-more sent at generation 2 while the user
     * refreshes to 3 is discarded instead of appending an old page.
     */
    private int requestGeneration;

    /**
     * The error view's button runs a refresh load.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadRecords(true);
        }
    };

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_record;
    }

    @Override
    public void initData() {
        // Shows the loading hint before the first page is requested.
        showLoading();
        loadRecords(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(recordAdapter = new ScoreRecordAdapter());
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.shape_line);
        decoration.setDrawable(divider);
        rvContent.addItemDecoration(decoration);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the page first so the refresh asks for page 1.
                currentPage = 1;
                loadRecords(true);
            }
        });
        recordAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(false);
            }
        });
        // Auto load-more fires when the list scrolls to its end. It stays off while the first page
        // does not fill the screen.
        recordAdapter.getLoadMoreModule().setAutoLoadMore(true);
        recordAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }

    private void loadRecords(boolean isRefresh) {
        // Load-more is switched off during a refresh so scrolling cannot start a parallel page
        // load. The success callback switches it back on.
        if (isRefresh)
            recordAdapter.getLoadMoreModule().setEnableLoadMore(false);
        // A refresh takes a new generation, and a load-more reuses the current one, so only a
        // later refresh can invalidate it.
        final int generation = isRefresh ? ++requestGeneration : requestGeneration;
        RxHttp.postJson("/api/user/points/record")
                .add("pageNumber", currentPage)
                .add("pageSize", 15)
                .asClass(ScoreRecordPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(entity -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        // The branch follows the page number the server reports, not isRefresh.
                        // Page 1 replaces the data and clears any hint, and later pages are
                        // appended.
                        if (entity.getPageNumber() == 1) {
                            showComplete();
                            recordAdapter.setNewData(entity.getList());
                        } else {
                            recordAdapter.addData(entity.getList());
                        }
                        // Page count equal to page number marks the last page, and
                        // loadMoreEnd(true) hides the end footer. Otherwise the footer resets and
                        // the page advances, so page 1 of 3 leaves currentPage at 2.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            recordAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            recordAdapter.getLoadMoreModule().loadMoreComplete();
                            currentPage++;
                        }
                    } else {
                        // An empty result shows the empty hint on a refresh, and on a load-more it
                        // ends paging.
                        if (isRefresh) {
                            showEmpty();
                        } else if (recordAdapter != null) {
                            recordAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }
                    if (recordAdapter != null) {
                        recordAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if (smartRefreshLayout != null) {
                        // Closes the pull-to-refresh header after a 1000 ms delay.
                        smartRefreshLayout.finishRefresh(1000);
                    }

                }, e -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A failed refresh shows the error hint with the retry button. A failed
                    // load-more marks the footer as failed.
                    if (isRefresh) showError(retryListener);
                    else {
                        if (recordAdapter != null) {
                            recordAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh(1000);
                    }
                });
    }

    /**
     * This and the HintView methods after it each hand the call to HintHelper together with this
     * activity.
     */
    @Override
    public void showLayout(@DrawableRes int tipsId, @StringRes int textId) {
        HintHelper.showLayout(this, tipsId, textId);
    }

    @Override
    public void showLayout(@DrawableRes int tipsId, @StringRes int textId, @StringRes int btnId, View.OnClickListener listener) {
        HintHelper.showLayout(this, tipsId, textId, btnId, listener);
    }

    @Override
    public void showLayout(Drawable tipsDrawable, CharSequence tipsTextContent, CharSequence btnTextContent, View.OnClickListener btnOnClickListener) {
        HintHelper.showLayout(this, tipsDrawable, tipsTextContent, btnTextContent, btnOnClickListener);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showHint(@DrawableRes int tipsId, @StringRes int textId, @StringRes int btnId, View.OnClickListener listener) {
        HintHelper.showHint(this, tipsId, textId, btnId, listener);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showLoading(@RawRes int id) {
        HintHelper.showLoading(this, id);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }

    /**
     * One row per points record, with the channel title, the creation time and a signed, coloured
     * points value.
     */
    public class ScoreRecordAdapter extends BaseQuickAdapter<ScoreRecordPageEntity.ScoreRecordEntity, BaseViewHolder> implements LoadMoreModule  {
        public ScoreRecordAdapter() {
            super(R.layout.score_item_record);
        }

        @Override
        public void convert(BaseViewHolder holder, ScoreRecordPageEntity.ScoreRecordEntity record) {
            TextView titleView = holder.findView(R.id.tvTitle);
            ViewUtils.setText(titleView, record.getChannelTitle());

            TextView timeView = holder.findView(R.id.tvTime);
            ViewUtils.setText(timeView, record.getCreateTime());

            TextView scoreView = holder.findView(R.id.tvScore);
            // Status 0 shows the points with a minus sign in grey, and status 1 shows them with a
            // plus sign in red. Any other value sets neither the text nor the colour.
            if (record.getBalanceStatus() == 0) {
                ViewUtils.setText(scoreView, "-" + record.getPoints());
                ViewUtils.setTextColor(scoreView, Color.parseColor("#949494"));
            } else if (record.getBalanceStatus() == 1) {
                ViewUtils.setText(scoreView, "+" + record.getPoints());
                ViewUtils.setTextColor(scoreView, Color.parseColor("#FF4646"));
            }
        }
    }
}
