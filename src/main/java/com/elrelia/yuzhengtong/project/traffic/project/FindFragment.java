/*
 * Shows the discovery screen: a looping banner carousel on top and, below it, a category tab strip
 * paired with a pager of coupon pages. initData starts two independent requests. The banner
 * request fills or hides the carousel, and the category request builds one tab and one pager page
 * per category, led by a recommended entry. Banner pages are bound through an adapter that
 * inflates a layout per page and hands image loading to an inner view holder. Tapping the search
 * field opens the coupon search screen.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.BannerEntity;
import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.CouponSearchActivity;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.traffic.ui.pager.CouponPagerAdapter;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import rxhttp.RxHttp;

/**
 * 发现页面
 */
public class FindFragment extends BaseFragment<TrafficHomeActivity> {
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;

    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;

    @BindView(R.id.vp_content)
    public ViewPager vpContent;

    /**
     * Inflates item_banner for every page and hands the page's BannerEntity to a BannerViewHolder,
     * which loads its picture.
     */
    public BaseBannerAdapter bannerAdapter = new BaseBannerAdapter<BannerEntity, BannerViewHolder>() {
        @Override
        public BannerViewHolder createViewHolder(View view, int type) {
            return new BannerViewHolder(view);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }

        @Override
        public void onBind(BannerViewHolder holder, BannerEntity data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }
    };

    /**
     * Takes no arguments, so no argument bundle is set on the fragment.
     */
    public static final FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    public void initData() {
        // The two requests are not chained; either may finish first, and a failure in one does not
        // affect the other.
        loadBanners();
        loadCategories();
    }

    private void setupCategoryTabs(List<CategoryPageEntity.CouponCategoryEntity> categories) {
        // This inserts into the caller's list, so the pager adapter below gets the same list with
        // the recommended entry (id -1) at index 0. Tab i and page i therefore refer to the same
        // category; with three fetched categories there are four tabs and four pages.
        categories.add(0, new CategoryPageEntity.CouponCategoryEntity(-1, "推荐"));

        for (int i = 0; i < categories.size(); i++) {
            // Inflated with the tab layout as parent but not attached, so the layout params
            // resolve and the tab is added only once, by the addView below.
            TextView textView = (TextView) LayoutInflater.from(getAttachActivity())
                    .inflate(R.layout.tablayout_item_textview, tlCategory, false);
            textView.setText(categories.get(i).getTitle());
            //设置tab的自定布局，并将数据传递过去。
            tlCategory.addView(textView);
        }

        CouponPagerAdapter adapter = new CouponPagerAdapter(getChildFragmentManager(),
                categories);
        vpContent.setAdapter(adapter);

        // Must run after the pager has its adapter, so that tab selection and page swipes stay in
        // step.
        tlCategory.setupViewPager(new com.elrelia.yuzhengtong.helper.dsltablayout.TabViewPagerDelegate(vpContent, tlCategory));
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_fragment_find;
    }

    @OnClick({R.id.tv_search})
    public void onViewClicked() {
        CouponSearchActivity.start(getAttachActivity());
    }

    private void loadBanners() {
        // Requests the first page of up to five banners. setAssemblyEnabled(false) keeps RxHttp's
        // globally assembled parameters out of this request.
        RxHttp.postJson("/api/shufflingPicture/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", 1)
                .add("pageSize", 5)
                .add("pictureType", 1)
                .asPageList(BannerEntity.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> {
                    // An empty result or a failed request hides the carousel entirely rather than
                    // leaving an empty frame.
                    if (list.isEmpty()) {
                        bannerView.setVisibility(View.GONE);
                        return;
                    }
                    bannerView.setVisibility(View.VISIBLE);
                    showBanners(list.getList());
                }, (throwable) -> {
                    bannerView.setVisibility(View.GONE);
                });
    }

    private void showBanners(List<BannerEntity> bannerList) {
        // Autoplay is tied to the fragment lifecycle and flips every 3000 ms, with a 1000 ms
        // slide. Looping is on and the indicator is hidden. create() hands over the data and
        // starts the carousel.
        this.bannerView
                .setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(6)
                .setScrollDuration(1000)
                .setAdapter(this.bannerAdapter)
                .create(bannerList);
    }

    private void loadCategories() {
        // pageSize 60 fetches the categories in one page, so no further pages are requested.
        RxHttp.postJson("/api/couponCategory/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", 1)
                .add("pageSize", 60)
                .asPageList(CategoryPageEntity.CouponCategoryEntity.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> {
                    hideDialog();
                    // A null or empty result leaves the tab strip and pager unset, so not even the
                    // recommended tab appears.
                    if (list == null) {
                        return;
                    }
                    if (list.isEmpty()) {
                        return;
                    }

                    this.setupCategoryTabs(list.getList());
                }, (throwable) -> {
                    hideDialog();
                });

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onLeftClick(View view) {
        this.finish();
    }

    /**
     * Inner, non-static class, so it is created only through the adapter field of a live fragment.
     */
    public class BannerViewHolder extends BaseViewHolder<BannerEntity> {
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(BannerEntity data, int position, int pageSize) {
            ImageView iv = this.itemView.findViewById(R.id.iv_banner);
            // Only the picture URL is used; position and pageSize do not change the binding.
            ImageLoader.getRequestManager(this.itemView).load(data.getPictureUrl()).into(iv);
        }
    }

}
