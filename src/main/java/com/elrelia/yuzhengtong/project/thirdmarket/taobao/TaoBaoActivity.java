/*
 * Shows a banner carousel and a paged list of goods, then hands a tapped item's coupon links to
 * TaoBaoHelper. The banner comes from the app's own backend through requestBanner. The goods pages
 * come from TaoBaoApi.getTaoBao as raw JSON, which requestData parses into
 * TaoBaoGoodsWrapperEntity. The shared pageNumber field decides which page is asked for, whether a
 * result replaces or extends the list, and how a failure is shown. The success path dereferences
 * goodsAdapter, so initView must create the adapter before any page response arrives.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.taobao;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.http.entity.LocalLiveBannerPageEntity;
import com.elrelia.yuzhengtong.project.adapter.TaoBaoGoodsAdapter;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.api.TaoBaoApi;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.api.TaoBaoGoodsEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.api.TaoBaoGoodsWrapperEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.api.TaoBaoHelper;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.zhpan.bannerview.BannerViewPager;

import app.banner.adapter.BannerPageAdapter;
import app.banner.adapter.BannerPageHolder;
import app.rx.life.LifecycleBinder;
import app.main.ImageLoader;
import app.main.core.hint.HintView;
import app.main.base.util.AppLog;
import app.main.core.util.ViewUtils;

import java.util.List;

import net.HttpRequest;
import app.common.core.util.json.JsonUtils;

/**
 * getHintLayout hands hintLayout to the HintView contract, and the loading, empty, error and
 * complete states are drawn in it.
 */
public class TaoBaoActivity extends MyActivity implements HintView {

    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    /**
     * The next page to request. It starts at 1 and advances only after a non-empty page has been
     * applied, so a failed or empty page is asked for again with the same number.
     */
    public int pageNumber = 1;
    public TaoBaoGoodsAdapter goodsAdapter;

    /**
     * Inflates item_banner for each carousel page and passes each entry to BannerHolder.bindData
     * for drawing.
     */
    public BannerPageAdapter bannerAdapter = new BannerPageAdapter<LocalLiveBannerPageEntity.ListBean, TaoBaoActivity.BannerHolder>() {

        @Override
        public void onBind(BannerHolder holder, LocalLiveBannerPageEntity.ListBean bannerEntity, int position, int pageSize) {
            holder.bindData(bannerEntity, position, pageSize);
        }

        @Override
        public BannerHolder createViewHolder(View view, int viewType) {
            return new BannerHolder(view);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    /**
     * Launches this screen from any Context with a plain explicit Intent that carries no extras.
     */
    public static final void start( Context context ) {
        Intent starter = new Intent(context, TaoBaoActivity.class);
        context.startActivity(starter);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void initData() {
        // The banner request runs apart from the list, and its result or failure never touches the
        // hint layout; showLoading comes before the first page so the screen is covered until
        // requestData settles it.
        requestBanner();
        showLoading();
        requestData();
    }


    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(TaoBaoActivity.this));
        // The adapter is assigned inline, and this is the only place the goodsAdapter field is
        // set.
        rvContent.setAdapter(goodsAdapter = new TaoBaoGoodsAdapter());
        /*加载更多*/
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        goodsAdapter.setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter , @NonNull View view , int position ) {
                // The click URL and the share URL both go to gotoTaoBao, which picks one depending
                // on whether the Taobao app is installed.
                TaoBaoGoodsEntity goodsBean = goodsAdapter.getItem( position );
                TaoBaoHelper.gotoTaoBao( TaoBaoActivity.this , goodsBean.getCoupon_click_url() , goodsBean.getCoupon_share_url() );
            }
        } );

        // With auto load-more on, the next page is requested when the list is scrolled to its end;
        // with not-full-page loading off, a short first page does not chain further requests on
        // its own.
        goodsAdapter.getLoadMoreModule().setAutoLoadMore( true );
        //当是false的时候，就算内容不够也不加载下一页
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage( false );
    }

    private void requestBanner() {
        // Always asks for banner page 1 with 5 entries, bound to this activity's lifecycle. A null
        // or empty list returns early, so the banner is never made visible. Errors are only
        // logged.
        HttpRequest.postJson( "/api/home/banner/list" )
                .add( "pageNumber" , 1 )
                .add( "pageSize" , 5 )
                .asClass( LocalLiveBannerPageEntity.class )
                .bindTo( LifecycleBinder.bind( this ) )
                .subscribe( entity -> {
                    if (entity.getList() == null || entity.getList().size() == 0)
                        return;
                    setBannerUI(entity.getList() );
                }, e -> {
                    AppLog.log(e.getMessage() );
                } );
    }

    private void requestData() {
        TaoBaoApi.getTaoBao( this, pageNumber, new OnResponseListener() {
            @Override
            public void onFailure( Throwable e ) {
                // A failure on page 1 covers the screen with an error whose retry shows loading
                // again and re-requests page 1. On later pages only the load-more footer shows the
                // failure, and pageNumber stays put so the retry fetches the same page.
                if(pageNumber == 1 )
                    showError(v -> { showLoading(); requestData(); });
                else if(goodsAdapter != null )
                    goodsAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSucess( String response ) {
                TaoBaoGoodsWrapperEntity taoBaoGoodsWrapper = JsonUtils.fromJson(response ,
                        TaoBaoGoodsWrapperEntity.class );
                // A null anywhere in the wrapper, response, result_list or map_data chain is
                // treated like a network failure. onFailure never reads its Throwable, so passing
                // null is harmless.
                if (taoBaoGoodsWrapper == null || taoBaoGoodsWrapper.getTbk_dg_optimus_material_response() == null
                        || taoBaoGoodsWrapper.getTbk_dg_optimus_material_response().getResult_list() == null
                        || taoBaoGoodsWrapper.getTbk_dg_optimus_material_response().getResult_list().getMap_data() == null) {
                    onFailure(null );
                    return;
                }

                List<TaoBaoGoodsEntity> goodsList = taoBaoGoodsWrapper.getTbk_dg_optimus_material_response()
                        .getResult_list().getMap_data();
                // An empty first page shows the empty state. An empty later page marks the end of
                // loading. Neither case advances pageNumber.
                if(goodsList.size() == 0 && pageNumber == 1 ) {
                    showEmpty();
                    return;
                }
                if(goodsList.size() == 0 ) {
                    goodsAdapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }

                // Example: page 1 returns 20 items, which replace the list and reveal it, and
                // pageNumber becomes 2; the next load-more then fetches page 2 and appends it
                // below.
                if(pageNumber == 1 ) {
                    goodsAdapter.setNewInstance(goodsList) ;
                    showComplete();
                } else {
                    goodsAdapter.addData( goodsList );
                }

                pageNumber += 1;
                goodsAdapter.getLoadMoreModule().loadMoreComplete();
                // Load-more is switched back on after each applied page, so the footer keeps
                // working after any earlier state change.
                goodsAdapter.getLoadMoreModule().setEnableLoadMore( true );
            }
        } );
    }

    private void setBannerUI(List<LocalLiveBannerPageEntity.ListBean> bannerInfoList) {
        // The banner view stays hidden until there is at least one entry to show.
        if (bannerView == null)
            return;
        ViewUtils.setVisibility(bannerView, View.VISIBLE);
        // The banner hides its indicator, follows the activity lifecycle, auto-plays every 3000
        // ms, loops, rounds corners by 6, animates each scroll over 1000 ms, then builds its pages
        // from the list.
        bannerView.setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(6)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(bannerInfoList)
        ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao;
    }

    /**
     * An inner class, so each holder keeps a reference to the enclosing activity.
     */
    public class BannerHolder extends BannerPageHolder<LocalLiveBannerPageEntity.ListBean> {
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(LocalLiveBannerPageEntity.ListBean data, int position, int size) {
            // The image view is looked up on every bind, and the poster URL is loaded into it
            // through the shared image loader.
            ImageView imageView = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView).load(data.getPosterUrl())
                    .into(imageView);
        }
    }
}
