/*
 * Lists the services of one category passed in the launch intent, with pull-to-refresh, automatic
 * load-more and a hint layout for loading, empty and error states. Every request goes through
 * fetchServices. refresh = true comes from initData, pull-to-refresh and the error retry listener,
 * while refresh = false comes from load-more. A generation counter, raised on each refresh, makes
 * the response of a superseded request return without touching the UI. pageNumber is the shared
 * 1-based cursor, raised after each non-final page, and the HintView methods pass this activity to
 * HintHelper.
 */
package com.elrelia.yuzhengtong.project.homeservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.HomeServicePageEntity;
import com.elrelia.yuzhengtong.project.adapter.HomeServiceAdapter;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.traffic.ui.homeservice.HomeServiceListClickListener;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rxhttp.RxHttp;

public class HomeServiceListActivity extends MyActivity implements HintView {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    public HomeServiceAdapter serviceAdapter;


    /**
     * 1-based next page to request; pull-to-refresh resets it to 1, and a non-final page raises it
     * by one.
     */
    public int pageNumber = 1;
    /**
     * Raised on each refresh, and each request checks against the value it captured. Example: a
     * request sent at generation 1 whose response comes after a refresh has raised it to 2 sees 1
     * ≠ 2 and returns. A load-more still in flight when a refresh starts is dropped the same way.
     */
    private int requestGeneration;
    /**
     * Filter sent with each request; initData reads it from the "id" extra.
     */
    public int categoryId;

    /**
     * The "name" and "id" extras set here are the keys this screen reads back.
     */
    public static final void start(Context context, String categoryName, int categoryId) {
        Intent intent = new Intent(context, HomeServiceListActivity.class);
        intent.putExtra("name", categoryName);
        intent.putExtra("id", categoryId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_service_activity_service_list;
    }

    @Override
    public void initView() {
        setTitle(getString("name"));
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new HomeServiceAdapter(R.layout.home_service_recycler_item_service_inner);
        rvContent.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HomeServiceOrderActivity.start(HomeServiceListActivity.this,
                        serviceAdapter.getItem(position).getId());
            }
        });
        serviceAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchServices(false);
            }
        });
        // Load-more fires when the list is scrolled near its end, with no footer tap needed.
        serviceAdapter.getLoadMoreModule().setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the cursor so the refresh asks for page 1, whose reply replaces the list.
                pageNumber = 1;
                fetchServices(true);
            }
        });
    }

    @Override
    public void initData() {
        categoryId = getInt("id");
        // The loading hint stays until a response calls showComplete, showEmpty or showError.
        showLoading();
        fetchServices(true);
    }

    /**
     * 拉取服务
     */
    /**
     * Relay for the retry listener built with this activity.
     */
    public static void loadServices(HomeServiceListActivity activity, boolean refresh) {
        activity.fetchServices(refresh);
    }

    private void fetchServices(boolean refresh) {
        if (refresh) {
            // Load-more is disabled while a refresh is in flight and is enabled again after a
            // successful response.
            serviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        // Captured here so that the response can be compared against any later refresh.
        final int generation = requestGeneration;
        RxHttp.postJson("/api/home/service/list")
                .add("categoryId", categoryId)
                .add("pageNumber", pageNumber)
                .asClass(HomeServicePageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(entity -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // An empty result shows the empty hint on a refresh, and the end-of-list
                    // footer on a load-more.
                    if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
                        if (refresh) {
                            showEmpty();
                        } else {
                            serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    } else {
                        // showComplete is called only for page 1, clearing the loading, empty or
                        // error hint; appended pages keep the list already on screen.
                        if (entity.getPageNumber() == 1) {
                            serviceAdapter.setNewInstance(entity.getList());
                            showComplete();
                        } else {
                            serviceAdapter.addData(entity.getList());
                        }
                        // Example with pageCount 2: page 1 raises pageNumber to 2, and page 2
                        // equals the count, so load-more ends.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            serviceAdapter.getLoadMoreModule().loadMoreComplete();
                            ++pageNumber;
                        }
                    }
                    if (serviceAdapter != null) {
                        serviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if (refreshLayout != null) {
                        // Ends any pull-to-refresh animation after 1000 ms; it is called on every
                        // current response, pulled or not.
                        refreshLayout.finishRefresh(1000);
                    }
                }, error -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    if (refresh) {
                        // A failed refresh shows the error hint with a retry listener built from
                        // this activity; a failed load-more shows only the failure footer.
                        showError(new HomeServiceListClickListener(this));
                    } else {
                        if (serviceAdapter != null) {
                            serviceAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(1000);
                    }
                });
    }

    /**
     * The show* methods below pass this activity to HintHelper, which works with the hint layout
     * returned here.
     */
    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showLayout(@DrawableRes int icon, @StringRes int hint) {
        HintHelper.showLayout(this, icon, hint);
    }

    @Override
    public void showLayout(@DrawableRes int icon, @StringRes int hint, @StringRes int btnText, View.OnClickListener clickListener) {
        HintHelper.showLayout(this, icon, hint, btnText, clickListener);
    }

    @Override
    public void showActionLayout(@DrawableRes int icon, @StringRes int hint, @StringRes int btnText, View.OnClickListener clickListener) {
        HintHelper.showActionLayout(this, icon, hint, btnText, clickListener);
    }

    @Override
    public void showLayout(Drawable icon, CharSequence hint, CharSequence btnText, View.OnClickListener clickListener) {
        HintHelper.showLayout(this, icon, hint, btnText, clickListener);
    }

    @Override
    public void showLoading(@RawRes int rawId) {
        HintHelper.showLoading(this, rawId);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }
}
