/*
 * Builds the home screen: a banner carousel, a strip of ticket-category tabs, a weather line
 * driven by the device location, and shortcut buttons. When the view is set up it shows the app
 * title in place of the weather and starts the location flow. That flow runs from the permission
 * check to the GPS check to a location fix; the fix saves the coordinates, requests weather for
 * the city and stops the client. When data is set up, the banner and category requests run
 * independently, and only a category failure switches the page to its error state, whose retry
 * reloads both. The card and travel shortcuts require login, and QR scanning first requires camera
 * and storage permissions; the location client and the permission dialog are released in
 * onDestroy.
 */
package com.elrelia.yuzhengtong.project;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.http.request.RequestBannerEntity;
import com.elrelia.yuzhengtong.http.request.RequestEmptyEntity;
import com.elrelia.yuzhengtong.http.response.ResponseBannerEntity;
import com.elrelia.yuzhengtong.http.response.ResponseTicketsCategoryEntity;
import com.elrelia.yuzhengtong.http.response.ResponseWeatherResultEntity;
import com.elrelia.yuzhengtong.project.card.MyCardActivity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.common.ScanQRActivity;
import com.elrelia.yuzhengtong.project.ebike.EbikeHomeActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.ticket.fragment.TicketsFragment;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zhpan.bannerview.BannerViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import app.main.ImageLoader;
import app.main.core.hint.HintPage;
import app.shared.core.annotation.SingleClick;
import app.dialog.MessageDialog;
import lib.shared.common.dialog.TipsDialog;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.main.core.util.ClipboardUtils;
import app.core.main.util.SpUtils;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import lib.shared.gps.GpsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the bound hintLayout as its HintPage; the showComplete and showError calls in the
 * category request use that page state.
 */
public class HomeFragmentV2 extends MyFragment<MainActivity> implements HintPage {
    /**
     * Creates the fragment with no arguments, so nothing is passed in through a bundle.
     */
    public static final HomeFragmentV2 newInstance(){
        return new HomeFragmentV2();
    }
    @BindView(R.id.hintLayout)
    HintLayout hintLayout;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.bannerView)
    BannerViewPager bannerView;
    @BindView(R.id.ivWeather)
    ImageView ivWeather;
    @BindView(R.id.tvWeather)
    TextView tvWeather;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    public void initView() {
        // Placeholder text that stays until a successful weather response in loadWeather replaces
        // it, or for good if location or weather never succeeds.
        ViewUtils.setText(tvWeather, "豫正通");
        // Starting location here lets the weather request follow the first usable location fix.
        initLocation();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of whatever the base class reports, so this page flips the parent's
        // default status bar handling.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
        // Both requests share requestTag and run independently; a banner failure only hides the
        // banner, while a category failure shows the error page.
        loadBanners();
        loadTicketCategories();
    }

    @SingleClick
    @OnClick({R.id.ivMessage, R.id.llHomeCard, R.id.llHomeTravel,  R.id.llHomeBus,  R.id.llHomeScan})
    public void onViewClicked(View view) {
        // Card and travel go through a login check, bus lookup opens a fixed web page, scan checks
        // its own permissions, and the message icon opens the host activity's menu popup anchored
        // on the clicked view.
        switch (view.getId()) {
            case R.id.llHomeCard://我的卡片
                openMyCard();
                break;
            case R.id.llHomeTravel://便捷出行
                openEbikeHome();
                break;
            case R.id.llHomeBus://公交查询
                // Opens the bus-query web page in BrowserActivity, with no login check.
                BrowserActivity.start(getAttachActivity(), "https://down.transit-info.example:9090/nextBus.html");
                break;
            case R.id.llHomeScan://扫码
                startScanQr();
                break;
            case R.id.ivMessage://菜单
                getAttachActivity().showMenuPopu(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //开始轮播
        if (bannerView != null) {
            // Resumes auto-scrolling when the page returns to the foreground; it is paired with
            // stopLoop in onPause so the carousel does not run while hidden.
            bannerView.startLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //停止轮播
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }
    private void loadBanners() {
        ApiClient.post(RequestBannerEntity.getNewsBanner(), "/api/slide/list", requestTag,new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                final ResponseBannerEntity entity = JsonUtils.fromJson(json,ResponseBannerEntity.class);
                // Anything other than code 200 with a non-empty list, including an unparsable
                // body, is routed to onFailure with a null exception, which the handler never
                // reads.
                if (entity == null || entity.getCode() != 200 || entity.getData() == null || entity.getData().getList() == null || entity.getData().getList().size() <= 0){
                    onFailure(null);
                    return;
                }
                setupBanner(entity.getData().getList());
            }

            @Override
            public void onFailure(Exception e) {
                // Only the banner is hidden; the rest of the page stays usable. A retry from the
                // error page can bring it back through setupBanner.
                ViewUtils.setVisibility(bannerView, View.GONE);
            }
        });
    }

    private void setupBanner(List<ResponseBannerEntity.DataBean.ListBean> resList ) {

        // The response may arrive after the view binding is gone, so the carousel is only
        // configured while the view exists.
        if (bannerView == null){
            return;
        }
        ViewUtils.setVisibility(bannerView, View.VISIBLE);

        // 配置轮播参数并填充数据
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setRoundCorner(4)
                .setIndicatorSliderColor(Color.WHITE, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setPageMargin(0)
                .setScrollDuration(1000)
                .setHolderCreator(bannerViewCreator)
                .create(resList);
    }
    /**
     * Returns a new BannerItemHolder on every call, so each banner page gets its own holder.
     */
    private HolderCreator bannerViewCreator = new HolderCreator() {
        @Override
        public ViewHolder createViewHolder() {
            return new BannerItemHolder();
        }
    };
    private class BannerItemHolder implements ViewHolder<ResponseBannerEntity.DataBean.ListBean>{

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }

        @Override
        public void onBind(View view, ResponseBannerEntity.DataBean.ListBean data, int position, int size) {
            ImageView imageView = view.findViewById(R.id.ivBanner);
            // Each page shows only the item's poster image in ivBanner; the item's other fields
            // are not used here.
            ImageLoader.with(view).load(data.getPosterUrl()).into(imageView);
        }
    }

    /**
     * Builds one TicketsFragment per category and uses the category name as the tab title; it
     * keeps the list it is given rather than copying it.
     */
    public class TicketsPagerAdapter extends BaseFragmentAdapter<TicketsFragment>{
        public ArrayList<TicketsFragment.TicketsCategoryEntity> categories;
        public TicketsPagerAdapter(FragmentManager fragmentManager, ArrayList<TicketsFragment.TicketsCategoryEntity> categories) {
            super(fragmentManager);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @NonNull
        @Override
        public TicketsFragment getItem(int position) {
            // A new fragment is built from the category at the same position, so tab order always
            // matches list order.
            return TicketsFragment.newInstance(categories.get(position));
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCategoryName();
        }
    }
    private void loadTicketCategories() {
        ApiClient.post(RequestEmptyEntity.getInstance(), "/api/couponCategory/list", requestTag,new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                final ResponseTicketsCategoryEntity entity = JsonUtils.fromJson(json, ResponseTicketsCategoryEntity.class);
                // An empty category list counts as a failure, so the page shows its error state
                // instead of a single recommended tab.
                if (entity == null || entity.getCode() != 200 || entity.getData() == null || entity.getData().getList() == null || entity.getData().getList().size() <= 0){
                    onFailure(null);
                    return;
                }
                // The page leaves its loading or error state before the tabs are built, so a
                // successful retry clears an earlier error.
                showComplete();
                setupTicketTabs(entity.getData().getList());
            }

            @Override
            public void onFailure(Exception e) {
                // The error page gets the shared retry listener, which reloads both categories and
                // banners.
                showError(clickListener);
            }
        });
    }
    private void setupTicketTabs(List<ResponseTicketsCategoryEntity.DataBean.ListBean> resList ) {
        //界面都不存在了
        if ( ! isAdded()){
            return;
        }
        ViewUtils.setVisibility(tabLayout, View.VISIBLE);
        ViewUtils.setVisibility(vpContent,View.VISIBLE);
        ArrayList<TicketsFragment.TicketsCategoryEntity> categories = new ArrayList<>();
        // A fixed first tab is added with the flag set to true and id 0. For example, server
        // categories A and B give the tabs 推荐, A, B and a page count of 3.
        categories.add(new TicketsFragment.TicketsCategoryEntity(true, 0, "推荐"));
        for (int i = 0; i < resList.size(); i++) {
            ResponseTicketsCategoryEntity.DataBean.ListBean bean = resList.get(i);
            categories.add(new TicketsFragment.TicketsCategoryEntity(false, bean.getId(), bean.getTitle()));
        }

        TicketsPagerAdapter adapter = new TicketsPagerAdapter(getChildFragmentManager(), categories);
        vpContent.setAdapter(adapter);
        // Passing true makes the tabs rebuild whenever the adapter's data changes, so the titles
        // stay in step with categories.
        tabLayout.setupWithViewPager(vpContent,true);
    }
    /**
     * Holds only the location-permission dialog, so a second one is not stacked and the open one
     * can be dismissed in onDestroy.
     */
    private BaseDialog weatherDialog;
    private void openEbikeHome() {
        // Guests get a login prompt instead of the travel screen.
        if (!UserManager.isLogin()){
            showLoginDialog();
        } else {
            startActivity(EbikeHomeActivity.class);
        }
    }
    private void openMyCard() {
        // Guests get a login prompt instead of the card screen.
        if (!UserManager.isLogin()){
            showLoginDialog();
        }else {
            startActivity(MyCardActivity.class);
        }
    }

    private void loadWeather(String cityName){
        // The city name goes into the URL path exactly as the location SDK returned it.
        ApiClient.get("/api/weather/"+ cityName, requestTag,new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                final ResponseWeatherResultEntity entity = JsonUtils.fromJson(json, ResponseWeatherResultEntity.class);
                // Failures are dropped silently, so tvWeather keeps its placeholder or the last
                // weather shown.
                if (entity == null || entity.getCode() != 200 || entity.getData() == null){
                    return;
                }
                ResponseWeatherResultEntity.DataBean bean = entity.getData();
                // Both temperatures are required. For example, weather 晴 with low 10 and high 20
                // is shown as "晴  10/20℃".
                if (TextUtils.isEmpty(bean.getLow()) || TextUtils.isEmpty(bean.getHigh())){
                    return;
                }
                ViewUtils.setText(tvWeather, bean.getWeather() + "  " + bean.getLow() + "/" + bean.getHigh() + "℃");
                // The city label changes only together with a successful weather update.
                ViewUtils.setText(tvCity, cityName);
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }
    /**
     * The error page's retry handler; each click reloads both home requests.
     */
    private View.OnClickListener clickListener = new ClickDispatcher();

    private void showLoginDialog() {
        // Only confirming opens the login screen; dismissing leaves the user where they were.
        new TipsDialog.Builder(getAttachActivity()).setMessage("您还未登录，请先登录。")
                .setListener(new TipsDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        openLoginActivity();
                    }
                }).show();
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private void initLocation(){
        //初始化client
        if (locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getAttachActivity());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        if(null != locationClient){
            locationClient.setLocationOption(locationOption);
        }
        // Exceptions thrown while asking for permission are swallowed so view setup carries on;
        // the weather then keeps its placeholder.
        try {
            requestLocationAndLocate();
        }catch (Exception e){
            // 忽略权限申请过程中的异常
        }
    }
    private void openGpsSettings() {
        // The result code is ignored; GPS is checked again on return, so if it is still off the
        // GPS dialog appears again.
        startActivityForResult(GpsUtils.getGpsSettingsIntent(),new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 从系统设置返回后重新检查GPS
                checkGpsAndStartLocation();
            }
        });
    }
    private void requestLocationAndLocate() {
        // With permission already granted, the flow goes straight to the GPS check.
        if (XXPermissions.isHasPermission(getAttachActivity(), Permission.Group.LOCATION)){
            checkGpsAndStartLocation();
        }else {
            XXPermissions.with(getAttachActivity())
                    // 申请定位权限
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // A partial grant is handled like a denial, so location starts only
                            // when the whole location group is granted.
                            if (all) {
                                checkGpsAndStartLocation();
                            } else {
                                showLocationPermissionDialog();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            showLocationPermissionDialog();
                        }
                    });
        }
    }
    private void checkGpsAndStartLocation() {
        // Needs initLocation to have created locationClient first; with GPS off the user is asked
        // to open the settings.
        if (GpsUtils.isGpsOpen(getAttachActivity())) {
            locationClient.startLocation();
        } else {
            showGpsDialog();
        }
    }

    /**
     * Cancelling ends the flow: location never starts and the weather keeps its placeholder.
     */
    private void showGpsDialog(){
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("天气服务")
                .setMessage("天气服务需要您打开GPS服务，请您打开GPS服务。")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        openGpsSettings();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }
    private void showLocationPermissionDialog(){
        // Both permission callbacks can lead here, so a dialog already showing is reused instead
        // of stacking a second one.
        if (weatherDialog != null && weatherDialog.isShowing()){
            return;
        }
        weatherDialog = new MessageDialog.Builder(getAttachActivity())
                .setTitle("天气服务")
                .setMessage("天气服务需要您同意定位权限，请您手动打开定位权限。")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the app's permission settings page; nothing retries location on
                        // return, so the flow starts again only when initLocation runs again.
                        XXPermissions.gotoPermissionSettings(getAttachActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only error code 0 is handled; on failure the client keeps polling at the 2000 ms
            // interval.
            if (location.getErrorCode() == 0) {//定位成功
                //保存经纬度
                double preheatLatitude = location.getLatitude();
                double preheatLongitude = location.getLongitude();
                // A zero coordinate is not saved. Valid ones go into the "spNameAPP" preferences
                // as strings under the keys latitude and longitude, replacing earlier values.
                if (preheatLatitude != 0 && preheatLongitude != 0){
                    SpUtils cache = SpUtils.getInstance("spNameAPP");
                    cache.put("latitude", String.valueOf(preheatLatitude));
                    cache.put("longitude", String.valueOf(preheatLongitude));
                }
                final String cityName = location.getCity();
                // With no city name the client is not stopped, so later fixes get another chance
                // to supply one.
                if (TextUtils.isEmpty(cityName) ){
                    return;
                }
                loadWeather(cityName);
                // Stopping after the first fix with a city name means weather is requested once
                // per location session.
                if (locationClient!= null){
                    locationClient.stopLocation();
                }
            }
        }
    };
    /**
     * True only when all three permissions are granted: external storage read, external storage
     * write and camera.
     */
    public boolean checkScanPermissions(){
        return XXPermissions.isHasPermission(getAttachActivity(), Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE,Permission.CAMERA);
    }
    private void requestStoragePermissions(){
        XXPermissions.with(getAttachActivity())
                // 申请多个权限
                .constantRequest()
                .permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE,Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // A full grant goes back through startScanQr, which checks the permissions
                        // again before opening the scanner.
                        if (all) {
                            startScanQr();
                            return;
                        }
                        // A partial grant shows a toast and sends the user to the permission
                        // settings instead of opening the scanner.
                        toast("获取权限成功，部分权限未正常授予");
                        XXPermissions.gotoPermissionSettings(getAttachActivity());
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // A permanent denial sends the user to settings; an ordinary denial only
                        // shows a toast.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝的，就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(getAttachActivity());
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }
    private void startScanQr() {
        if (checkScanPermissions()){
            // The scanner's result arrives through this callback; other result codes and a missing
            // intent are ignored.
            startActivityForResult(ScanQRActivity.class, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // 2002: 扫码页面带回结果
                    if (resultCode == ScanQRActivity.RESULT_CODE_SCAN && data != null){
                        String result = data.getStringExtra("result");
                        // An empty scan result gets a toast instead of a dialog.
                        if (!TextUtils.isEmpty(result)){
                            showScanResultDialog(result);
                        } else {
                            toast("扫描结果为空");
                        }
                    }
                }
            });
        }else {
            //申请存储和相机权限
            try {
                // Exceptions thrown while requesting the permissions are swallowed, so a failed
                // request leaves the user on the home page.
                requestStoragePermissions();
            }catch (Exception e){
                // 忽略权限申请过程中的异常
            }
        }
    }

    private void openLoginActivity() {
        startActivity(LoginActivity.class);
    }

    @Override
    public void onDestroy() {
        // Stops and releases the location client, and closes the permission dialog so its window
        // does not outlive the fragment.
        if (locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (weatherDialog != null && weatherDialog.isShowing()){
            weatherDialog.dismiss();
            weatherDialog = null;
        }
        super.onDestroy();
    }
    /**
     * Shows the raw scanned text; the confirm button, labelled 复制, copies it to the clipboard.
     */
    private void showScanResultDialog(String result){
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("扫描结果")
                .setMessage(result)
                .setConfirmText("复制")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        ClipboardUtils.copy(getAttachActivity(), result);
                        toast("扫描内容已复制到剪切板");
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }
    /**
     * Retry handler for the error page. It reloads categories and banners together, so a banner
     * hidden after an earlier failure can come back.
     */
    private class ClickDispatcher implements View.OnClickListener{

        @Override
        @SingleClick
        public void onClick(View v) {
            // 重新加载分类和轮播图
            loadTicketCategories();
            loadBanners();
        }
    }
}
