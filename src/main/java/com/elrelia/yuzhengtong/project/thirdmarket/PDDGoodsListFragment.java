/*
 * Shows a paged, pull-to-refresh list of recommended goods fetched through PDDApi, with a theme
 * banner header on the first tab. initData reads the tab position from the arguments and calls
 * refreshData. For position 0, refreshData loads banner themes first and starts the first goods
 * page from that request's onFinish; other positions go straight to loadGoodsList(true).
 * Pull-to-refresh, the load-more footer and the retry listener all re-enter loadGoodsList, which
 * shares pageIndex, listId and requestGeneration across calls so that late responses are dropped.
 * Tapping a goods row requests a promotion URL and passes the first one to PddHelper.gotoPdd.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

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
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PriceHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddRecommedGoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddRecommedGoodsListEntity.GoodsBasicDetailResponseBean;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeEntity.ThemeListGetResponseBean;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeEntity.ThemeListGetResponseBean.ThemeListBean;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import java.util.List;

public class PDDGoodsListFragment extends MyFragment implements HintPage {

  @BindView(R.id.hintLayout)
  public HintLayout hintLayout;
  @BindView(R.id.rvContent)
  public RecyclerView rvContent;
  @BindView(R.id.smartRefreshLayout)
  public SmartRefreshLayout smartRefreshLayout;
  public GoodsListAdapter goodsAdapter;
  /**
   * Tab index given to newInstance; it picks the type string sent with each goods request and
   * decides whether refreshData builds the banner header.
   */
  public int position;
  /**
   * Paging cursor returned with each page and sent back with the next request; refreshData and
   * pull-to-refresh reset it to an empty string.
   */
  public String listId;
  /**
   * Page number to request next, starting at 1; it is advanced only after a page that still leaves
   * the list short of the server total.
   */
  public int pageIndex = 1;
  /**
   * Bumped by every refreshing load. Each callback captures the value current when its request was
   * sent and returns early once a newer refresh has started, so a late page from an earlier
   * request can neither be appended nor reset the footer.
   */
  private int requestGeneration;
  /**
   * Passed to showError when a refresh fails; its click goes through resetGoodsList back into
   * refreshData.
   */
  public View.OnClickListener retryListener = new RetryClickListener(this);
  public BannerViewPager bannerView;

  /**
   * Stores the tab index under "position", which initData reads back with getInt.
   */
  public static final PDDGoodsListFragment newInstance(int position) {
    final PDDGoodsListFragment fragment = new PDDGoodsListFragment();
    final Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Requests one page of goods for the current tab. With isRefresh true it disables load-more
   * until onFinish and starts a new generation; with false it is the load-more path and appends.
   * Example: a refresh moves the generation from 3 to 4, so a load-more response still tagged 3
   * that arrives afterwards returns without touching the adapter.
   */
  private void loadGoodsList(final boolean isRefresh) {
    if (isRefresh) {
      goodsAdapter.getLoadMoreModule().setEnableLoadMore(false);
      requestGeneration++;
    }
    final int generation = requestGeneration;
    // 根据页面位置选择推荐商品类型
    int dataType = 0;
    // Maps the tab index to the type string sent to getRecommendGoodsList; positions 0 to 4 each
    // have their own case, and any other index gets the same value as position 1.
    switch (position) {
      case 0:
        dataType = 7;
        break;
      case 1:
        dataType = 1;
        break;
      case 2:
        dataType = 0;
        break;
      case 3:
        dataType = 2;
        break;
      case 4:
        dataType = 5;
        break;
      default:
        dataType = 1;
        break;
    }
    PDDApi.getRecommendGoodsList(activity, String.valueOf(dataType), pageIndex, listId, new ApiCallback() {
      @Override
      public void onSuccess(String s) {
        // goodsAdapter is null until initView runs, and a mismatched generation means a newer
        // refresh now owns the list.
        if (goodsAdapter == null || generation != requestGeneration) {
          return;
        }
        final PddRecommedGoodsListEntity entity = JsonUtils
            .fromJson(s, PddRecommedGoodsListEntity.class);
        if (entity == null || entity.getGoods_basic_detail_response() == null) {
          // A body that can't be parsed is handled like a failed request, so a refresh shows the
          // error page and a load-more marks the footer failed.
          onError(null);
          return;
        }
        final GoodsBasicDetailResponseBean bean = entity.getGoods_basic_detail_response();
        // The cursor is saved before the empty check, so even an empty page changes what the next
        // request sends.
        listId = bean.getList_id();
        final int total = bean.getTotal();
        // An empty first page shows the empty state; an empty later page is reported as a
        // load-more failure, so the footer offers a retry.
        if (bean.getList() == null || bean.getList().size() <= 0) {
          if (isRefresh) {
            showEmpty();
          } else {
            onError(null);
          }
          return;
        }

        // Page 1 replaces the data and hides the hint layout; later pages append to what is
        // already shown.
        if (pageIndex == 1) {
          showComplete();
          goodsAdapter.setNewData(bean.getList());
        } else {
          goodsAdapter.addData(bean.getList());
        }
        // Paging stops once the loaded goods count equals the server total. Otherwise the footer
        // is reset and the next request asks for the following page.
        if (goodsAdapter.getData().size() == total) {
          // Example: with total 45 and pages of 20, 20 and 5, the size reaches 45 after the third
          // page and the footer switches to its end state.
          goodsAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
          goodsAdapter.getLoadMoreModule().loadMoreComplete();
          pageIndex++;
        }
      }

      @Override
      public void onError(Exception e) {
        // Stale errors are ignored so they can't put an error page over a newer list.
        if (generation != requestGeneration) {
          return;
        }
        // A failed refresh swaps the list for an error page whose retry reruns refreshData; a
        // failed load-more keeps the rows and only marks the footer.
        if (isRefresh) {
          showError(retryListener);
        } else {
          if (goodsAdapter != null) {
            goodsAdapter.getLoadMoreModule().loadMoreFail();
          }
        }
      }

      @Override
      public void onFinish() {
        if (generation != requestGeneration) {
          return;
        }
        // Re-enables load-more after either outcome, undoing the disable made at the start of a
        // refresh.
        if (goodsAdapter != null) {
          goodsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        if (smartRefreshLayout != null) {
          // Closes the pull-to-refresh header after a 1000 ms delay.
          smartRefreshLayout.finishRefresh(1000);
        }
      }
    });
  }

  /**
   * Resets paging and reloads the tab. Position 0 goes through loadBannerThemes so that the goods
   * list starts from the banner request's onFinish.
   */
  private void refreshData() {
    pageIndex = 1;
    listId = "";
    if (position == 0) {
      loadBannerThemes();
    } else {
      loadGoodsList(true);
    }
  }

  /**
   * Fetches banner themes and, if the response holds at least one theme, replaces any existing
   * header with a new banner. onError does nothing; onFinish starts the first goods page.
   */
  private void loadBannerThemes() {
    PDDApi.getBannerTheme(activity, new ApiCallback() {
      @Override
      public void onSuccess(String s) {
        final PddThemeEntity entity = JsonUtils.fromJson(s, PddThemeEntity.class);
        if (entity == null) {
          return;
        }
        final ThemeListGetResponseBean bean = entity.getTheme_list_get_response();
        if (bean == null || bean.getTheme_list() == null || bean.getTheme_list().size() <= 0) {
          return;
        }
        // Clearing old headers first keeps repeated refreshes from stacking banners.
        goodsAdapter.removeAllHeaderView();
        goodsAdapter.addHeaderView(createBannerHeader(bean.getTheme_list()));
      }

      @Override
      public void onFinish() {
        loadGoodsList(true);
      }

      @Override
      public void onError(Exception e) {

      }
    });
  }

  @Override
  public HintLayout getHintLayout() {
    return hintLayout;
  }

  @Override
  public void initData() {
    // position must be set before refreshData, which branches on it; showLoading covers the list
    // until a page, the empty state or an error replaces it.
    position = getInt("position");
    showLoading();
    refreshData();
  }

  @Override
  public void initView() {
    rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter is created here, which is why the load callbacks check goodsAdapter for null.
    rvContent.setAdapter(goodsAdapter = new GoodsListAdapter());
    goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view,
          int position) {
        // Inside this listener the position parameter shadows the field and is the adapter index
        // of the tapped row.
        final GoodsListEntity item = goodsAdapter.getItem(position);
        PDDGoodsListFragment.this.requestShareUrl(item.getGoods_id());
      }
    });
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads only the goods list; the banner header built by the last
        // refreshData is kept.
        pageIndex = 1;
        listId = "";
        loadGoodsList(true);
      }
    });
    goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            loadGoodsList(false);
          }
        });
    // Load-more fires automatically when the list end is reached, but not when the loaded rows
    // don't fill the screen.
    goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
    goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_pdd_goods_list;
  }

  private View createBannerHeader(List<ThemeListBean> list) {
    // Inflates the header without a parent and keeps the banner in bannerView, so that onPause and
    // onResume can stop and restart its loop.
    final View view = LayoutInflater.from(getContext()).inflate(R.layout.headerview_pdd, null);
    bannerView = view.findViewById(R.id.bannerView);
    setupBanner(bannerView, list);
    return view;
  }

  /**
   * 请求商品推广链接并跳转拼多多
   *
   * @param goodsId
   */
  private void requestShareUrl(long goodsId) {
    // Only the first URL in the response list is used. A parse failure or an empty list shows a
    // toast instead, and onFinish hides the dialog.
    PDDApi.createGoodsPromotionUrl(activity, goodsId, new ApiCallback() {
      @Override
      public void onSuccess(String s) {
        final PddShareUrlEntity entity = JsonUtils.fromJson(s, PddShareUrlEntity.class);
        if (entity == null) {
          toast(R.string.net_parse_data_error);
          return;
        }
        if (entity.getGoods_promotion_url_generate_response() == null) {
          toast("请求地址失败");
          return;
        }
        final GoodsPromotionUrlGenerateResponseBean bean = entity
            .getGoods_promotion_url_generate_response();
        if (bean == null || bean.getGoods_promotion_url_list() == null
            || bean.getGoods_promotion_url_list().size() <= 0) {
          toast("请求地址失败");
          return;
        }
        PddHelper.gotoPdd(getContext(), bean.getGoods_promotion_url_list().get(0));
      }

      @Override
      public void onError(Exception e) {
        toast(e.getMessage());
      }

      @Override
      public void onFinish() {
        hideDialog();
      }
    });
  }

  /**
   * Gives the banner a new BannerItemHolder for each page it creates.
   */
  public HolderCreator bannerHolderFactory = new HolderCreator() {
    @Override
    public ViewHolder createViewHolder() {
      return new BannerItemHolder();
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    // bannerView stays null until a banner header has been built, which happens only through
    // refreshData on position 0.
    if (bannerView != null) {
      bannerView.stopLoop();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (bannerView != null) {
      bannerView.startLoop();
    }
  }

  /**
   * 供重试点击监听重新加载数据
   */
  public static void resetGoodsList(PDDGoodsListFragment fragment) {
    fragment.refreshData();
  }

  private void setupBanner(BannerViewPager bannerView, List<ThemeListBean> list) {
    if (bannerView == null) {
      return;
    }
    ViewUtils.setVisibility(bannerView, 0);
    // Loops and autoplays every 3000 ms with a 1000 ms scroll animation, a 16 page margin and 4
    // rounded corners; the indicator slider uses white and the given hex colour.
    bannerView.setIndicatorVisibility(View.VISIBLE).setRoundCorner(4).setIndicatorSliderColor(Color.WHITE, Color.parseColor("#FF4646"))
        .setInterval(3000).setCanLoop(true)
        .setAutoPlay(true).setPageMargin(16)
        .setScrollDuration(1000).setHolderCreator(bannerHolderFactory).create(list);
  }

  /**
   * One listener is shared by every banner page; it finds the theme through the clicked view's
   * tag.
   */
  public View.OnClickListener themeClickListener = new ThemeClickListener(this);

  public class BannerItemHolder implements ViewHolder<PddThemeEntity.ThemeListGetResponseBean.ThemeListBean> {

    @Override
    public int getLayoutId() {
      return R.layout.item_banner;
    }

    @Override
    public void onBind(View itemView, ThemeListBean bean, int position, int size) {
      final ImageView ivBanner = itemView.findViewById(R.id.ivBanner);
      // The theme id is stored as a string tag, which ThemeClickListener reads back to open that
      // theme.
      ivBanner.setTag(String.valueOf(bean.getId()));
      ImageLoader.with(itemView).load(bean.getImage_url()).into(ivBanner);
      ivBanner.setOnClickListener(themeClickListener);
    }
  }

  public class GoodsListAdapter extends BaseQuickAdapter<GoodsListEntity, BaseViewHolder> implements
      LoadMoreModule {

    public GoodsListAdapter() {
      super(R.layout.item_pdd_goods);
    }

    @Override
    public void convert(BaseViewHolder holder, GoodsListEntity goods) {
      final ImageView ivGoodsCover = holder.findView(R.id.ivGoodsCover);
      ImageLoader.with(ivGoodsCover).load(goods.getGoods_thumbnail_url()).into(ivGoodsCover);
      ViewUtils
          .setText(holder.findView(R.id.tvTitle), goods.getGoods_name());
      ViewUtils.setText(holder.findView(R.id.tvCoupon),
          PriceHelper.fen2Yuan(goods.getCoupon_discount()) + "元");
      ViewUtils
          .setText(holder.findView(R.id.tvPrice),
              PriceHelper.fen2Yuan(goods.getMin_group_price(), false));
      ViewUtils.setText(holder.findView(R.id.tvSoldNum), "已售" + goods.getSales_tip());
    }
  }
}
