/*
 * Shows a paged list of the user's coupons for one of three statuses (unused, used or expired),
 * chosen by the "position" argument. initView sets up the RecyclerView adapter, pull-to-refresh
 * and automatic load-more, and initData reads the status and requests the first page. loadData
 * builds a request for that status and posts it. Its callback replaces or appends adapter rows,
 * advances pageNumber, and switches the hint layout between content, empty and error. A generation
 * counter, shared by loadData and its callbacks, drops responses from requests that a later
 * refresh has replaced.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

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
import com.elrelia.yuzhengtong.action.HintLayoutAction;
import app.shared.core.annotation.SingleClick;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusSwitchMainFragmentEntity;
import com.elrelia.yuzhengtong.http.HttpCallback;
import com.elrelia.yuzhengtong.http.HttpUtils;
import com.elrelia.yuzhengtong.http.request.RequestMyTicketsEntity;
import com.elrelia.yuzhengtong.http.response.ResponseMyTicketsEntity;
import com.elrelia.yuzhengtong.project.mine.activity.MyTicketsActivity;
import com.elrelia.yuzhengtong.project.user.activity.ShowTicketsActivity;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import com.elrelia.yuzhengtong.widget.ExpandableTextView;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠卷列表
 */
public class MyTicketsFragment extends MyFragment<MyTicketsActivity> implements HintLayoutAction {
    /**
     * These values match the position passed to newInstance and select the request builder, the
     * empty-state tip and the row style.
     */
    public static final int STATUS_UNUSED = 0;
    public static final int STATUS_USED = 1;
    public static final int STATUS_EXPIRED = 2;

    /**
     * 列表
     */
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    /**
     * 刷新layout
     */
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * 提示布局
     */
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;

    public TicketAdapter adapter;

    /**
     * Next page to request. Pull-to-refresh resets it to 1, and it is incremented only after a
     * successful page that is not the last.
     */
    public int pageNumber = 1;

    /**
     * Bumped by every refresh. A response from an older request is ignored.
     */
    private int requestGeneration;

    /**
     * Any value other than the three status constants leaves the request entity null in loadData
     * and the empty tip 0 in showEmpty.
     */
    public int type;

    /**
     * Used as the retry action on the error layout after a failed refresh.
     */
    public View.OnClickListener retryClickListener = new RefreshClickListener();


    /**
     * 创建fragment实例
     */
    public static final MyTicketsFragment newInstance(int position) {
        // The position is kept in the fragment arguments, and initData reads it back with
        // getInt("position").
        MyTicketsFragment fragment = new MyTicketsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }


    @Override
    public void initData() {

        // This must be set before loadData, because the request type depends on it. loadData also
        // uses adapter, so initView must already have created it.
        type = getInt("position");

        loadData(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(adapter = new TicketAdapter());

        adapter.setOnItemClickListener(new ItemClickListener());

        // 刷新和加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starting again from page 1 makes the server return pageNumber 1, which sends the
                // response down the replace branch instead of the append branch.
                pageNumber = 1;
                loadData(true);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // Load-more starts on its own when the list end is reached, but not when the first page
        // does not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }

    @Override
    public void showLoading() {
        HintLayoutAction.super.showLoading();
    }


    public class ItemClickListener implements OnItemClickListener {

        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // Only unused coupons open a detail screen. Taps on used or expired rows do nothing.
            if (type == STATUS_UNUSED) {
                // The outer adapter field is used here because the callback parameter is the raw
                // BaseQuickAdapter type.
                ShowTicketsActivity.start(getContext(),MyTicketsFragment.this.adapter.getItem(position).getId());
            }

        }
    }

    /**
     * 分页加载优惠卷列表
     */
    private void loadData(boolean isRefresh) {
        // A refresh takes a new generation, while load-more reuses the current one. Example: a
        // refresh takes generation 3 and a load-more also runs under 3; the user refreshes again,
        // so the counter becomes 4, and the late load-more response still carrying 3 is ignored.
        final int generation = isRefresh ? ++requestGeneration : requestGeneration;
        if (isRefresh) {
            // Turning load-more off stops a next-page request from running alongside the refresh.
            // onFinish turns it back on.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        RequestMyTicketsEntity entity = null;
        if (type == STATUS_UNUSED) {
            entity = RequestMyTicketsEntity.getUnUse(pageNumber);
        } else if (type == STATUS_USED) {
            entity = RequestMyTicketsEntity.getUsed(pageNumber);
        } else if (type == STATUS_EXPIRED) {
            entity = RequestMyTicketsEntity.getExpired(pageNumber);
        }
        HttpUtils.request(entity, "/api/user/coupon/list", this.attachActivity, new HttpCallback() {

            @Override
            public void onSuccess(String data) {


                if (adapter == null || generation != requestGeneration) {
                    return;
                }
                ResponseMyTicketsEntity response = JsonUtils.fromJson(data,ResponseMyTicketsEntity.class);
                if (response == null) {
                    // A body that cannot be parsed goes through the failure path: an error screen
                    // on refresh, or a failed footer on load-more.
                    onFailure(null);
                    return;
                }
                ResponseMyTicketsEntity.DataBean entity = response.getData();
                // An empty list on refresh shows the empty layout. On load-more it is treated as a
                // failure, so the footer is marked failed rather than ended.
                if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
                    if (isRefresh) {
                        showEmpty();
                    } else {
                        onFailure(null);
                    }
                    return;
                }
                // The branch follows the page number the server returns, not isRefresh. Page 1
                // replaces the rows and hides any hint layout.
                if (entity.getPageNumber() == 1) {
                    showComplete();
                    adapter.setNewData(entity.getList());
                } else {
                    adapter.addData(entity.getList());
                }

                // Example: with pageCount 3, page 2 completes and pageNumber becomes 3, and page 3
                // then ends load-more.
                if (entity.getPageCount() == entity.getPageNumber()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    pageNumber++;
                }
            }

            @Override
            public void onFinish() {
                // A stale finish must not turn load-more back on or end the pull-to-refresh of a
                // newer request.
                if (generation != requestGeneration) {
                    return;
                }
                if (adapter != null) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);

                }
                if (smartRefreshLayout != null) {
                    // The refresh header closes after a 1000 ms delay.
                    smartRefreshLayout.finishRefresh(1000);
                }

            }

            @Override
            public void onFailure(Exception e) {
                if (generation != requestGeneration) {
                    return;
                }
                // A failed refresh covers the list with the error layout and its retry button. A
                // failed load-more only marks the footer so that it can be retried.
                if (isRefresh) {
                    showError(retryClickListener);
                } else {
                    if (adapter != null) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }


    @Override
    public void showEmpty() {
        // The tip stays 0 when type is none of the three statuses.
        int tips = 0;
        if (type == STATUS_UNUSED) {
            tips = R.string.hint_layout_tickets_nouse;
        } else if (type == STATUS_USED) {
            tips = R.string.hint_layout_order_noused;
        } else if (type == STATUS_EXPIRED) {
            tips = R.string.hint_layout_order_noexpired;
        }
        // The action button uses BackClickListener.
        showLayout(R.drawable.ic_hint_tickets, tips, R.string.hint_layout_go_tickets, new BackClickListener());
    }


    public class TicketAdapter extends BaseQuickAdapter<ResponseMyTicketsEntity.DataBean.ListBean, TicketAdapter.TicketViewHolder> implements LoadMoreModule {

        public TicketAdapter() {
            super(R.layout.item_my_tickets);
        }

        @Override
        public void convert(TicketViewHolder holder, ResponseMyTicketsEntity.DataBean.ListBean item) {
            // Binds one coupon row. Price, name, shop, validity range and usage rules come
            // straight from the item.
            ViewUtils.setText(holder.priceView, "￥" + item.getCouponAmount());
            ViewUtils.setText(holder.titleView, item.getCouponName());
            ViewUtils.setText(holder.storeNameView, item.getShopName());
            ViewUtils.setText(holder.timeLimitView, "有效期:" + item.getExpireStartTime() + "-" + item.getExpireEndTime());
            holder.expandableTextView.setText(item.getUseRole());
            // Unused rows show the will-expire flag only when the item says so, and use the active
            // style. Used and expired rows hide the flag and use the grey style with the use
            // button disabled.
            if (type == STATUS_UNUSED) {
                ViewUtils.setVisibility(holder.expiredFlagView, item.isWillExpireStatus() ? View.VISIBLE : View.GONE);
                holder.applyStyle(false);
            } else {
                ViewUtils.setVisibility(holder.expiredFlagView, View.GONE);
                holder.applyStyle(true);
            }

        }

        public class TicketViewHolder extends BaseViewHolder {
            public TextView priceView;
            public TextView titleView;
            public TextView storeNameView;
            public ImageView storeFlagView;
            public TextView timeLimitView;
            public TextView expandableText;
            public Button useButton;
            public ImageView expiredFlagView;
            public ExpandableTextView expandableTextView;

            public TicketViewHolder(View itemView) {
                super(itemView);
                priceView = findView(R.id.tvPrice);
                titleView = findView(R.id.tvTitle);
                storeNameView = findView(R.id.tvStoreName);
                storeFlagView = findView(R.id.ivStoreFlag);
                timeLimitView = findView(R.id.tvUserTimeLimit);
                expandableText = findView(R.id.expandableText);
                useButton = findView(R.id.btnUse);
                expiredFlagView = findView(R.id.ivExpiredFlag);
                expandableTextView = findView(R.id.expandableTextView);
            }

            /**
             * Both branches set every styled view, because holders are recycled. A row bound
             * earlier with the other style has to be fully reset.
             */
            public void applyStyle(boolean expired) {
                if (expired) {
                    ViewUtils.setTextColor(priceView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(storeNameView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#949494"));
                    useButton.setEnabled(false);
                    storeFlagView.setImageResource(R.drawable.ic_tickets_store_flag_off);
                } else {
                    ViewUtils.setTextColor(priceView, Color.parseColor("#FF4646"));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#4C4C4C"));
                    ViewUtils.setTextColor(storeNameView, Color.parseColor("#FF4646"));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#4C4C4C"));
                    useButton.setEnabled(true);
                    storeFlagView.setImageResource(R.drawable.ic_tickets_store_flag);
                }
            }
        }
    }

    public class RefreshClickListener implements View.OnClickListener {

        @SingleClick
        @Override
        public void onClick(View v) {
            // Retry runs loadData as a refresh, which takes a new generation so that any older
            // responses still pending are ignored.
            loadData(true);
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @SingleClick
        @Override
        public void onClick(View v) {
            //找不到优惠劵，跳转到优惠劵界面
            EventBus.getDefault().post(new EventBusSwitchMainFragmentEntity(0));
            // The event carries index 0, and finish() is then called.
            finish();
        }
    }
}
