/*
 * Shows a paged list of vehicle alarm records from the alarm list endpoint, ten per page, in a
 * RecyclerView inside a pull-to-refresh layout. initData, pull-to-refresh and the error retry all
 * call loadRecords(true), and the adapter's auto load-more calls loadRecords(false). pageNumber is
 * state shared across these calls. It advances only after a page that is not the last, and only
 * pull-to-refresh resets it to 1. requestSerial ties each reply to the load that issued it, so
 * replies from earlier loads are dropped. The inner adapter turns each record into a row with a
 * status label and an optional description.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.EbikeCallPoliceRecordEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintView;
import app.main.core.util.ViewUtils;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class CallPoliceRecordActivity extends MyActivity implements HintView {

    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Assigned in initView. loadRecords calls adapter methods before any null check, so it depends
     * on initView having run first.
     */
    public CallPoliceRecordAdapter adapter;

    /**
     * Next page to ask the server for. It starts at 1. After pages 1 and 2 of a 5-page result it
     * holds 3.
     */
    public int pageNumber = 1;

    /**
     * Bumped on every first-page load so that replies to requests issued earlier are ignored.
     */
    private int requestSerial;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_police_record;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void initData() {

        // The loading state stays up until the first reply replaces it with showComplete,
        // showEmpty or showError.
        showLoading();
        loadRecords(true);
    }

    /**
     * Passed to showError when the first page fails, so tapping the error layout repeats the
     * first-page load.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadRecords(true);
        }
    };

    private void loadRecords(boolean isFirstPage) {

        if (isFirstPage) {
            // Every pending request becomes stale here. Load-more is switched off so a later page
            // cannot be appended while the list is being replaced. The success handler switches it
            // back on.
            requestSerial++;
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // The lambdas below capture this copy; requestSerial itself may have moved on by the time
        // they run.
        final int serial = requestSerial;


        HttpRequest.postForm("/api/regulator/alarm/app/list")
                .add("pageNumber", pageNumber)
                .add("pageSize", 10)
                .asClass(EbikeCallPoliceRecordEntity.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        entity -> {

                            // Drops a stale reply. For example, a page-3 reply that arrives after
                            // a refresh raised requestSerial from 4 to 5 still carries serial 4,
                            // so it is ignored.
                            if (serial != requestSerial) {
                                return;
                            }

                            // A null entity, a null list and an empty list are all treated as "no
                            // data": an empty first page shows the empty layout, and an empty
                            // later page ends load-more.
                            if (entity == null || entity.getList() == null || entity.getList().size()<=0) {

                                if (isFirstPage) {
                                    showEmpty();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd(true);
                                }

                            } else {

                                // The page number sent back by the server, not isFirstPage,
                                // decides whether the list is replaced or appended.
                                if (entity.getPageNumber() == 1) {
                                    showComplete();
                                    adapter.setNewInstance(entity.getList());
                                } else {
                                    adapter.addData(entity.getList());
                                }

                                // Page 2 of 3 completes the load and moves pageNumber to 3. Page 3
                                // of 3 ends load-more and leaves pageNumber unchanged.
                                if (entity.getPageCount() == entity.getPageNumber()) {
                                    adapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {

                                    adapter.getLoadMoreModule().loadMoreComplete();
                                    pageNumber++;
                                }
                            }

                            if (adapter != null) {

                                // Runs after every current success, including the empty case,
                                // which undoes the disable done for a first-page load.
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                            }

                            if (smartRefreshLayout != null) {
                                // Stops the pull-to-refresh indicator after a 1000 ms delay. It is
                                // called on both success and failure, so the indicator stops
                                // however the current request ends.
                                smartRefreshLayout.finishRefresh(1000);
                            }


                        },

                        e -> {

                            if (serial != requestSerial) {
                                return;
                            }

                            if (isFirstPage) {

                                //如果是第一页网络请求失败则显示错误提示布局并设置点击监听
                                showError(retryListener);

                            } else {

                                // A failed later page puts the adapter into its load-more failure
                                // state. pageNumber was not advanced, so a retried load-more asks
                                // for the same page.
                                if (adapter != null) {
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }

                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh(1000);
                            }



                        }
                );

    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new CallPoliceRecordAdapter());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Paging restarts from page 1 before the reload.
                pageNumber = 1;
                loadRecords(true);
            }
        });

        //加载更多监听事件
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Loads pageNumber, the value left by the last successful non-final page.
                loadRecords(false);
            }
        });

        // The load-more listener fires when the list is scrolled near its end, without a tap.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }








    /**
     * Implementing LoadMoreModule gives this adapter the load-more module that loadRecords and
     * initView reach through getLoadMoreModule.
     */
    public class CallPoliceRecordAdapter extends BaseQuickAdapter<EbikeCallPoliceRecordEntity.ListBean, BaseViewHolder>
            implements LoadMoreModule {

        public CallPoliceRecordAdapter() {

            super(R.layout.item_call_police_record);


        }


        /**
         * Binds one record: plate number, phone, report time and stolen address as labelled text,
         * then a status label and the description row.
         */
        @Override
        public void convert(BaseViewHolder helper, EbikeCallPoliceRecordEntity.ListBean item) {

            TextView tvEbikePlateNum = helper.findView(R.id.tvEbikePlateNum);
            ViewUtils.setText(tvEbikePlateNum, "车牌号：" + item.getVehiclePlateNumber());


            TextView tvStatus = helper.findView(R.id.tvStatus);
            // Statuses 1 and 2 share one text color and status 3 uses another. Any other value
            // leaves the status view's text and color as they were.
            if (item.getAlarmStatus() == 1) {

                ViewUtils.setText(tvStatus, "待接警");
                ViewUtils.setTextColor(tvStatus, Color.parseColor("#FF4646"));

            } else if (item.getAlarmStatus() == 2) {

                ViewUtils.setText(tvStatus, "待结案");
                ViewUtils.setTextColor(tvStatus, Color.parseColor("#FF4646"));

            } else if (item.getAlarmStatus() == 3) {

                ViewUtils.setText(tvStatus, "已结案");
                ViewUtils.setTextColor(tvStatus, Color.parseColor("#949494"));
            }

            ViewUtils.setText(helper.findView(R.id.tvPhone), "联系电话：" + item.getPhone());

            ViewUtils.setText(helper.findView(R.id.tvCallPoliceTime), "丢失时间：" + item.getAlarmReportTime());

            ViewUtils.setText(helper.findView(R.id.tvAddress), "丢失地址：" + item.getStolenAddress());

            TextView tvRemark = helper.findView(R.id.tvRemark);

            // The description row is hidden when the text is null or empty and shown otherwise.
            // Both branches set visibility because rows are reused for other records.
            if (TextUtils.isEmpty(item.getAlarmDescribe())) {

                ViewUtils.setVisibility(tvRemark, View.GONE);

            } else {

                ViewUtils.setVisibility(tvRemark, View.VISIBLE);
                ViewUtils.setText(tvRemark, "报警描述：" + item.getAlarmDescribe());
            }
        }
    }

}
