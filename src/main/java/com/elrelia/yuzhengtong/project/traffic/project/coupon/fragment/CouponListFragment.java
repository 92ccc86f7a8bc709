/*
 * Shows coupons as a two-column grid that pages in from the coupon list endpoint, with
 * pull-to-refresh and automatic load-more. initData reads the id that getInstance stored and
 * starts the first load. The refresh and load-more listeners wired in initView both lead into
 * requestData, which posts the current pageNumber and then either replaces or appends the adapter
 * data. pageNumber and requestGeneration are shared state: pageNumber advances only after a
 * non-final page arrives, and requestGeneration lets a newer refresh make replies that are still
 * in flight obsolete.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.adapter.CouponListAdapter;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.traffic.ui.ebike.coupon.list.CouponListClickListener;
import com.rxjava.rxlife.RxLife;


import rxhttp.RxHttp;

public class CouponListFragment extends BaseFragment<TrafficHomeActivity>  implements HintView {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    public CouponListAdapter adapter;
    public int pageNumber=1;
    public int categoryId;
    /**
     * Raised on each refresh. A reply whose captured value differs is dropped, so results of a
     * superseded refresh, and of load-more calls started before it, never reach the list.
     */
    private int requestGeneration;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    public static final CouponListFragment getInstance(int id){
        CouponListFragment couponsFillview = new CouponListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        couponsFillview.setArguments(bundle);
        return couponsFillview;
    }
    @Override
    public void initData() {
        // Reads the value getInstance stored under the "id" key; -1 has a special meaning in
        // requestData.
        categoryId= getInt("id");
        showLoading();
        requestData(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(),2));
        adapter = new CouponListAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter shadows the field, so the outer adapter is
                // named explicitly to get the tapped coupon's id.
                CouponsDetailActivity.start(getContext(), CouponListFragment.this.adapter.getItem(position).getId());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the reply reports page 1 and replaces the list instead of
                // appending to it.
                pageNumber=1;
                requestData(true);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered while the items do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }
    /**
     * Relay for the retry listener built with this fragment.
     */
    public static void refreshCoupons(CouponListFragment fragment, boolean isRefresh) {
        fragment.requestData(isRefresh);
    }

    private void requestData(boolean isRefresh){
        if (isRefresh){
            // Load-more is switched off so a page request cannot overlap a refresh; the success
            // handler switches it back on.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        final int generation = requestGeneration;

        RxHttp request = RxHttp.postJson("/api/coupon/list").setAssemblyEnabled(false);
        // -1 asks for recommended coupons, and any other value filters by that category; both
        // branches send the current page number.
        if (categoryId!=-1){
            request.add("categoryId",categoryId).add("pageNumber",pageNumber);
        }else {
            request.add("recommendedStatus",true).add("pageNumber",pageNumber);
        }
        // RxLife.toMain delivers results on the main thread and stops them when the fragment's
        // lifecycle ends, so the handlers can touch views.
        request.asPageList(CouponListPageEntity.CouponEntity.class)
                .to(RxLife.toMain(CouponListFragment.this))
                .subscribe(couponListEntity -> {
                        // The dialog is hidden before the staleness check, so even a dropped reply
                        // clears it.
                        hideDialog();
                        if (generation != requestGeneration) return;
                        if (couponListEntity!=null&&couponListEntity.getList()!=null&&couponListEntity.getList().size()>0){

                            // The page number echoed by the server decides the outcome: page 1
                            // replaces the list, and later pages are appended.
                            if (couponListEntity.getPageNumber()==1){
                                CouponListFragment.this.showComplete();
                                CouponListFragment.this.adapter.setNewData(couponListEntity.getList());
                            }else {
                                CouponListFragment.this.adapter.addData (couponListEntity.getList());
                            }
                            // Example: with pageCount 3, the replies for pages 1 and 2 raise
                            // pageNumber to 2 and then 3. The page-3 reply equals pageCount, so
                            // load-more ends and pageNumber stays at 3.
                            if (couponListEntity.getPageCount()==couponListEntity.getPageNumber()){
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                                pageNumber+=1;
                            }
                        }else {
                            // An empty first page shows the empty hint; an empty later page only
                            // ends load-more.
                            if (isRefresh){
                                showEmpty();
                            }else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                        if (adapter!=null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // finishRefresh(1000) closes the pull-to-refresh header after a one-second
                        // delay.
                        if (null!=refreshLayout)  refreshLayout.finishRefresh(1000);

                }, throwable -> {
                        hideDialog();
                        if (generation != requestGeneration) return;
                        // A failed refresh shows the error hint with a CouponListClickListener
                        // built on this fragment. A failed page keeps the rows and marks load-more
                        // as failed.
                        if (isRefresh){
                             showError(new CouponListClickListener(CouponListFragment.this));
                        }else {
                            if (adapter!=null) adapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (null!=refreshLayout){
                             refreshLayout.finishRefresh(1000);
                        }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
}
