/*
 * Lists the user's coupons for one tab (unused, used or expired), chosen by the "position"
 * argument from getInstance. initData reads the tab and loads page one. Pull-to-refresh reloads
 * page one, the error hint's retry reruns a refresh, and scrolling near the end triggers load-more
 * for the next page. All of these go through requestData, which posts to the coupon list endpoint
 * and either replaces or appends adapter data. Results and errors also drive the HintLayout
 * through the HintView methods, which delegate to HintHelper. Only unused coupons open
 * ShowTicketsActivity when tapped, and the adapter styles rows by the same tab.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MyCouponListPageEntity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.user.activity.ShowTicketsActivity;
import com.elrelia.yuzhengtong.widget.ExpandableTextView;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;
import app.traffic.ui.user.UserStore;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 我的门票
 */

public class MyCouponFragment extends BaseFragment<MyCouponActivity> implements HintView {
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    /**
     * Tab values arrive as the "position" argument and are mapped to the server's couponCodeStatus
     * in requestData.
     */
    public static final int TYPE_UNUSED = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;

    public int tabType;//Tab类型,未使用，已使用或已过期
    /**
     * Next page to request. It starts at 1, is reset to 1 on pull-to-refresh, and is advanced only
     * after a page that is not the last.
     */
    public int pageNumber = 1;//分页页码
    private int pageSize = 15;//分页大小
    /**
     * Incremented on every refresh. Each request captures the value it started with, and any
     * response whose value no longer matches is dropped.
     */
    private int requestGeneration;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    @Override
    public void initView() {
        // adapter is assigned in the same statement, so the click, refresh and load-more listeners
        // below can use it.
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(adapter = new CouponAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (tabType == TYPE_UNUSED) {//已使用和已过期无需查看详细信息
                    // The tapped row's own id is sent as the coupon id, so position 3 opens the
                    // ticket for getItem(3).getId().
                    ShowTicketsActivity.start(getContext(), MyCouponFragment.this.adapter.getItem(position).getId());//查看门票
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                requestData(true);
            }
        });
        // Load-more does not reset pageNumber, so it asks for whatever page the last successful
        // response left there.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {
        // getInstance stored the tab under "position". It must be read before requestData, which
        // maps it to a status filter.
        this.tabType = getInt("position");

        requestData(true);
    }


    private void requestData(boolean isRefresh) {
        // A refresh disables load-more so a scroll cannot start a page request while the list is
        // being reloaded. Bumping the generation makes any earlier in-flight request stale. For
        // example, if a load-more for page 3 is pending when the user pulls to refresh, its late
        // reply is ignored instead of being appended to the new page 1.
        if (isRefresh) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        final int generation = requestGeneration;

        // Tab to filter: tab 0 sends 1, tab 1 sends 2, tab 2 sends 3, and any other tab sends 0.
        int couponCodeStatus = 0;

        if (tabType == TYPE_UNUSED) {
            couponCodeStatus = 1;
        } else if (tabType == TYPE_USED) {
            couponCodeStatus = 2;
        } else if (tabType == TYPE_EXPIRED) {
            couponCodeStatus = 3;
        }

        RxHttp.postJson("/api/user/coupon/list")
                .add("userId", UserStore.getUserId())
                .add("couponCodeStatus", couponCodeStatus)//优惠券状态过滤
                .add("pageNumber", pageNumber)
                .add("pageSize", pageSize)
                .asClass(MyCouponListPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(listPage -> {
                    // A stale reply from before a later refresh is ignored.
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A null or empty list shows the empty hint only on refresh. On load-more it
                    // ends paging.
                    if (listPage != null && listPage.getList() != null && listPage.getList().size() > 0) {
                        // Whether to replace or append follows the page number in the response,
                        // not isRefresh.
                        if (listPage.getPageNumber() == 1) {
                            hideHint();
                            adapter.setNewData(listPage.getList());
                        } else {
                            adapter.addData(listPage.getList());
                        }
                        // When the page returned equals the page count, load-more is ended.
                        // Otherwise the next call asks for one page further, so page 2 of 3 sets
                        // pageNumber to 3.
                        if (listPage.getPageCount() == listPage.getPageNumber()) {//最后一页了
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else {
                        if (isRefresh) {
                            showEmptyHint();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }


                    // Each current successful response, including an empty one, re-enables
                    // load-more, undoing the disable done at the start of a refresh.
                    if (adapter != null) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }

                    if (refreshLayout != null) {
                        // The refresh indicator is closed after a 1000 ms delay.
                        refreshLayout.finishRefresh(1000);
                    }
                }, throwable -> {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // A failed refresh replaces the list with the error hint, whose button reruns
                    // a refresh. A failed load-more only marks the footer as failed.
                    if (isRefresh) {
                        showErrorHint(retryListener);
                    } else {
                        if (adapter != null) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }


                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(1000);
                    }
                });
    }


    /**
     * Each instance carries its tab in the arguments bundle, which initData later reads.
     */
    public static final MyCouponFragment getInstance(int position) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showHint(@DrawableRes int icon, @StringRes int text) {
        HintHelper.showHint(this, icon, text);
    }

    @Override
    public void showHintAction(@DrawableRes int icon, @StringRes int text, @StringRes int btnText, View.OnClickListener l) {
        HintHelper.showHintAction(this, icon, text, btnText, l);
    }

    @Override
    public void showHintDrawable(Drawable drawable, CharSequence text, CharSequence btnText, View.OnClickListener l) {
        HintHelper.showHintDrawable(this, drawable, text, btnText, l);
    }

    @Override
    public void showEmptyHint() {
        // Picks the empty text for the current tab; an unknown tab leaves 0. The action button
        // opens LocalLiveActivity.
        int textResId = 0;
        if (tabType == TYPE_UNUSED) {
            textResId = R.string.hint_layout_tickets_nouse;
        } else if (tabType == TYPE_USED) {
            textResId = R.string.hint_layout_order_noused;
        } else if (tabType == TYPE_EXPIRED) {
            textResId = R.string.hint_layout_order_noexpired;
        }

        showHintAction(R.drawable.ic_hint_tickets,
                textResId,
                R.string.hint_layout_go_tickets,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalLiveActivity.start(getAttachActivity());
                    }
                });
    }

    /**
     * Passed to the error hint so its button reruns requestData as a refresh.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData(true);
        }
    };


    @Override
    public void showErrorHint(View.OnClickListener l) {
        HintHelper.showErrorHint(this, l);
    }

    @Override
    public void showHintButton(@DrawableRes int icon, @StringRes int text, @StringRes int btnText, View.OnClickListener l) {
        HintHelper.showHintButton(this, icon, text, btnText, l);
    }

    @Override
    public void hideHint() {
        HintHelper.hideHint(this);
    }

    @Override
    public void showRawHint(@RawRes int rawId) {
        HintHelper.showRawHint(this, rawId);
    }

    @Override
    public void showNetworkError() {
        HintHelper.showNetworkError(this);
    }


    public CouponAdapter adapter;

    public class CouponAdapter extends BaseQuickAdapter<MyCouponListPageEntity.CouponEntity, CouponAdapter.CouponViewHolder> implements LoadMoreModule {

        public CouponAdapter() {
            super(R.layout.item_my_tickets);
        }

        @Override
        public void convert(CouponViewHolder vh, MyCouponListPageEntity.CouponEntity item) {
            ViewUtils.setText(vh.priceView, "￥" + item.getCouponAmount());
            ViewUtils.setText(vh.titleView, item.getCouponName());
            ViewUtils.setText(vh.storeNameView, item.getShopName());
            // The validity line joins the raw start and end values with a hyphen after a fixed
            // label.
            ViewUtils.setText(vh.timeLimitView, "有效期:" + item.getExpireStartTime() + "-" + item.getExpireEndTime());

            vh.expandableTextView.setText(item.getUseRole());

            // Rows in the unused tab show the expiring flag when the item says it will expire
            // soon, and call setUsable(false) for the active style. Used and expired rows hide the
            // flag and call setUsable(true) for the muted style.
            if (tabType == TYPE_UNUSED) {
                ViewUtils.setVisibility(vh.expiredFlagView, item.isWillExpireStatus() ? View.VISIBLE : View.GONE);
                vh.setUsable(false);
            } else {//已使用和已过期
                ViewUtils.setVisibility(vh.expiredFlagView, View.GONE);
                vh.setUsable(true);
            }


        }

        public class CouponViewHolder extends BaseViewHolder {
            public TextView priceView;
            public TextView titleView;
            public TextView storeNameView;
            public ImageView storeFlagView;
            public TextView timeLimitView;
            public TextView expandText;
            public Button useButton;
            public ImageView expiredFlagView;
            public ExpandableTextView expandableTextView;

            public CouponViewHolder(View itemView) {
                super(itemView);
                priceView = findView(R.id.tvPrice);
                titleView = findView(R.id.tvTitle);
                storeNameView = findView(R.id.tvStoreName);
                storeFlagView = findView(R.id.ivStoreFlag);
                timeLimitView = findView(R.id.tvUserTimeLimit);
                expandText = findView(R.id.expandableText);
                useButton = findView(R.id.btnUse);
                expiredFlagView = findView(R.id.ivExpiredFlag);

                expandableTextView = findView(R.id.expandableTextView);
            }

            /**
             * Passing true sets the price, title, shop name and validity text to one fixed colour,
             * disables the use button and shows the off store flag. Passing false uses the main
             * theme colour for price and shop name and a fixed colour for title and validity,
             * enables the button and shows the normal flag. Both branches set every styled view,
             * which matters because holders are recycled between rows.
             */
            public void setUsable(boolean isUsable) {
                if (isUsable) {
                    ViewUtils.setTextColor(priceView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(storeNameView, Color.parseColor("#949494"));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#949494"));
                    useButton.setEnabled(false);

                    storeFlagView.setImageResource(R.drawable.ic_coupon_store_flag_off);
                } else {
                    ViewUtils.setTextColor(priceView, getResources().getColor(R.color.colorMain));
                    ViewUtils.setTextColor(titleView, Color.parseColor("#4C4C4C"));

                    ViewUtils.setTextColor(storeNameView, getResources().getColor(R.color.colorMain));
                    ViewUtils.setTextColor(timeLimitView, Color.parseColor("#4C4C4C"));
                    useButton.setEnabled(true);
                    storeFlagView.setImageResource(R.drawable.ic_coupon_store_flag);
                }
            }
        }
    }
}
