/*
 * Shows a paged two-column grid of coupons for one category, with pull-to-refresh, automatic
 * load-more and tap-to-detail. newInstance stores the category in the arguments, initData reads it
 * back and issues the first request, and every later fetch goes through requestPage. requestPage
 * shares a page counter with the callbacks, plus a generation number that lets stale responses be
 * dropped. The result callback replaces or appends adapter data, advances the page and switches
 * between the content, empty and retry hint states.
 */
package com.elrelia.yuzhengtong.project.coupon.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.main.core.hint.HintView;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

public class CouponsFragment extends BaseFragment implements HintView {

    @BindView(R.id.hintLayout) public HintLayout hintLayout;
    @BindView(R.id.smartRefreshLayout) public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rvContent) public RecyclerView rvContent;
    public CouponAdapter adapter;
    /**
     * Page number sent with the next request. Pull-to-refresh resets it to 1, and it rises by one
     * only after a page that is not the last, so a failed load-more asks for the same page again.
     */
    public int page = 1;
    /**
     * Raised on each first-page request and captured by every request; a response whose captured
     * value no longer matches is ignored. Example: a load-more for page 3 is in flight with value
     * 1, the user refreshes so the value becomes 2, and the late page-3 result is discarded
     * instead of being appended to the refreshed list.
     */
    private int requestGeneration;
    /**
     * Used by the retry hint after a first-page failure. It goes through the first-page path, so
     * the generation advances and load-more stays off until a result arrives.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPage(true);
        }
    };
    public TicketsCategoryEntity ticketsCategory;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvContent.setAdapter(adapter = new CouponAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads from the fragment's adapter field because the callback parameter of the
                // same name shadows it.
                CouponListPageEntity.CouponEntity item = CouponsFragment.this.adapter.getItem(position);
                CouponsDetailActivity.launch(getContext(), item.getId());
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestPage(true);
            }
        });
        // Load-more fetches whatever page the counter holds without bumping the generation, so its
        // result counts only until the next refresh or retry.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestPage(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, load-more does not fire while the loaded rows do not fill the grid.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {
        // The key must match the one newInstance writes; ticketsCategory must be set before
        // requestPage runs, because it chooses the request fields.
        ticketsCategory = getArguments().getParcelable("entity");
        showLoading();
        requestPage(true);
    }

    private void requestPage(boolean isFirstPage) {
        if (isFirstPage) {
            // Load-more is switched off while a first page loads, so scrolling cannot start a
            // parallel page request; a handled result switches it back on.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        RxHttpJsonParam request = RxHttp.postJson("/api/coupon/list").setAssemblyEnabled(false);
        // Recommended categories are queried by the recommended flag and others by category id;
        // both send the current page.
        if (ticketsCategory.recommended) {
            request.add("recommendedStatus", true).add("pageNumber", page);
        } else {
            request.add("categoryId", ticketsCategory.getCategoryId()).add("pageNumber", page);
        }
        // RxLife delivers both callbacks on the main thread, bound to this fragment's lifecycle.
        request.asClass(CouponListPageEntity.class).to(RxLife.toMain(this)).subscribe(entity -> {
            if (generation != requestGeneration) {
                return;
            }
            if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                // The page number reported by the server, not isFirstPage, decides whether data is
                // replaced or appended.
                if (entity.getPageNumber() == 1) {
                    showContent();
                    adapter.setNewData(entity.getList());
                } else {
                    adapter.addData(entity.getList());
                }
                // When the reported page equals the page count, there is no further page. With
                // pageCount 3, a page-1 result moves page to 2, while the page-3 result ends
                // load-more and leaves page at 3.
                if (entity.getPageCount() == entity.getPageNumber()) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    page = page + 1;
                }
            } else if (isFirstPage) {
                // Reached when the list is null or empty. A first page shows the empty state,
                // while a later page is treated as the end of the list.
                showEmpty();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
            if (adapter != null) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            if (smartRefreshLayout != null) {
                // Ends the refresh animation after 1000 ms; both callbacks do this so the header
                // does not stay open.
                smartRefreshLayout.finishRefresh(1000);
            }
        }, throwable -> {
            if (generation != requestGeneration) {
                return;
            }
            // A first-page failure replaces the grid with the retry hint. A load-more failure only
            // marks the footer as failed and leaves page unchanged.
            if (isFirstPage) {
                showRetry(retryListener);
            } else {
                if (adapter != null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh(1000);
            }
        });
    }

    public static final CouponsFragment newInstance(TicketsCategoryEntity entity) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Implementing LoadMoreModule gives the adapter the load-more module that initView configures
     * and requestPage drives.
     */
    public class CouponAdapter extends BaseQuickAdapter<CouponListPageEntity.CouponEntity, BaseViewHolder> implements LoadMoreModule {

        public CouponAdapter() {
            super(R.layout.item_tickets);
        }

        @Override
        public void convert(BaseViewHolder holder, CouponListPageEntity.CouponEntity item) {
            ImageView ivTicketCover = holder.findView(R.id.ivTicketCover);
            ImageLoader.getRequestManager(ivTicketCover).load(item.getCouponPosterUrl()).centerCrop().into(ivTicketCover);
            ViewUtils.setText(holder.findView(R.id.tvTicketName), item.getCouponName());
            TextView tvStokeNum = holder.findView(R.id.tvStokeNum);
            // Unlimited coupons show the unlimited label in place of a remaining count.
            if (item.isUnlimitedStatus()) {
                ViewUtils.setText(tvStokeNum, "不限量");
            } else {
                ViewUtils.setText(tvStokeNum, "剩余 " + item.getSurplusCount());
            }
            Button btnStatus = holder.findView(R.id.btnStatus);
            // For a limited coupon, a remaining count of zero disables the button and shows the
            // sold-out text.
            if (!item.isUnlimitedStatus() && item.getSurplusCount() == 0) {
                ViewUtils.setEnabled(btnStatus, false);
                ViewUtils.setText(btnStatus, "已抢光");
            } else {
                ViewUtils.setEnabled(btnStatus, true);
                ViewUtils.setText(btnStatus, "立即抢券");
            }
        }
    }

    public static class TicketsCategoryEntity implements Parcelable {
        public boolean recommended;
        public int categoryId;
        public String categoryName;

        public boolean isRecommended() {
            return recommended;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public TicketsCategoryEntity(boolean recommended, int categoryId, String categoryName) {
            this.recommended = recommended;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as a byte, an int and a string. The Parcel constructor must read
            // them in this same order and with these types, or the values shift.
            dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
            dest.writeInt(this.categoryId);
            dest.writeString(this.categoryName);
        }

        public TicketsCategoryEntity(Parcel in) {
            this.recommended = in.readByte() != 0;
            this.categoryId = in.readInt();
            this.categoryName = in.readString();
        }

        public static final Creator<TicketsCategoryEntity> CREATOR = new Creator<TicketsCategoryEntity>() {
            @Override
            public TicketsCategoryEntity createFromParcel(Parcel source) {
                return new TicketsCategoryEntity(source);
            }

            @Override
            public TicketsCategoryEntity[] newArray(int size) {
                return new TicketsCategoryEntity[size];
            }
        };
    }
}
