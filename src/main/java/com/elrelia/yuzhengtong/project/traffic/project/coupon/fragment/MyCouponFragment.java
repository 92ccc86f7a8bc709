/*
 * Lists the user's coupons for one status tab (unused, used or expired) as a pull-to-refresh list
 * with automatic load-more, fetched 15 per page for the user id from UserStore. getInstance stores
 * the tab position, initData turns it into status and starts the first load, and initView wires
 * refresh, load-more and item taps. requestData maps status to the server's couponCodeStatus code,
 * advances pageNumber page by page, and uses requestGeneration to drop stale replies. The inner
 * MyCouponAdapter reads the same status to draw each row in an active or greyed style. Only rows
 * in the unused tab open the ticket screen when tapped.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.elrelia.yuzhengtong.http.entity.MyCouponEntity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.ShowTicketsActivity;
import com.elrelia.yuzhengtong.widget.ExpandableTextView;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;
import app.traffic.ui.user.UserStore;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class MyCouponFragment extends BaseFragment<MyCouponActivity> implements HintView {
    /**
     * Tab positions passed to getInstance. They double as status values and are turned into
     * request codes in requestData.
     */
    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_EXPIRED = 2;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    public MyCouponAdapter adapter;
    public int status;
    public int pageNumber = 1;
    /**
     * Raised on each refresh; replies that captured an older value are ignored, including
     * load-more replies started before that refresh.
     */
    private int requestGeneration;

    public static final MyCouponFragment getInstance(int position) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    @Override
    public void initData() {
        // The tab position becomes the status that drives the request code, the empty hint, tap
        // handling and the row style.
        status = getInt("position");
        requestData(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new MyCouponAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only unused coupons open the ticket screen; taps on used or expired rows do
                // nothing.
                if (status == STATUS_UNUSED) {
                    ShowTicketsActivity.launch(getContext(), MyCouponFragment.this.adapter.getItem(position).getId());
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                pageNumber = 1;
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
        // Load-more does not fire while the rows do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            // Load-more is switched off during a refresh and only switched back on by the success
            // handler.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        // Status 0, 1 and 2 become request codes 1, 2 and 3; any other status sends 0.
        int couponCodeStatus = 0;
        if (status == STATUS_UNUSED) {
            couponCodeStatus = 1;//未使用
        } else if (status == STATUS_USED) {
            couponCodeStatus = 2;//已使用
        } else if (status == STATUS_EXPIRED) {
            couponCodeStatus = 3;//已过期
        }

        RxHttp.postJson("/api/user/coupon/list")
                .add("userId", UserStore.getUserId())
                .add("couponCodeStatus", couponCodeStatus)
                .add("pageNumber", pageNumber)
                .add("pageSize", 15)
                .asPageList(MyCouponEntity.class)
                .to(RxLife.toMain(MyCouponFragment.this))
                .subscribe(list -> {
                        // Stale replies are discarded before they touch the list, so an older
                        // refresh cannot overwrite a newer one.
                        if (generation != requestGeneration) return;
                        if (list!=null&&list.getList()!=null&&list.getList().size()>0){
                            // The server's echoed page number chooses the outcome: page 1 replaces
                            // the rows, and later pages are appended.
                            if (list.getPageNumber()==1){
                                MyCouponFragment.this.showComplete();
                                adapter.setNewData(list.getList());
                            }else {
                                adapter.addData(list.getList());
                            }
                            // Example: with pageCount 2, the page-1 reply moves pageNumber to 2,
                            // and the page-2 reply matches pageCount and ends load-more.
                            if (list.getPageCount()==list.getPageNumber()){
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                                pageNumber+=1;
                            }
                        }else {
                            // An empty first page shows the tab-specific hint from showEmpty; an
                            // empty later page ends load-more.
                            if (isRefresh){
                                showEmpty();
                            }else {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                        if (adapter!=null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                        // finishRefresh(1000) closes the refresh header after a one-second delay.
                        if (smartRefreshLayout!=null) smartRefreshLayout.finishRefresh(1000);
                }, throwable -> {
                        if (generation != requestGeneration) return;
                        // A failed refresh shows the error hint with retryListener; a failed page
                        // keeps the rows and marks load-more as failed.
                        if (isRefresh){
                           showError(retryListener);
                        }else {
                            if (adapter!=null) adapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (smartRefreshLayout!=null) smartRefreshLayout.finishRefresh(1000);
                });
    }

    /**
     * Retry action given to the error hint after a failed refresh; it issues a new refresh
     * request.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestData(true);
        }
    };


    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showEmpty() {
        int hintId = 0;
        if (status == STATUS_UNUSED) {
            hintId = R.string.hint_layout_tickets_nouse;
        } else if (status == STATUS_USED) {
            hintId = R.string.hint_layout_order_noused;
        } else if (status == STATUS_EXPIRED) {
            hintId = R.string.hint_layout_order_noexpired;
        }
        showLayout(R.drawable.ic_hint_tickets, hintId, R.string.hint_layout_btn_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(true);
            }
        });
    }

    /**
     * Inner, not static, so convert can read the fragment's status. Implementing LoadMoreModule
     * gives it the load-more module that initView and requestData use.
     */
    public class MyCouponAdapter extends BaseQuickAdapter<MyCouponEntity, MyCouponAdapter.MyCouponViewHolder> implements LoadMoreModule {
        public MyCouponAdapter() {
            super(R.layout.traffic_item_my_coupon);
        }

        @Override
        public void convert(MyCouponViewHolder holder, MyCouponEntity o) {
            // Every field is written on every bind because holders are reused between rows.
            ViewUtils.setText(holder.priceView, "￥" + o.getCouponAmount());
            ViewUtils.setText(holder.titleView, o.getCouponName());
            ViewUtils.setText(holder.storeNameView, o.getShopName());
            ViewUtils.setText(holder.timeLimitView, "有效期:" + o.getExpireStartTime() + "-" + o.getExpireEndTime());
            holder.useRoleView.setText(o.getUseRole());
            // Unused coupons get the active style and show the expiry flag only when about to
            // expire. Used and expired coupons always hide the flag and get the greyed style.
            if (status == STATUS_UNUSED) {
                ViewUtils.setVisibility(holder.expiredFlagView, o.isWillExpireStatus() ? View.VISIBLE : View.GONE);
                holder.setDisabledStyle(false);
            } else {
                ViewUtils.setVisibility(holder.expiredFlagView, View.GONE);
                holder.setDisabledStyle(true);
            }
        }

        /**
         * Looks up all its views once when created, so convert can bind them without repeated
         * lookups.
         */
        public class MyCouponViewHolder extends BaseViewHolder {
            public TextView priceView;
            public TextView titleView;
            public TextView storeNameView;
            public ImageView storeFlagView;
            public TextView timeLimitView;
            public TextView descriptionView;
            public Button useButton;
            public ImageView expiredFlagView;
            public ExpandableTextView useRoleView;

            public MyCouponViewHolder(View itemView) {
                super(itemView);
                priceView = findView(R.id.tvPrice);
                titleView = findView(R.id.tvTitle);
                storeNameView = findView(R.id.tvStoreName);
                storeFlagView = findView(R.id.ivStoreFlag);
                timeLimitView = findView(R.id.tvUserTimeLimit);
                descriptionView = findView(R.id.expandableText);
                useButton = findView(R.id.btnUse);
                expiredFlagView = findView(R.id.ivExpiredFlag);
                useRoleView = findView(R.id.expandableTextView);
            }

            /**
             * Both branches set all four colors, the button state and the store icon, so a reused
             * holder never keeps the previous row's style.
             */
            public void setDisabledStyle(boolean disabled) {
                if (disabled) {
                    ViewUtils.setTextColor(priceView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(storeNameView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#949494"));
                    useButton.setEnabled(false);
                    storeFlagView.setImageResource(R.drawable.ic_coupon_store_flag_off);
                } else {
                    ViewUtils.setTextColor(priceView, Color.parseColor("#F95767"));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#4C4C4C"));
                    ViewUtils.setTextColor(storeNameView, Color.parseColor("#F95767"));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#4C4C4C"));
                    useButton.setEnabled(true);
                    storeFlagView.setImageResource(R.drawable.traffic_ic_coupon_store_flag);
                }
            }
        }
    }
}
