/*
 * Builds the local-life home screen: a banner carousel, a grid of coupon categories, a paged grid
 * of recommended coupons and the current district from a location fix. The category and coupon
 * callbacks started in initData write into adapters created in initView. Location starts only
 * after permission is granted and device location is on; the first good fix stores coordinates in
 * shared preferences, shows the district and stops updates. Taps lead to the search, category,
 * more-categories or coupon-detail screens.
 */
package com.elrelia.yuzhengtong.project.locallive;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.LocalLiveBannerPageEntity;
import com.elrelia.yuzhengtong.project.adapter.CategoryMoudleAdapter;
import com.elrelia.yuzhengtong.project.adapter.LocalLiveCouponAdapter;
import com.elrelia.yuzhengtong.project.coupon.activity.CouponsDetailActivity;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhpan.bannerview.BannerViewPager;

import app.location.LocationUtils;
import app.dialog.MessageDialog;
import app.main.base.util.AppLog;
import app.core.common.util.SpHelper;
import app.main.core.util.ViewUtils;
import app.main.ImageLoader;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

public class LocalLiveActivity extends MyActivity implements AMapLocationListener {
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    @BindView(R.id.fl_search)
    public FrameLayout flSearch;
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.rv_moudle)
    public RecyclerView rvMoudle;
    @BindView(R.id.rv_recommend)
    public RecyclerView rvRecommend;
    /**
     * Next recommended-coupon page, advanced in loadCoupons only after a non-final page.
     */
    public int pageNumber = 1;

    //----------banner
    public BaseBannerAdapter bannerAdapter = new BaseBannerAdapter<LocalLiveBannerPageEntity.ListBean, BannerViewHolder>() {
        @Override
        public void onBind(BannerViewHolder holder, LocalLiveBannerPageEntity.ListBean data, int position, int pageSize) {
            // Delegates to the holder, which loads this item's poster image.
            holder.bindData(data, position, pageSize);
        }

        @Override
        public BannerViewHolder createViewHolder(View itemView, int viewType) {
            return new BannerViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            // Every banner page inflates the same layout, whatever the view type.
            return R.layout.item_banner;
        }
    };
    //------------模块
    public CategoryMoudleAdapter categoryAdapter;
    /**
     * Adapter for the recommended grid; its load-more callback calls loadCoupons.
     */
    public LocalLiveCouponAdapter couponAdapter;

    public static final void start(Context context) {
        Intent intent = new Intent(context, LocalLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

        requestBanner();
        loadCategories();
        loadCoupons();
    }

    @Override
    public void initView() {
        initModuleList();
        initRecommendList();
        initLocation();

    }

    //----------定位--------
    public AMapLocationClient locationClient = null;
    /**
     * Both are created in initLocation; locationClient stays null until then, which the null
     * checks in onLocationChanged and onDestroy allow for.
     */
    public AMapLocationClientOption locationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code is ignored, and the client keeps trying at the set interval.
        if (aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            // A zero latitude or longitude is not stored, so such a fix does not overwrite earlier
            // coordinates; both are saved as strings in the spNameApp store.
            if (latitude != 0 && longitude != 0) {
                SpHelper sp = SpHelper.getInstance("spNameApp");
                sp.put("latitude", String.valueOf(latitude));
                sp.put("longitude", String.valueOf(longitude));
            }
            ViewUtils.setText(tvLocation, aMapLocation.getDistrict());
            if (locationClient != null) {
                // Stopping after the first good fix makes this a one-shot lookup despite the 2000
                // ms interval.
                locationClient.stopLocation();
            }
        }
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Time in ms between fixes while the client runs.
        locationOption.setInterval(2000);
        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);
        }

        // Location is started only through this permission and settings chain, not here.
        requestLocationPermission();
    }

    @Override
    public void onDestroy() {
        if (null != locationClient) {
            locationClient.stopLocation();
            // Stops updates and releases the client before the activity is torn down.
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 打开gps 并开启定位
     */
    private void requestLocationPermission() {
        // Already granted: go straight to the location-service check without a request dialog.
        if (XXPermissions.hasPermission(this, Permission.Group.LOCATION)) {
            startLocationIfEnabled();
            return;
        }
        XXPermissions.with(LocalLiveActivity.this)
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Only a full grant starts location; a partial grant does nothing.
                        if (isAll) {
                            startLocationIfEnabled();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(LocalLiveActivity.this, true);
                        }
                    }
                });

    }

    /**
     * GPS没有开启
     */
    private void startLocationIfEnabled() {
        // With location services off, a dialog that cannot be dismissed offers the settings page;
        // cancelling leaves location unstarted.
        if (!LocationUtils.isLocationEnabled(LocalLiveActivity.this)) {
            new MessageDialog.MessageDialogBuilder(LocalLiveActivity.this)
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            openLocationSettings();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
            return;
        }

        // 开启定位
        locationClient.startLocation();
    }

    private void openLocationSettings() {
        Intent locations = LocationUtils.getLocationSettingsIntent();
        // The callback runs whatever the result code, so coming back from settings repeats the
        // check and shows the dialog again if location is still off.
        startActivityForResult(locations, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 从设置页返回后重新尝试定位
                startLocationIfEnabled();
            }
        });
    }

    //--------------进入页面标签--------
    private void loadCategories() {
        RxHttpJsonParam request = RxHttp.postJson("/api/couponCategory/list");
        request.setAssemblyEnabled(false);
        request.add("pageNumber", 1);
        // Asks for up to 60 categories in a single page; no further pages are requested.
        request.add("pageSize", 60);
        request.asClass(CategoryPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // A null body, null list or empty list leaves the grid as it was.
                    if (null == res) {
                        return;
                    }
                    if (null == res.getList()) {
                        return;
                    }
                    if (res.getList().size() == 0) {
                        return;
                    }
                    List<CategoryPageEntity.CouponCategoryEntity> listEntity = res.getList();
                    List<CategoryPageEntity.CouponCategoryEntity> category = new ArrayList<>();
                    // Example: 14 categories give the first 10 plus a more entry, 11 cells; 10 or
                    // fewer are shown unchanged.
                    if (listEntity.size() > 10) {
                        // 超过十个更多
                        for (int i = 0; i < 10; i++) {
                            category.add(listEntity.get(i));
                        }
                        // The true flag marks the entry whose isMore check sends taps to the full
                        // category screen.
                        category.add(new CategoryPageEntity.CouponCategoryEntity(true));
                    } else {
                        category.addAll(listEntity);
                    }
                    categoryAdapter.setNewInstance(category);

                }, e -> {
                    AppLog.log(e.getMessage());
                });
    }

    // 请求banner
    private void requestBanner() {
        RxHttpJsonParam request = RxHttp.postJson("/api/shop/banner/list");
        // At most five banners are requested.
        request.add("pageNumber", 1)
                .add("pageSize", 5)
                .asClass(LocalLiveBannerPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // An empty list leaves the banner view as the layout set it; only setBannerUI
                    // makes it visible.
                    if (res.getList() == null || res.getList().size() == 0) {
                        return;
                    }
                    setBannerUI(res.getList());

                }, e -> {
                    AppLog.log(e.getMessage());
                });
    }

    //------推荐--------
    private void loadCoupons() {
        RxHttpJsonParam request = RxHttp.postJson("/api/coupon/list");
        request.setAssemblyEnabled(false);
        request.add("recommendedStatus", true);
        request.add("pageNumber", pageNumber);
        request.asClass(CouponListPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    // Same paging rule as the search list: page 1 replaces the list, later pages
                    // are appended, and an empty result ends load-more.
                    if ((res != null && res.getList() != null && res.getList().size() > 0)) {
                        if (res.getPageNumber() == 1) {
                            // 第一页数据
                            couponAdapter.setNewInstance(res.getList());
                        } else {
                            couponAdapter.addData(res.getList());
                        }

                        // Equal page count and number means the last page; otherwise page 2 of 4
                        // moves the cursor so the next load asks for page 3.
                        if (res.getPageCount() == res.getPageNumber()) {
                            couponAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            couponAdapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else if (couponAdapter != null) {
                        couponAdapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    if (couponAdapter != null) {
                        couponAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, e -> {
                    if (couponAdapter != null) {
                        // pageNumber is left unchanged on failure, so the next load-more asks for
                        // the same page.
                        couponAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    //----------  banner
    private void setBannerUI(List<LocalLiveBannerPageEntity.ListBean> data) {
        // Returns without change if the view was not bound.
        if (bannerView == null) {
            return;
        }
        ViewUtils.setVisibility(bannerView, View.VISIBLE);
        // Hidden indicator, auto-play every 3000 ms with looping, 1000 ms scroll and rounded
        // corners, with the carousel tied to the activity lifecycle.
        bannerView.setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(6)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(data);
    }


    // --------内部类---------
    public class BannerViewHolder extends BaseViewHolder<LocalLiveBannerPageEntity.ListBean> {
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(LocalLiveBannerPageEntity.ListBean data, int position, int pageSize) {
            // Finds the image view on each bind and loads the item's poster URL into it through
            // the shared image loader.
            ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView)
                    .load(data.getPosterUrl())
                    .into(ivBanner);
        }
    }

    private void initModuleList() {
        // Five columns; with the 11-cell cap from loadCategories this is at most three rows.
        rvMoudle.setLayoutManager(new GridLayoutManager(this, 5));
        categoryAdapter = new CategoryMoudleAdapter();
        rvMoudle.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            CategoryPageEntity.CouponCategoryEntity item = categoryAdapter.getItem(position);
            // The added more entry opens the full category list; real categories open their
            // coupons with title and id.
            if (item.isMore()) {
                LocalLiveMoudleMoreActivity.start(this);
            } else {
                LocalLiveCategoryCouponActivity.start(this, item.getTitle(), item.getId());
            }
        });
    }

    private void initRecommendList() {
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        couponAdapter = new LocalLiveCouponAdapter();
        rvRecommend.setAdapter(couponAdapter);
        // Each scroll to the end requests pageNumber as the last reply left it.
        couponAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
                loadCoupons();
        });

        couponAdapter.setOnItemClickListener((adapter, view, position)->{
            CouponsDetailActivity.launch( this, couponAdapter.getItem(position).getId());
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_live_activity_home;
    }

    @OnClick({R.id.fl_search, R.id.iv_back, 2131231790})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_search:
                LocalLiveSearchActivity.start(this);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
