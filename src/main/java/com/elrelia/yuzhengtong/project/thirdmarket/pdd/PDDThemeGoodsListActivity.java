/*
 * Shows the goods list for a theme whose id arrives in the "id" extra set by start(). initData
 * reads that id and then loads the whole list in one request, and pull-to-refresh repeats the same
 * request; there is no paging. Tapping a goods item requests a promotion link and opens the first
 * returned URL through PddHelper.gotoPdd. finishRefresh stops the refresh indicator on both the
 * success and the failure path.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.project.adapter.PddGoodsAdapter;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PddHelper;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.GoodsListEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddShareUrlEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeGoodsListEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.common.core.util.json.JsonUtils;

public class PDDThemeGoodsListActivity extends MyActivity {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Read from the intent in initData; requestData sends whatever value it holds at call time.
     */
    public String themeId;
    public PddGoodsAdapter mAdapter;

    public static final void start(Context context, String id) {
        Intent intent = new Intent(context, PDDThemeGoodsListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.third_market_pdd_activity_theme;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PddGoodsAdapter();
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsListEntity data = mAdapter.getItem(position);
                requestShareUrl(data.getGoods_id());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        // Must run before requestData, which uses themeId.
        themeId = getString("id");
        requestData();
    }


    private void requestData() {
        PDDApi.getBannerThemeGoodsList(this, themeId, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                // Failures only stop the refresh indicator, so the list shown before stays on
                // screen.
                finishRefresh();
            }

            @Override
            public void onSucess(String res) {
                // Stopped before any checks so that the indicator never stays spinning, even when
                // the adapter is gone or the body cannot be parsed.
                finishRefresh();
                if(mAdapter == null){
                    return;
                }
                PddThemeGoodsListEntity entity = JsonUtils.fromJson(res, PddThemeGoodsListEntity.class);
                if(entity == null || entity.getTheme_list_get_response()==null){
                    // Routes an unparsable body to the failure path, which only calls
                    // finishRefresh again and leaves the list unchanged.
                    onFailure(null);
                    return;
                }
                PddThemeGoodsListEntity.ThemeListGetResponseBean bean = entity.getTheme_list_get_response();
                // A null or empty goods list keeps the previous items rather than clearing them,
                // so a refresh that returns nothing shows stale goods.
                if(bean.getGoods_list()!=null && bean.getGoods_list().size()>0){
                    mAdapter.setNewInstance(bean.getGoods_list());
                }

            }
        });
    }

    /**
     * Requests a promotion link for the goods id and opens the first URL in the list; a missing
     * response or an empty URL list shows a toast, and a request failure shows the error message.
     */
    private void requestShareUrl(long goodsId){
        PDDApi.createGoodsPromotionUrl(this, goodsId, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSucess(String res) {
                PddShareUrlEntity entity = JsonUtils.fromJson(res, PddShareUrlEntity.class);
                if (entity != null) {
                    if (entity.getGoods_promotion_url_generate_response() == null) {
                        showToast("请求地址失败");
                        return;
                    }
                    PddShareUrlEntity.GoodsPromotionUrlGenerateResponseBean bean = entity.getGoods_promotion_url_generate_response();
                    if (bean == null || bean.getGoods_promotion_url_list() == null || bean.getGoods_promotion_url_list().size() <= 0) {
                        showToast("请求地址失败");
                        return;
                    }
                    PddHelper.gotoPdd(PDDThemeGoodsListActivity.this, bean.getGoods_promotion_url_list().get(0));
                } else {
                    showToast("请求地址失败");
                }
            }
        });
    }


    /**
     * The null check guards against a callback that arrives when the layout is not bound.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

}
