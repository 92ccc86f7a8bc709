/*
 * Lists coupons for one category, or for the recommended set, in a two-column grid with
 * pull-to-refresh and automatic paged loading. newInstance stores a TicketsCategoryEntity as an
 * argument, and initData reads it back before the first request. loadTickets uses the adapter that
 * initView creates, so initView must run before initData. A response for page 1 replaces the list
 * and later pages are appended. The page counter advances only while more pages remain. A
 * generation counter, raised on each reload, makes callbacks from superseded requests return
 * without acting. Taps open the coupon detail, and the retry action on the error hint reloads.
 */
package com.elrelia.yuzhengtong.project.ticket.fragment;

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
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.http.request.RequestTicketsListEntity;
import com.elrelia.yuzhengtong.http.response.ResponseTicketsListEntity;
import com.elrelia.yuzhengtong.project.ticket.activity.TicketsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.ImageLoader;
import app.shared.core.annotation.SingleClick;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TicketsFragment extends MyFragment implements HintPage {

    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    public TicketsAdapter ticketsAdapter;
    /**
     * Null until initData runs; loadTickets reads recommend and categoryId from it on every
     * request.
     */
    public TicketsCategoryEntity category;

    /**
     * The "entity" key must match the one initData passes to getParcelable.
     */
    public static final TicketsFragment newInstance(TicketsCategoryEntity entity) {
        TicketsFragment f = new TicketsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tickets;
    }


    @Override
    public void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The assignment inside the call keeps the field and the RecyclerView on the same adapter
        // instance.
        rvContent.setAdapter(ticketsAdapter = new TicketsAdapter());
        ticketsAdapter.setOnItemClickListener(new TicketsItemClickListener());
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, so the response has pageNumber 1 and
                // replaces the list.
                page = 1;
                loadTickets(true);
            }
        });
        ticketsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps page as the last successful non-final response left it.
                loadTickets(false);
            }
        });
        ticketsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, load-more does not fire when the first page does not fill the screen.
        ticketsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {
        // getArguments() is null unless the fragment was built through newInstance, so this line
        // depends on that factory.
        category = getArguments().getParcelable("entity");
        showLoading();
        loadTickets(true);
    }

    /**
     * Next page number to request. It starts at 1, is reset by refresh, and grows only after a
     * non-final page succeeds.
     */
    public int page = 1;
    /**
     * Raised only by reloads. Each request captures it, and a callback whose captured value no
     * longer matches ignores its result.
     */
    private int requestGeneration;

    /**
     * 加载优惠券
     * @param reload true 刷新; false 加载更多
     */
    private void loadTickets(boolean reload) {
        // Turning load-more off stops a scroll to the end from starting a load-more while the
        // reload is in flight.
        if(reload)
            ticketsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        // Example: a reload raises the counter from 3 to 4, and a later load-more also captures 4.
        // A second reload then sets 5, so every callback holding 4 returns early.
        final int generation = reload ? ++requestGeneration : requestGeneration;
        // recommend selects the recommended-list request; otherwise the category id and page go
        // into a category request.
        ApiClient.request(category.recommend ? RequestTicketsListEntity.getRecomment(page) : RequestTicketsListEntity.getCategory(category.getCategoryId(),page)
                , "/api/coupon/list"
                , this.activity
                , new ApiCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The null check covers a callback that arrives when no adapter is set,
                        // and the generation check drops stale responses.
                        if(ticketsAdapter == null || generation != requestGeneration)
                            return;

                        ResponseTicketsListEntity entity = JsonUtils.fromJson(json, ResponseTicketsListEntity.class);
                        // Any code other than 200, or JSON that fails to parse, goes down the same
                        // failure path as a network error.
                        if(entity != null && entity.getCode() == 200 ){
                            ResponseTicketsListEntity.DataBean data = entity.getData();
                            if(data != null && data.getList() != null && data.getList().size() > 0){
                                // The server's pageNumber decides whether to replace or append,
                                // not the reload flag.
                                if(data.getPageNumber() == 1){
                                    showComplete();
                                    ticketsAdapter.setNewData(data.getList());
                                }else{
                                    ticketsAdapter.addData(data.getList());
                                }

                                // Example: pageCount 3 and pageNumber 3 end load-more with gone
                                // set to true. pageNumber 2 completes it and moves page to 3.
                                if(data.getPageCount() == data.getPageNumber()){
                                    ticketsAdapter.getLoadMoreModule().loadMoreEnd(true);
                                }else{
                                    ticketsAdapter.getLoadMoreModule().loadMoreComplete();
                                    page++;
                                }
                            }else{
                                // An empty list on reload shows the empty hint, while an empty
                                // later page shows the load-more failure footer.
                                if(reload)
                                    showEmpty();
                                else
                                    onFail((Exception) null);
                            }
                        }else{
                            onFail((Exception) null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(generation != requestGeneration)
                            return;
                        // Turns load-more back on after a reload turned it off.
                        if(ticketsAdapter != null)
                            ticketsAdapter.getLoadMoreModule().setEnableLoadMore(true);

                        if(smartRefreshLayout != null)
                            smartRefreshLayout.finishRefresh(1000);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if(generation != requestGeneration)
                            return;
                        // A failed reload replaces the page with the error hint and its retry
                        // action, while a failed load-more only marks the footer as failed.
                        if(reload)
                            showError(retryListener);
                        else {
                            if(ticketsAdapter != null)
                                ticketsAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    public class TicketsAdapter extends BaseQuickAdapter<ResponseTicketsListEntity.DataBean.TicktesBean, BaseViewHolder> implements LoadMoreModule {

        public TicketsAdapter() {
            super(R.layout.item_tickets);

        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, ResponseTicketsListEntity.DataBean.TicktesBean s) {
            // Each cover image is loaded into its own view with center crop.
            ImageView ivCover = baseViewHolder.findView(R.id.ivTicketCover);
            ImageLoader.with(ivCover)
                    .load(s.getCouponPosterUrl())
                    .centerCrop()
                    .into(ivCover);
            ViewUtils.setText(baseViewHolder.findView(R.id.tvTicketName), s.getCouponName());
            TextView tvStokeNum = baseViewHolder.findView(R.id.tvStokeNum);
            // Unlimited coupons show the unlimited label instead of a count; others show the
            // remaining surplusCount.
            if(s.isUnlimitedStatus()){
                ViewUtils.setText(tvStokeNum,"不限量");
            }else {
                ViewUtils.setText(tvStokeNum,"剩余 " + s.getSurplusCount());
            }
            Button button = baseViewHolder.findView(R.id.btnStatus);
            // An unlimited coupon is always grabbable. Otherwise the button follows surplusCount;
            // at 0 it is disabled and shows sold out.
            if (!s.isUnlimitedStatus() && s.getSurplusCount() == 0) {
                ViewUtils.setEnabled(button, false);
                ViewUtils.setText(button, "已抢光");
            } else {
                ViewUtils.setEnabled(button, true);
                ViewUtils.setText(button, "立即抢购");
            }
        }
    }
    public class TicketsItemClickListener implements OnItemClickListener{

        // Repeated fast clicks on the same view are dropped by SingleClickAspect
        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // Passes the tapped coupon's id to the detail screen.
            TicketsDetailActivity.startTicketDetail(getContext(),ticketsAdapter.getItem(position).getId());
        }
    }

    public class RetryClickListener implements View.OnClickListener{

        // Repeated fast clicks on the same view are dropped by SingleClickAspect
        @SingleClick
        @Override
        public void onClick(View v) {
            // Reloads without resetting page.
            loadTickets(true);
        }
    }

    /**
     * Built when the fragment is constructed and handed to showError on each failed reload.
     */
    public View.OnClickListener retryListener = new RetryClickListener();


    /**
     * Describes which list to request: recommend picks the recommended list, otherwise categoryId
     * is sent.
     */
    public static class TicketsCategoryEntity implements Parcelable{

        public boolean recommend;
        public int categoryId;
        public String categoryName;

        public TicketsCategoryEntity(boolean recommend, int categoryId, String categoryName) {
            this.recommend = recommend;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }


        public boolean isRecommend() {
            return recommend;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is written as byte 1 or 0 and read back as true for any non-zero byte.
            // Fields must be read in the same order they are written.
            dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
            dest.writeInt(this.categoryId);
            dest.writeString(this.categoryName);
        }

        public TicketsCategoryEntity(Parcel in) {
            this.recommend = in.readByte() != 0;
            this.categoryId = in.readInt();
            this.categoryName = in.readString();
        }

        /**
         * getParcelable uses this to rebuild the entity from the fragment arguments.
         */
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
