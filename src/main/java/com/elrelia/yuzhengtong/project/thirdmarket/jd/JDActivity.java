/*
 * Shows a tab strip of goods channels above a pager of goods lists, plus an auto-playing image
 * banner. initView builds one tab and one JDFragment per entry of JDApi.getJDEliteList, in list
 * order, so tab i, page i and fragment position i all refer to the same channel. initData then
 * fetches up to five banner entries. Only when some come back does setBannerUI reveal the banner
 * and start it with the bannerAdapter field.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd;

import android.content.Context;
import android.content.Intent;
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
import com.elrelia.yuzhengtong.http.entity.LocalLiveBannerPageEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDEliteEntity;
import com.hjq.base.BaseFragmentAdapter;
import com.zhpan.bannerview.BannerViewPager;

import app.banner.adapter.BannerPageAdapter;
import app.banner.adapter.BannerPageHolder;
import app.main.ImageLoader;
import app.tabs.sync.ViewPagerTabSync;
import app.main.base.util.AppLog;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpRequest;

/**
 * 京东页面类
 */
public class JDActivity extends MyActivity {

    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.vp_content)
    public ViewPager vpContent;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;

    /**
     * Launches this screen with no extras; the channel list comes from JDApi rather than from the
     * intent.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, JDActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jd_activity;
    }

    @Override
    public void initView() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(this);
        List<JDEliteEntity> eliteList = JDApi.getJDEliteList();
        // Adding the tab view and the fragment in the same pass keeps their indices equal;
        // JDFragment later uses its index to look up the channel id in this same list.
        for (int i = 0; i < eliteList.size(); i++) {
            JDEliteEntity entity = eliteList.get(i);
            // Inflated against tlCategory for layout params but not attached, because addView
            // attaches it explicitly.
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tablayout_item_textview, tlCategory, false);
            textView.setText(entity.getEliteName());
            tlCategory.addView(textView);
            adapter.addFragment(JDFragment.getInstance(i));
        }
        vpContent.setAdapter(adapter);
        // Ties the tab strip to the pager through ViewPagerTabSync once both have been filled with
        // matching entries.
        tlCategory.setupViewPager(new ViewPagerTabSync(vpContent, tlCategory));
    }

    @Override
    public void initData() {
        requestBanner();
    }

    /**
     * 请求banner数据
     */
    private void requestBanner(){
        // Asks for the first page of five banner entries, bound to this activity's lifecycle. A
        // null or empty list leaves the banner untouched, and errors are only logged.
        HttpRequest.post("/api/shop/banner/list")
                .add("pageNumber", 1)
                .add("pageSize", 5)
                .asObject(LocalLiveBannerPageEntity.class)
                .convert(LifecycleBinder.bind(this))
                .subscribe(t -> {
                    if (t.getList() ==null || t.getList().size() == 0) return;
                    setBannerUI(t.getList());
                },
                e -> {
                    AppLog.log(e.getMessage());
                });
    }

    /**
     * 设置banner数据
     *
     * @param list 集合
     */
    private void setBannerUI(List<LocalLiveBannerPageEntity.ListBean> list) {
        if (bannerView == null) return;
        ViewUtils.setVisibility(bannerView, View.VISIBLE);
        // Slides change every 3000 ms with a 1000 ms scroll, loop endlessly, hide the indicator
        // and use a corner radius of 6; getLifecycle ties the banner to this activity.
        bannerView.setIndicatorVisibility(View.GONE).setLifecycleRegistry(getLifecycle()).setInterval(3000).setAutoPlay(true).setCanLoop(true).setRoundCorner(6).setScrollDuration(1000).setAdapter(bannerAdapter).create(list);
    }

    /**
     * 绑定banner布局
     */
    public BannerPageAdapter<LocalLiveBannerPageEntity.ListBean, BannerViewHolder> bannerAdapter = new BannerPageAdapter<LocalLiveBannerPageEntity.ListBean, BannerViewHolder>() {
        // The adapter is a field initializer, so it already exists when setBannerUI hands it to
        // the banner. Each page inflates item_banner and passes binding to BannerViewHolder.
        @Override
        public void onBind(BannerViewHolder holder, LocalLiveBannerPageEntity.ListBean data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public BannerViewHolder createViewHolder(View view, int viewType) {
            return new BannerViewHolder(view);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    public class BannerViewHolder extends BannerPageHolder<LocalLiveBannerPageEntity.ListBean> {

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(LocalLiveBannerPageEntity.ListBean data, int position, int pageSize) {
            // Looks up the poster view on every bind and loads the entry's poster URL with a
            // request manager scoped to the item view.
            ImageView iv_poster = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView).load(data.getPosterUrl()).into(iv_poster);
        }
    }

}
