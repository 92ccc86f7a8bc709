/*
 * Builds a screen with a banner of themes above five tabbed pages of goods lists. initView creates
 * one tab view and one PDDGoodsListFragment per title in tabs, in the same order, so tab i and
 * page i match. initData asks PDDApi for banner themes, and when the returned list is non-empty,
 * setBannerUI fills the banner. Each banner image stores its theme id in its view tag, which
 * themeClickListener reads to open PDDThemeGoodsListActivity; the right title button opens
 * PDDSearchActivity.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.pdd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.PDDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.api.entity.PddThemeEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.fragment.PDDGoodsListFragment;
import com.hjq.base.BaseFragmentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.main.common.util.json.JsonUtil;
import app.tabs.sync.ViewPagerTabSync;
import app.banner.base.BaseAdapter;
import app.banner.base.BaseViewHolder;
import app.banner.base.utils.DensityUtil;

import java.util.List;

/**
 * @Description: 拼多多
 */
public class PDDActivity extends MyActivity {
    /**
     * These views are filled by ButterKnife from the layout ids and are null until that binding
     * runs.
     */
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.vp_content)
    public ViewPager vpContent;

    /**
     * The array length sets how many tabs and pages are built, and each title's index is the value
     * passed to PDDGoodsListFragment.getInstance, so reordering titles changes which index each
     * tab shows.
     */
    public String[] tabs = new String[]{
            "今日畅销", "今日爆款", "9.9包邮", "品牌清仓", "实时热销"
    };

    public static final void start(Context context) {
        context.startActivity(new Intent(context, PDDActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.third_market_pdd_activity;
    }

    @Override
    public void initData() {
        requestBanner();
    }

    @Override
    public void initView() {
        refreshLayout.setEnableRefresh(false);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter<PDDGoodsListFragment>(this);
        for (int i = 0; i < tabs.length; i++) {
            // Inflated with attachToRoot false, so the tab bar only supplies layout params;
            // addView then attaches the view once.
            TextView tabtitle = (TextView) LayoutInflater.from(this).inflate(R.layout.tablayout_item_textview, tlCategory, false);
            tabtitle.setText(tabs[i]);
            tlCategory.addView(tabtitle);
            PDDGoodsListFragment fragment = PDDGoodsListFragment.getInstance(i);
            adapter.addFragment(fragment);
        }
        vpContent.setAdapter(adapter);

        tlCategory.setupViewPager(new ViewPagerTabSync(vpContent, tlCategory));
    }

    @Override
    public void onRightClick(View v) {
        PDDSearchActivity.start(this);
    }

    public View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set as a String in BannerViewHolder.bindData; a null or empty tag opens
            // nothing.
            String themeId = (String) v.getTag();
            if (!TextUtils.isEmpty(themeId)) {
                PDDThemeGoodsListActivity.start(PDDActivity.this, themeId);
            }
        }
    };

    /**
     * A failed request is ignored, leaving the banner unconfigured.
     */
    private void requestBanner() {
        PDDApi.getBannerTheme(this, new OnResponseListener() {
            @Override
            public void onSucess(String json) {
                PddThemeEntity response = JsonUtil.fromJson(json, PddThemeEntity.class);
                // A null parse result, a missing response object, or a null or empty theme list
                // each leave the banner untouched.
                if (response != null) {
                    PddThemeEntity.ThemeListGetResponseBean result = response.getTheme_list_get_response();
                    if (result != null) {
                        if (result.getTheme_list() != null && result.getTheme_list().size() > 0) {
                            setBannerUI(result.getTheme_list());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }


    private void setBannerUI(List<PddThemeEntity.ThemeListGetResponseBean.ThemeListBean> themeBeans) {
        // Guards the case where the banner view was not bound.
        if (bannerView == null) {
            return;
        }
        // Hides the indicator, passes the activity lifecycle, and rounds the corners by 6dp
        // converted to pixels; create() then builds the banner before refreshData supplies the
        // pages.
        bannerView.setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setRoundCorner(DensityUtil.dp2px(6.0F))
                .setAdapter(new BannerAdapter())
                .create();
        bannerView.refreshData(themeBeans);
    }

    public class BannerAdapter extends BaseAdapter<PddThemeEntity.ThemeListGetResponseBean.ThemeListBean, BannerViewHolder> {

        @Override
        public BannerViewHolder createViewHolder(View itemView, int viewType) {
            return new BannerViewHolder(itemView);
        }

        @Override
        public void onBind(BannerViewHolder holder, PddThemeEntity.ThemeListGetResponseBean.ThemeListBean data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    }

    public class BannerViewHolder extends BaseViewHolder<PddThemeEntity.ThemeListGetResponseBean.ThemeListBean> {
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(PddThemeEntity.ThemeListGetResponseBean.ThemeListBean data, int position, int pageSize) {
            ImageView banner = itemView.findViewById(R.id.iv_banner);
            // The id is stored as text, matching the String cast in themeClickListener; an id of
            // 1234 is stored as "1234".
            banner.setTag(String.valueOf(data.getId()));
            ImageLoader.getRequestManager(itemView).load(data.getImage_url()).into(banner);
            // All banner images share the one themeClickListener; only the tag tells them apart.
            banner.setOnClickListener(themeClickListener);
        }
    }
}
