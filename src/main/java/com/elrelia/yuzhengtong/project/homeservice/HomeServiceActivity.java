/*
 * Home-service landing screen. On setup it builds a five-column category grid and a paged
 * recommendation list, then creates a location client and runs the chain of permission request,
 * GPS check and a single location fix. On data load it sends three independent POST requests, for
 * banners, categories and the first recommendation page; RxLife delivers each response on the main
 * thread, bound to this activity's lifecycle. The pageNumber field is the shared cursor for the
 * recommendation list, and load-more callbacks reuse loadServices with it. A successful fix stores
 * the coordinates in shared preferences, shows the district and stops further updates.
 */
package com.elrelia.yuzhengtong.project.homeservice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;
import com.elrelia.yuzhengtong.http.entity.HomeServicePageEntity;
import com.elrelia.yuzhengtong.http.entity.LocalLiveBannerPageEntity;
import com.elrelia.yuzhengtong.project.adapter.CategoryMoudleAdapter;
import com.elrelia.yuzhengtong.project.adapter.HomeServiceAdapter;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhpan.bannerview.BannerViewPager;

import app.location.LocationUtils;
import app.dialog.MessageDialog;
import app.main.ImageLoader;
import app.main.base.util.AppLog;
import app.core.main.util.SpUtils;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class HomeServiceActivity extends MyActivity implements AMapLocationListener {

    @BindView(R.id.tv_location)
    public TextView tvLocation;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    @BindView(R.id.rv_moudle)
    public RecyclerView rvMoudle;
    /**
     * Hidden when the first recommendation page is empty or fails, and shown again after any
     * non-empty page.
     */
    @BindView(R.id.ll_recommend_container)
    public LinearLayout llRecommendConatainer;
    @BindView(R.id.rv_recommend)
    public RecyclerView rvRecommend;
    @BindView(R.id.fl_search)
    public FrameLayout flSearch;

    /**
     * Grid items: at most ten real categories, plus one trailing "more" entry when the server
     * returns more than ten.
     */
    public CategoryMoudleAdapter categoryAdapter;
    public HomeServiceAdapter serviceAdapter;
    /**
     * 1-based number of the next recommendation page to request; loadServices raises it only after
     * a page that is not the last, so a failed or final request leaves it unchanged.
     */
    public int pageNumber = 1;

    /**
     * Inflates item_banner for each banner page and hands binding to BannerHolder; setBannerUI
     * gives it to bannerView.
     */
    public BaseBannerAdapter bannerAdapter = new BaseBannerAdapter<LocalLiveBannerPageEntity.ListBean, BannerHolder>() {
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }

        @Override
        public BannerHolder createViewHolder(View view, int viewType) {
            return new BannerHolder(view);
        }

        @Override
        public void onBind(BannerHolder holder, LocalLiveBannerPageEntity.ListBean data,
                           int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }
    };
    /**
     * Created in initLocation, stopped after the first successful fix and destroyed in onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, HomeServiceActivity.class));
    }

    /**
     * 检查GPS状态
     */
    private void checkGpsAndLocate() {
        // When location services are off, shows a dialog that can't be dismissed by touch or back;
        // confirm opens system settings, and on return this method runs again, so the dialog comes
        // back until location is on. Cancel does nothing, so no location is requested.
        if (!LocationUtils.isLocationEnabled(this)) {
            new MessageDialog.MessageDialogBuilder(this)
                    .setTitle("GPS定位服务")
                    .setMessage("检测到您未打开GPS，请您打开GPS。")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(new MessageDialog.MessageListener() {
                        @Override
                        public void onConfirm() {
                            openGpsSettings();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        } else {
            // The client is set to update every 2 s, but onLocationChanged stops it after the
            // first successful fix.
            locationClient.startLocation();
        }
    }

    /**
     * 打开GPS权限申请
     */
    private void requestLocationPermission() {
        // If the location group is already granted, go straight to the GPS check. Otherwise
        // request it and continue only when all of the group is granted; a permanent denial opens
        // the permission settings screen, and a plain denial does nothing.
        if (XXPermissions.hasPermission(this, Permission.Group.LOCATION)) {
            checkGpsAndLocate();
        } else {
            XXPermissions.with(this)
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> list, boolean all) {
                            if (all) {
                                checkGpsAndLocate();
                            }
                        }

                        @Override
                        public void noPermission(List<String> list, boolean never) {
                            if (never) {
                                XXPermissions.startPermissionActivity(HomeServiceActivity.this, true);
                            }
                        }
                    });
        }
    }

    /**
     * open the gps settings.
     */
    private void openGpsSettings() {
        // The result code is ignored; checkGpsAndLocate reads the actual location state again
        // instead.
        startActivityForResult(LocationUtils.getLocationSettingsIntent(), new BaseActivity.OnActivityCallback() { //界面跳转
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                checkGpsAndLocate();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_service_activity_home;
    }

    @Override
    public void initView() {
        initModuleList();
        initRecommendList();
        // Runs last because the permission flow it starts can call locationClient.startLocation(),
        // which needs the client and options set up here.
        initLocation();
    }

    @Override
    public void initData() {
        // The three requests are independent, and each handles its own empty and error cases.
        requestBanner();
        loadCategories();
        loadServices();
    }

    private void initLocation() {
        // Built with the application context rather than the activity.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        // Battery-saving mode with a 2000 ms interval; updates repeat until a fix succeeds.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setInterval(2000);
        if (null != locationClient) {
            locationClient.setLocationOption(locationOption);
        }
        // Called after the option is set, so a location started from the permission flow uses
        // these settings.
        requestLocationPermission();
    }

    /**
     * 初始化模块列表
     */
    private void initModuleList() {
        // Five columns: with ten categories plus "more" there are 11 cells, two full rows and one
        // cell on the third.
        rvMoudle.setLayoutManager(new GridLayoutManager(this, 5));
        categoryAdapter = new CategoryMoudleAdapter();
        rvMoudle.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CategoryPageEntity.CouponCategoryEntity category = categoryAdapter.getItem(position);
                // The "more" entry is the placeholder made in loadCategories and opens the full
                // category screen; any other entry opens the service list for its title and id.
                if (category.isMore()) {
                    HomeServiceMoudleMoreActivity.start(HomeServiceActivity.this);
                } else {
                    HomeServiceListActivity.start(HomeServiceActivity.this, category.getTitle(), category.getId());
                }
            }
        });
    }

    /**
     * 初始化推荐列表
     */
    private void initRecommendList() {
        rvRecommend.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new HomeServiceAdapter(R.layout.home_service_recycler_item_service);
        rvRecommend.setAdapter(serviceAdapter);
        // Load-more calls the same request; pageNumber already points at the next page after the
        // last non-final response.
        serviceAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadServices();
            }
        });
        serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the order screen for the tapped service's id.
                HomeServiceOrderActivity.start(HomeServiceActivity.this,
                        serviceAdapter.getItem(position).getId());
            }
        });
    }

    /**
     * 加载服务
     */
    private void loadServices() {
        // Sends showType 1 and the current cursor; the next load-more fires only after this
        // response updates the cursor.
        RxHttp.postJson("/api/home/service/list")
                .add("showType", 1)
                .add("pageNumber", pageNumber)
                .asClass(HomeServicePageEntity.class)
                .to(RxLife.toMain(HomeServiceActivity.this))
                .subscribe(entity -> {
                    // A null or empty page hides the whole recommend section only on page 1. On
                    // later pages the loaded items stay, and load-more is ended.
                    if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
                        if (pageNumber == 1) {
                            llRecommendConatainer.setVisibility(View.GONE);
                        } else {
                            serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    } else {
                        llRecommendConatainer.setVisibility(View.VISIBLE);
                        // The page number the server reports, not the local cursor, decides
                        // between replacing the list and appending to it.
                        if (entity.getPageNumber() == 1) {
                            serviceAdapter.setNewInstance(entity.getList());
                        } else {
                            serviceAdapter.addData(entity.getList());
                        }
                        // Example with pageCount 3: page 1 completes and sets pageNumber to 2,
                        // page 2 sets it to 3, and page 3 equals the count, so load-more ends and
                        // pageNumber stays 3.
                        if (entity.getPageCount() == entity.getPageNumber()) {
                            serviceAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            serviceAdapter.getLoadMoreModule().loadMoreComplete();
                            ++pageNumber;
                        }
                    }
                    // Load-more is re-enabled after every successful response, including one that
                    // ended it.
                    if (serviceAdapter != null) {
                        serviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                }, error -> {
                    // On failure the footer shows a load-more failure; pageNumber is not raised,
                    // so a retry asks for the same page.
                    if (serviceAdapter != null) {
                        serviceAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    // A failure on the first page hides the recommend section, as an empty first
                    // page does.
                    if (pageNumber == 1) {
                        llRecommendConatainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取banner
     */
    private void requestBanner() {
        // Only the first five banners are requested.
        RxHttp.postJson("/api/home/banner/list")
                .add("pageNumber", 1)
                .add("pageSize", 5)
                .asClass(LocalLiveBannerPageEntity.class)
                .to(RxLife.toMain(HomeServiceActivity.this))
                .subscribe(entity -> {
                    // With an empty list the banner is never configured and keeps whatever
                    // visibility the layout gives it.
                    if (entity.getList() != null && entity.getList().size() != 0) {
                        setBannerUI(entity.getList());
                    }
                }, error -> {
                    // Banner errors are only logged; the screen shows no error.
                    AppLog.error(error.getMessage());
                });
    }

    /**
     * 加载分类
     */
    private void loadCategories() {
        // Assembly is turned off for this request, so RxHttp's global parameter assembly is not
        // applied. All categories come from one page of up to 60, and no later page is fetched.
        RxHttp.postJson("/api/home/category/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", 1)
                .add("pageSize", 60)
                .asClass(CategoryPageEntity.class)
                .to(RxLife.toMain(HomeServiceActivity.this))
                .subscribe(entity -> {
                    // A null, missing or empty list leaves the grid empty, and nothing else on the
                    // screen changes.
                    if (entity == null) {
                        return;
                    }

                    if (entity.getList() == null) {
                        return;
                    }

                    if (entity.getList().size() == 0) {
                        return;
                    }

                    List<CategoryPageEntity.CouponCategoryEntity> list = entity.getList();
                    List<CategoryPageEntity.CouponCategoryEntity> showList = new ArrayList<>();
                    // Example: 14 categories show the first 10 plus a "more" marker, 11 items in
                    // all; exactly 10 show all 10 with no marker.
                    if (list.size() > 10) {
                        for (int i = 0; i < 10; ++i) {
                            showList.add(list.get(i));
                        }
                        showList.add(new CategoryPageEntity.CouponCategoryEntity(true));
                    } else {
                        showList.addAll(list);
                    }
                    categoryAdapter.setNewInstance(showList);
                }, error -> {
                    AppLog.error(error.getMessage());
                });
    }

    /**
     * 设置banner
     */
    private void setBannerUI(List<LocalLiveBannerPageEntity.ListBean> dataList) {
        if (bannerView == null) {
            return;
        }

        // 0 is View.VISIBLE.
        ViewUtils.setVisibility(bannerView, 0);
        // Tying the banner to this lifecycle lets it control autoplay with the activity; pages
        // change every 3000 ms with a 1000 ms scroll, loop, have rounded corners and no indicator.
        // create(dataList) builds the pages.
        bannerView
                .setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(6)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(dataList);
    }

    @Override
    public void onDestroy() {
        // The client is stopped and released before the activity tears down.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 位置改变
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means a successful fix; any other result is ignored, and updates go
        // on every 2 s until one succeeds.
        if (aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            // A zero latitude or longitude is not stored, but the district is still shown and
            // updates still stop.
            if (latitude != 0 && longitude != 0) {
                // Coordinates are stored as strings under "latitude" and "longitude" in the
                // "spNameApp" preferences.
                SpUtils spUtils = SpUtils.getInstance("spNameApp");
                spUtils.put("latitude", String.valueOf(latitude));
                spUtils.put("longitude", String.valueOf(longitude));
            }

            ViewUtils.setText(tvLocation, aMapLocation.getDistrict());

            if (null != locationClient) {
                locationClient.stopLocation();
            }
        }
    }

    @OnClick({R.id.fl_search, R.id.iv_back, 2131231790})
    public void onViewClicked(View view) {
        // Search opens the search screen and back behaves like the system back key; any other
        // bound id falls through with no action.
        switch (view.getId()) {
            case R.id.fl_search:
                HomeServiceSearchActivity.start(this);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads the banner's poster URL into iv_banner through an image request tied to the item view;
     * position and pageSize are not used.
     */
    public class BannerHolder extends BaseViewHolder<LocalLiveBannerPageEntity.ListBean> {

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(LocalLiveBannerPageEntity.ListBean data, int position, int pageSize) {
            ImageView imgView = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView)
                    .load(data.getPosterUrl())
                    .into(imgView);
        }
    }
}
