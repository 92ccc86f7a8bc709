/*
 * Home tab of MainActivity. It loads a banner carousel and a set of news category tabs from the
 * backend, and pull-to-refresh reloads them. A click handler sends each module tile to its screen;
 * the traffic tile goes to login when no user is signed in. The scan tile first checks storage and
 * camera permissions and asks for them when any is missing. It then starts ScanQRActivity for a
 * result and shows the scanned text in a dialog that can copy it. Network results arrive on the
 * main thread and are bound to this fragment through RxLife.
 */
package com.elrelia.yuzhengtong.project;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.BannerPageEntity;
import com.elrelia.yuzhengtong.http.entity.NewsCategoryEntity;
import com.elrelia.yuzhengtong.project.common.ScanQRActivity;
import com.elrelia.yuzhengtong.project.express.ExpressQueryActivity;
import com.elrelia.yuzhengtong.project.homeservice.HomeServiceActivity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.JDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDActivity;
import com.elrelia.yuzhengtong.project.thirdmarket.taobao.TaoBaoActivity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.MoudleView;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.rxjava.rxlife.RxLife;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.dialog.MessageDialog;
import app.main.core.ui.news.adapter.CategoryPagerAdapter;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ClipboardUtils;
import app.main.core.util.ViewUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import rxhttp.RxHttp;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    @BindView(R.id.mv_express)
    public MoudleView mvExpress;
    @BindView(R.id.mv_traffic)
    public MoudleView mvTraffic;
    @BindView(R.id.mv_taobao)
    public MoudleView mvTaobao;
    @BindView(R.id.mv_community)
    public MoudleView mvCommunity;
    @BindView(R.id.mv_scan)
    public MoudleView mvScan;
    @BindView(R.id.mv_jingdong)
    public MoudleView mvJingdong;
    @BindView(R.id.mv_pinduoduo)
    public MoudleView mvPinduoduo;
    @BindView(R.id.mv_more)
    public MoudleView mvMore;
    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.vp_home_news)
    public ViewPager vpHomeNews;
    @BindView(R.id.iv_local)
    public ImageView ivLocal;
    @BindView(R.id.iv_service)
    public ImageView ivService;


    /**
     * Set to true once loadCategories settles, whether with data, with an empty list or with an
     * error. Until then, a refresh skips categories, so an early pull does not start a second
     * category request.
     */
    public boolean categoryLoaded = false;

    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Banners reload on every pull; categories reload only after the first category
                // load has settled.
                refreshBanners(HomeFragment.this);

                if (categoryLoaded) {
                    refreshCategories(HomeFragment.this);
                }

                // Stops the refresh indicator after a fixed 1000 ms delay, not when the requests
                // finish, so it can stop before new data arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    /**
     * Forwards to the instance method; the refresh listener passes HomeFragment.this.
     */
    private static void refreshBanners(HomeFragment homeFragment) {
        homeFragment.loadBanners();
    }

    private static void refreshCategories(HomeFragment homeFragment) {
        homeFragment.loadCategories();
    }

    @Override
    public void initData() {
        // Both requests start together and finish independently, each hiding its own views on
        // failure.
        loadBanners();
        loadCategories();
    }

    @OnClick({R.id.mv_community, R.id.iv_service, R.id.mv_express, R.id.mv_traffic, R.id.mv_taobao, R.id.mv_scan,
            R.id.mv_jingdong, R.id.iv_local, R.id.mv_pinduoduo, R.id.mv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_service:
                HomeServiceActivity.start(getAttachActivity());
                break;
            case R.id.iv_local:
                LocalLiveActivity.start(getAttachActivity());
                break;
            case R.id.mv_community:
                // Does not open a screen; MainActivity switches to its nearby tab instead.
                getAttachActivity().switchToNearby();
                break;
            case R.id.mv_express:
                ExpressQueryActivity.start(getAttachActivity());
                break;
            case R.id.mv_traffic:
                // Needs a signed-in user; otherwise LoginActivity opens in place of
                // TrafficHomeActivity.
                if (UserStore.isLoggedIn()) {
                    TrafficHomeActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.mv_taobao:
                TaoBaoActivity.start(getAttachActivity());
                break;
            case R.id.mv_scan:
                // Goes through startScan so the permission check always runs before the scanner
                // opens.
                startScan();
                break;
            case R.id.mv_jingdong:
                JDActivity.start(getAttachActivity());
                break;
            case R.id.mv_pinduoduo:
                PDDActivity.start(getAttachActivity());
                break;
            case R.id.mv_more:
                HomeMoreActivity.start(getAttachActivity());
                break;
        }
    }

    /**
     * Returns true only when all three permissions are already granted. Otherwise it starts an
     * asynchronous request and returns false at once. A full grant later reaches startScan through
     * the callback, and any exception thrown while requesting is ignored.
     */
    private boolean checkPermissions() {
        if (!hasPermissions()) {

            try {
                requestPermissions();
            } catch (Exception e) {

            }
            return false;
        }
        return true;
    }

    public boolean hasPermissions() {
        // A single missing permission among the two storage ones and the camera makes the result
        // false.
        return XXPermissions.hasPermission(getAttachActivity(), "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    private void requestPermissions() {
        XXPermissions.with(getAttachActivity())
                .constantRequest()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll means every requested permission was granted, so the scan the user
                        // asked for continues here.
                        if (isAll) {
                            startScan();
                        } else {
                            // On a partial grant the user is sent to the app's permission settings
                            // page.
                            toast("获取权限成功，部分权限未正常授予");
                            // 如果是被拒绝授权，则引导用户到应用设置页去开启权限
                            XXPermissions.startPermissionActivity(getAttachActivity());
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is false, only a toast is shown, and the next tap on the scan
                        // tile asks again.
                        if (quick) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getAttachActivity());
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reports the opposite of the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }


    private void startScan() {
        // When permissions are missing this only triggers the request; the scanner opens later
        // from the grant callback.
        if (checkPermissions()) {
            startActivityForResult(ScanQRActivity.class,
                    new BaseActivity.OnActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, @Nullable Intent data) {
                            // Any other result code, or a missing Intent, is ignored without a
                            // message; only a null or empty result string shows a toast.
                            if (resultCode == ScanQRActivity.RESULT_CODE_SCAN && data != null) {
                                String result = data.getStringExtra("result");

                                if (!TextUtils.isEmpty(result)) {
                                    showScanResult(HomeFragment.this, result);
                                } else {
                                    toast("扫描结果为空");
                                }
                            }
                        }
                    });
        }
    }

    private static void showScanResult(HomeFragment homeFragment, String result) {
        homeFragment.showScanDialog(result);
    }

    private void loadBanners() {

        // Posts slideType 1 in a JSON body. setAssemblyEnabled(false) keeps RxHttp's globally
        // registered common parameters out of this request.
        RxHttp.postJson("/api/slide/list")
                .setAssemblyEnabled(false)
                .add("slideType", 1)
                .asClass(BannerPageEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(banners -> {

                    // A null page, a null list or an empty list all hide the carousel, and the
                    // error branch hides it as well.
                    if (banners == null || banners.getList() == null || banners.getList().size() <= 0) {
                        ViewUtils.setVisibility(bannerView, View.GONE);
                    } else {
                        showBanners(banners.getList());
                    }

                }, throwable -> {
                    ViewUtils.setVisibility(bannerView, View.GONE);
                });
    }

    /**
     * 加载头条页面资源
     */
    private void loadCategories() {
        // The cache mode tries the network first and falls back to the stored response when that
        // fails, so categories loaded once before can still appear offline.
        RxHttp.postJson("/api/article/category/list")
                .setAssemblyEnabled(false)
                .setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .add("pageNumber", 1)
                .add("pageSize", 20)
                .asPageList(NewsCategoryEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    // The empty case, the normal case and the error branch all set categoryLoaded,
                    // so refresh starts reloading categories from then on.
                    if (result.isEmpty()) {
                        ViewUtils.setVisibility(tlCategory, View.GONE);
                        ViewUtils.setVisibility(vpHomeNews, View.GONE);
                        categoryLoaded = true;
                        return ;
                    }

                    showCategories(result.getList());
                    categoryLoaded = true;


                }, throwable -> {
                    ViewUtils.setVisibility(tlCategory, View.GONE);
                    ViewUtils.setVisibility(vpHomeNews, View.GONE);
                    categoryLoaded = true;
                });
    }

    private void showCategories(List<NewsCategoryEntity> categories) {
        // If either bound view is null, nothing changes and any earlier tabs remain.
        if (tlCategory == null || vpHomeNews == null) {
            return;
        }

        tlCategory.setVisibility(View.VISIBLE);
        vpHomeNews.setVisibility(View.VISIBLE);

        // Clears the previous tabs so that a refresh replaces them instead of adding a second set.
        tlCategory.removeAllViews();

        // Builds one tab per category in list order, so tab i matches pager page i built from the
        // same list.
        for (int i = 0; i < categories.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getAttachActivity()).inflate(R.layout.tablayout_item_textview, tlCategory, false);
            textView.setText(categories.get(i).getTitle());
            tlCategory.addView(textView);
        }

        vpHomeNews.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(), categories));
        // Hands the pager and the tab layout to TabViewPagerDelegate, which setupViewPager uses to
        // connect them; this runs after the adapter and the tabs are in place.
        tlCategory.setupViewPager(new com.elrelia.yuzhengtong.helper.dsltablayout.TabViewPagerDelegate(vpHomeNews, tlCategory));
    }

    private void showBanners(List<BannerPageEntity.ListBean> imgUrls) {

        if (bannerView == null) {
            return;
        }

        ViewUtils.setVisibility(bannerView, View.VISIBLE);
        // Pages change every 3000 ms with a 1000 ms scroll and loop without end. getLifecycle()
        // ties the carousel to this fragment's lifecycle, and create builds one page per list
        // item.
        bannerView
                .setIndicatorVisibility(View.GONE)
                .setLifecycleRegistry(getLifecycle())
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(6)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(imgUrls);
    }


    /**
     * Shared by every banner load; each page inflates item_banner and binds one ListBean through
     * BannerViewHolder.
     */
    public BaseBannerAdapter<BannerPageEntity.ListBean, BannerViewHolder> bannerAdapter = new BaseBannerAdapter<BannerPageEntity.ListBean, BannerViewHolder>() {

        @Override
        public void onBind(BannerViewHolder holder, BannerPageEntity.ListBean data,
                           int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public BannerViewHolder createViewHolder(View itemView, int viewType) {
            return new BannerViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    public class BannerViewHolder extends BaseViewHolder<BannerPageEntity.ListBean> {

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(BannerPageEntity.ListBean data, int position, int pageSize) {
            ImageView imageView = itemView.findViewById(R.id.iv_banner);
            // Only the poster URL is used; banner pages have no click action in this code.
            ImageLoader.getRequestManager(itemView)
                    .load(data.getPosterUrl())
                    .into(imageView);
        }
    }


    private void showScanDialog(String content) {
        // The message is the raw scanned text. Confirming copies that same text, and onCancel does
        // nothing extra.
        new MessageDialog.MessageDialogBuilder(getAttachActivity())
                .setTitle("扫描结果")
                .setMessage(content)
                .setConfirmText("复制")
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                        ClipboardUtils.copy(getAttachActivity(), content);
                        toast("扫描内容已复制到剪切板");
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

}
