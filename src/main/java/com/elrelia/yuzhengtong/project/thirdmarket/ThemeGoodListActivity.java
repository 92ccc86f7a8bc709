/*
 * Shows the goods of one theme as a pull-to-refresh list and sends a tapped item on to the PDD app
 * or to a web link. start() puts the theme id into the intent under "id", and initData reads it
 * back, shows the loading hint and issues the first load. Pull-to-refresh and the retry button of
 * the error hint both end in loadThemeGoods. That method replaces the whole list with each
 * response and switches the hint layout between content, empty and error. Tapping a row asks the
 * server for a promotion URL for that goods id and hands the first URL to PddHelper.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PriceHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeGoodsListEntity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import app.main.ImageLoader;

/**
 * 主题商品列表
 */
public class ThemeGoodListActivity extends MyActivity implements HintPage {

    /**
     * Views are bound from the layout returned by getLayoutId; the network callbacks check adapter
     * and smartRefreshLayout for null before touching them.
     */
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;

    /**
     * Sent unchanged with every list request, so a refresh or retry always reloads the same theme.
     */
    public String themeId;

    public GoodsAdapter adapter;
    public int pageIndex = 1;

    /**
     * The "id" key must stay in step with the getString call in initData, or themeId is read from
     * the wrong extra.
     */
    public static final void start(Context context, String id) {
        Intent intent = new Intent(context, ThemeGoodListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * This is the retry action for the error hint: SingleClickListener calls refreshThemeGoods, so
     * a tap on the error page reruns loadThemeGoods with the same themeId.
     */
    public View.OnClickListener clickListener = new SingleClickListener(ThemeGoodListActivity.this);

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdd_theme_goods_list;
    }

    @Override
    public void initData() {
        themeId = getString("id");
        // The loading hint stays up until the first response switches it to content, empty or
        // error.
        showLoading();
        loadThemeGoods();
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter = new GoodsAdapter());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The outer field is named explicitly because the callback's adapter parameter
                // shadows it; only the row's goods id is passed on.
                GoodsListEntity entity = ThemeGoodListActivity.this.adapter.getItem(position);
                requestPromotionUrl(entity.getGoods_id());
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                refreshThemeGoods(ThemeGoodListActivity.this);
            }
        });
    }

    /**
     * This static bridge lets SingleClickListener, which only holds the activity, trigger the
     * private loadThemeGoods.
     */
    public static void refreshThemeGoods(ThemeGoodListActivity activity) {
        activity.loadThemeGoods();
    }

    private void loadThemeGoods() {
        PDDApi.getBannerThemeGoodsList(requestOwner, themeId, new ApiCallback() {
            @Override
            public void onSucceed(String s) {
                // The adapter is created in initView; if it does not exist yet, the response is
                // dropped rather than shown.
                if (adapter == null) {
                    return;
                }
                PddThemeGoodsListEntity entity = JsonUtils.fromJson(s, PddThemeGoodsListEntity.class);
                if (entity != null && entity.getTheme_list_get_response() != null) {
                    PddThemeGoodsListEntity.ThemeListGetResponseBean response = entity.getTheme_list_get_response();
                    // A non-empty list replaces all rows through setNewData and nothing is
                    // appended, so the screen always shows only the latest response.
                    if (response.getGoods_list() != null && response.getGoods_list().size() > 0) {
                        showComplete();
                        adapter.setNewData(response.getGoods_list());
                    } else {
                        showEmpty();
                    }
                } else {
                    // A body that does not parse, or has no theme_list_get_response, is routed to
                    // onFail, so the error page with its retry button appears.
                    onFail(null);
                }
            }

            @Override
            public void onEnd() {
                if (smartRefreshLayout != null) {
                    // Closes the pull-to-refresh header after a 1000 ms delay.
                    smartRefreshLayout.finishRefresh(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                showError(clickListener);
            }
        });
    }

    public class GoodsAdapter extends BaseQuickAdapter<GoodsListEntity, BaseViewHolder> {

        public GoodsAdapter() {
            super(R.layout.item_pdd_goods);
        }

        /**
         * Called for each row being bound. The coupon uses fen2Yuan's trimmed form plus a currency
         * suffix, so a formatted "10.00" shows as "10". The price passes false and keeps its
         * decimals.
         */
        @Override
        public void convert(BaseViewHolder helper, GoodsListEntity item) {
            ImageView ivGoodsCover = helper.findView(R.id.ivGoodsCover);
            ImageLoader.with(ivGoodsCover).load(item.getGoods_thumbnail_url()).into(ivGoodsCover);
            ViewUtils.setText(helper.findView(R.id.tvTitle), item.getGoods_name());
            ViewUtils.setText(helper.findView(R.id.tvCoupon), PriceHelper.fen2Yuan(item.getCoupon_discount()) + "元");
            ViewUtils.setText(helper.findView(R.id.tvPrice), PriceHelper.fen2Yuan(item.getMin_group_price(), false));
            ViewUtils.setText(helper.findView(R.id.tvSoldNum), "已售" + item.getSales_tip());
        }
    }

    /**
     * The id comes from the tapped row. Only the first entry of goods_promotion_url_list is used
     * for navigation, and onEnd hides the dialog.
     */
    private void requestPromotionUrl(long id) {
        PDDApi.createGoodsPromotionUrl(requestOwner, id, new ApiCallback() {
            @Override
            public void onSucceed(String s) {
                PddShareUrlEntity entity = JsonUtils.fromJson(s, PddShareUrlEntity.class);
                // There are three outcomes. An unparseable body shows the parse-error string
                // resource. A missing response or an empty URL list shows a fixed failure toast.
                // Otherwise the first URL entry goes to PddHelper.gotoPdd.
                if (entity != null) {
                    if (entity.getGoods_promotion_url_generate_response() != null) {
                        PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean bean = entity.getGoods_promotion_url_generate_response();
                        if (bean != null && bean.getGoods_promotion_url_list() != null
                                && bean.getGoods_promotion_url_list().size() > 0) {
                            PddHelper.gotoPdd(ThemeGoodListActivity.this, bean.getGoods_promotion_url_list().get(0));
                        } else {
                            toast("请求地址失败");
                        }
                    } else {
                        toast("请求地址失败");
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onEnd() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }
}
