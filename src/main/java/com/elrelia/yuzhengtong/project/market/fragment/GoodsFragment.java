/*
 * Shows a two-column grid of goods, fetched page by page from "/api/goods/list" and filtered by
 * the category passed in the arguments. With no category it asks for points goods, with a
 * recommend category it asks for showType 1, and otherwise it asks by category id. initView wires
 * the adapter, item taps, pull-to-refresh and load-more, and initData reads the argument and
 * starts the first request, so goodsAdapter must already exist when initData runs. The refresh,
 * load-more and retry paths all share pageNumber and requestGeneration, and each refresh starts a
 * new generation so that older answers are dropped.
 */
package com.elrelia.yuzhengtong.project.market.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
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
import com.elrelia.yuzhengtong.http.entity.GoodsEntity;
import com.elrelia.yuzhengtong.http.entity.GoodsListPageEntity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.rx.life.LifecycleBinder;
import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.main.core.hint.HintView;
import app.main.util.NumberFormatter;
import app.main.core.util.ViewUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.HttpRequest;

/**
 * 商品列表页
 */
public class GoodsFragment extends BaseFragment
        implements HintView {

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }
    /**
     * Null when newInstance got a null entity, because the bundle then has no "entity" key;
     * requestGoods then asks for points goods.
     */
    public GoodsCategoryEntity goodsCategory;
    //商品分页加载当前页数
    public int pageNumber = 1;
    /**
     * Each refresh increments this counter, while a load-more reuses the current value, and an
     * answer whose captured value no longer matches is ignored.
     */
    private int requestGeneration;

    public GoodsAdapter goodsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void initData() {
        goodsCategory = getArguments().getParcelable("entity");
         showLoading();
         // A refresh request, so load-more stays disabled until the answer arrives.
         requestGoods(true);
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        goodsAdapter = new GoodsAdapter();
        rvContent.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Opens the detail screen with the id of the goods at the tapped position.
                GoodsDetailActivity.start(getContext(),goodsAdapter.getItem(position).getId());
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 must be requested again so that the answer replaces the list rather than
                // appending to it.
                pageNumber = 1;
                requestGoods(true);
            }
        });
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestGoods(false);
            }
        });
        // Load-more starts by itself near the end of the list, but only once the list fills the
        // screen.
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //设置当不充满一页时，是否可以上拉加载更多
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }
    /**
     * A null entity leaves the bundle without "entity", which makes the fragment list points
     * goods.
     */
    public static final GoodsFragment newInstance(GoodsCategoryEntity entity) {
        GoodsFragment experienceBankView = new GoodsFragment();
        Bundle bundle = new Bundle();
        if (entity != null)
            bundle.putParcelable("entity", entity);
        experienceBankView.setArguments(bundle);
        return experienceBankView;
    }

    /**
     * 请求商品列表
     * @param refresh 是否刷新
     */
    private void requestGoods(final boolean refresh){
        // Blocks load-more while the list is being replaced; a successful answer turns it back on.
        if (refresh)
            goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        // Example: with requestGeneration at 3, a refresh takes 4, and a load-more already started
        // with 3 is then discarded when it returns.
        final int generation = refresh ? ++requestGeneration : requestGeneration;

        HttpRequest request= HttpRequest.create("/api/goods/list");

        // Exactly one filter goes with pageNumber: pointsStatus, showType or categoryId.
        if (goodsCategory == null) {
            request
                    .add("pointsStatus", true)
                    .add("pageNumber", pageNumber);

        } else {
            if (goodsCategory.recommend) {
                request.add("showType", 1)
                        .add("pageNumber", pageNumber);
            } else {
                request.add("categoryId", goodsCategory.getCategoryId())
                        .add("pageNumber", pageNumber);
            }
        }

        request.asObject(GoodsListPageEntity.class).as(LifecycleBinder.bind(this))
                .subscribe(entity -> {
                    if (generation != requestGeneration)
                        return;

                    if (entity != null&&entity.getList()!=null){
                        if (entity.getList().size()>0){
                            // Whether to replace or append follows the page number the server
                            // returns, not the refresh flag. Page 1 clears the hint and replaces
                            // the data; any other page is appended.
                            if (entity.getPageNumber()==1){
                                showComplete();
                                goodsAdapter.setNewData(entity.getList());
                            }else {
                                goodsAdapter.addData(entity.getList());
                            }
                            // Example: with pageCount 3, an answer for page 3 ends load-more,
                            // while an answer for page 2 completes it and moves pageNumber to 3.
                            if (entity.getPageCount()==entity.getPageNumber()){
                                goodsAdapter.getLoadMoreModule().loadMoreEnd(true);
                            }else {
                                goodsAdapter.getLoadMoreModule().loadMoreComplete();
                                pageNumber++;
                            }
                        }else if (refresh){
                            //无数据
                            showEmpty();
                        }else {
                            goodsAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }

                    }else if (refresh){
                        //无数据
                        showEmpty();
                    }else {
                        goodsAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    // Re-enables load-more after every successful answer, which undoes the block
                    // set at the start of a refresh.
                    if (goodsAdapter!=null)
                        goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    // Closes the refresh header after a 1000 ms delay.
                    if (smartRefreshLayout!=null)
                        smartRefreshLayout.finishRefresh(1000);

                },throwable -> {
                    // Failures of stale requests are ignored too. A failed refresh shows the error
                    // hint with a retry button, and a failed load-more marks the footer as failed
                    // so it can be retried.
                    if (generation != requestGeneration)
                        return;
                    if (refresh){
                        showError(retryListener);
                    }else{
                        if (goodsAdapter!=null)
                            goodsAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    if (smartRefreshLayout!=null)
                        smartRefreshLayout.finishRefresh(1000);

                });

    }

    /**
     * Passed to showError; a tap re-runs the request as a refresh.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestGoods(true);
        }
    };
    /**
     * 商品列表适配器
     */
    public class GoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> implements LoadMoreModule {

        public GoodsAdapter() {
            super(R.layout.recycler_goods_item);
        }

        /**
         * Fills one grid cell. Cash goods show the sold count, the unit and the sale price, with
         * the market price struck through and shown only when it differs from the sale price.
         * Points goods hide the sold count, the old price and the unit, and show only the combined
         * points and cash text.
         */
        @Override
        public void convert(BaseViewHolder helper, GoodsEntity item) {
            ImageView ivCover = helper.findView(R.id.ivCover);
            ImageLoader.getRequestManager(ivCover)
                    .load(item.getGoodsPosterUrl())
                    .centerCrop()
                    .into(ivCover);
            ViewUtils.setText(helper.findView(R.id.tvGoodsName),item.getGoodsName());
            TextView tvBuyNum = helper.findView(R.id.tvBuyNum);
            //原价
            TextView tvOldPrice = helper.findView(R.id.tvOldPrice);
            //单位
            TextView tvUnit = helper.findView(R.id.tvUnit);
            //现价
            TextView tvPrice = helper.findView(R.id.tvPrice);
            if (!item.isPointsStatus()){
                ViewUtils.setText(tvBuyNum,"已售"+ NumberFormatter.format(item.getQuantitySold()));
                ViewUtils.setVisibility(tvBuyNum,View.VISIBLE);
                ViewUtils.setVisibility(tvOldPrice,item.getMarketPrice()!=item.getSalePrice()?View.VISIBLE:View.GONE);
                ViewUtils.setText(tvOldPrice,"￥"+item.getMarketPrice());
                ViewUtils.setStrikeThrough(tvOldPrice);
                ViewUtils.setVisibility(tvUnit,View.VISIBLE);
                ViewUtils.setText(tvPrice,String.valueOf(item.getSalePrice()));
            }else{
                ViewUtils.setText(tvBuyNum,NumberFormatter.format(item.getQuantitySold())+"人已兑");
                ViewUtils.setVisibility(tvBuyNum,View.GONE);
                ViewUtils.setVisibility(tvOldPrice,View.GONE);
                ViewUtils.setVisibility(tvUnit,View.GONE);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(item.getPoints());
                stringBuffer.append("积分");
                // Example: 200 points with sale price 5 gives "200积分+5元", while a sale price of 0
                // gives just "200积分".
                if (item.getSalePrice() != 0) {
                    stringBuffer.append('+');
                    stringBuffer.append(item.getSalePrice());
                    stringBuffer.append("元");
                }
                ViewUtils.setText(tvPrice, stringBuffer.toString());
            }
        }
    }
    /**
     * 商品分类实体
     */
   public static class GoodsCategoryEntity implements Parcelable {
        //是否是推荐商品列表
        public boolean recommend;
        //商品分类id
        public int categoryId;
        //商品分类名
        public String categoryName;

        public GoodsCategoryEntity(boolean recommend, int categoryId, String categoryName) {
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
        public String toString() {
            return "GoodsCategoryEntity{" +
                    "isRecomment=" + recommend +
                    ", categoryId=" + categoryId +
                    ", categoryName='" + categoryName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The fields are written in the order byte, int, string, and the Parcel constructor must
         * read them back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 for true; it reads back as true for any
            // non-zero byte.
            dest.writeByte(recommend ? (byte) 1 : (byte) 0);
            dest.writeInt(this.categoryId);
            dest.writeString(this.categoryName);
        }

        public GoodsCategoryEntity(Parcel in) {
            this.recommend = in.readByte() != 0;
            this.categoryId = in.readInt();
            this.categoryName = in.readString();
        }

        /**
         * Lets Bundle.getParcelable rebuild the category inside initData.
         */
        public static final Creator<GoodsCategoryEntity> CREATOR = new Creator<GoodsCategoryEntity>() {
            @Override
            public GoodsCategoryEntity createFromParcel(Parcel source) {
                return new GoodsCategoryEntity(source);
            }

            @Override
            public GoodsCategoryEntity[] newArray(int size) {
                return new GoodsCategoryEntity[size];
            }
        };
    }

}
