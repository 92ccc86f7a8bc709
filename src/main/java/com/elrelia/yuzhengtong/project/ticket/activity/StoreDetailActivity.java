/*
 * Shows one store's detail screen. The store id from the launching intent drives a GET of
 * /api/shop/{id}, and the returned data fills the banner, text rows, favorite toggle and a
 * two-column coupon grid, and builds the mini-program share content. The header swaps between
 * floating back/share buttons and title-bar icons as the collapsing toolbar's scrim shows or
 * hides. Favoriting requires login, and a login result reloads the detail so the favorite state is
 * fetched again. Calling the store checks the call-phone permission first, while navigation opens
 * a driving route to the store's coordinates.
 */
package com.elrelia.yuzhengtong.project.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import app.main.ImageLoader;
import com.elrelia.yuzhengtong.R;
import app.shared.core.annotation.SingleClick;
import com.elrelia.yuzhengtong.common.MyShareActivity;
import com.elrelia.yuzhengtong.dialog.HintDialog;
import com.elrelia.yuzhengtong.http.request.RequestLikeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseStoreDetailEntity;
import com.elrelia.yuzhengtong.http.response.ResponseTicketsListEntity;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import com.elrelia.yuzhengtong.other.share.ShareContentWechatMiniProgramEntity;
import com.elrelia.yuzhengtong.project.mine.activity.LoginActivity;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import com.elrelia.yuzhengtong.widget.XCollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

public class StoreDetailActivity extends MyShareActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    public XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.ivShare)
    public ImageView ivShare;
    @BindView(R.id.bannerView)
    public BannerViewPager bannerView;
    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;
    @BindView(R.id.tvStoreOpenTime)
    public TextView tvStoreOpenTime;
    @BindView(R.id.tvStorePhone)
    public TextView tvStorePhone;
    @BindView(R.id.tvStoreAddress)
    public TextView tvStoreAddress;
    @BindView(R.id.flCallPhone)
    public FrameLayout flCallPhone;
    @BindView(R.id.flNavi)
    public FrameLayout flNavi;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.tvLike)
    public TextView tvLike;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvStoreIntroInfo)
    public TextView tvStoreIntroInfo;
    @BindView(R.id.tvStoreIntro)
    public TextView tvStoreIntro;

    /**
     * Store id taken from the launch intent; it goes into the detail URL, the favorite request
     * body and the share path.
     */
    public int storeId;
    /**
     * Current favorite state, set from the server in bindStoreData. It is flipped only after an
     * add or cancel request returns code 200, and it picks which endpoint the next toggle calls.
     */
    public boolean favorite;
    /**
     * Null until the first successful detail load. The scrim listener, the call handler and the
     * navigation handler each check it before use.
     */
    public ResponseStoreDetailEntity.DataBean storeData;
    /**
     * Public because ItemClickListener reads coupons from it by position.
     */
    public CouponAdapter couponAdapter;
    /**
     * Stays null when the store has no pictures, which makes both share buttons do nothing.
     */
    public ShareContentWechatMiniProgramEntity shareContent;
    /**
     * Starts the screen with the store id under the "id" extra, which initData reads back.
     */
    public static void launch(Context context, int id){
        Intent intent=new Intent(context,StoreDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initData() {
        storeId=getInt("id");
        // The loading dialog opened here is closed by hideDialog in the load request's onFinish
        // callback.
        showDialog();
        loadStoreDetail();
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this,toolbar);
        //折叠后显示标题栏的图标和标题，展开后显示悬浮的返回和分享按钮
        collapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
            @Override
            public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
                if (shown){
                    ViewUtils.setVisibility(flBack,View.GONE);
                    ViewUtils.setVisibility(ivShare,View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    getTitleBar().setRightIcon(R.drawable.ic_title_share);
                    // The title is set only once detail data has arrived, so collapsing before the
                    // load finishes keeps whatever title was there.
                    if (storeData!=null)
                        getTitleBar().setTitle(storeData.getShopName());
                }else {
                    ViewUtils.setVisibility(flBack,View.VISIBLE);
                    ViewUtils.setVisibility(ivShare,View.VISIBLE);
                    // The expanded state blanks the title-bar icons with an empty drawable and the
                    // title with a single space, rather than removing them.
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setRightIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                }
            }
        });
        // Coupon cards are laid out two per row.
        rvContent.setLayoutManager(new GridLayoutManager(this,2));
        couponAdapter=new CouponAdapter();
        rvContent.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(new ItemClickListener(this));
    }
    /**
     * flBack closes the screen, ivShare shares, flNavi routes to the store, flCallPhone calls it
     * and llLikeClick toggles the favorite.
     */
    @OnClick({R.id.flBack,R.id.flCallPhone,R.id.ivShare,R.id.flNavi,R.id.llLikeClick})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.flBack:
                finish();
                break;
            case R.id.ivShare:
                if (shareContent!=null){
                    shareMiniProgram(shareContent,null);
                }
                break;
            case R.id.flNavi:
                navigateToStore();
                break;
            case R.id.flCallPhone:
                callStorePhone();
                break;
            case R.id.llLikeClick:
                toggleFavorite();
                break;
        }
    }
    @SingleClick
    @Override
    public void onRightClick(View v) {
       if (shareContent!=null){
           shareMiniProgram(shareContent,null);
       }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner's auto-play loop runs only while the screen is resumed.
        if (bannerView!=null){
            bannerView.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView!=null){
            bannerView.startLoop();
        }
    }

    /**
     * Code 200 with non-null data is bound to the screen, code 200 with null data changes nothing,
     * any other code toasts the server message, and an unparseable body toasts the parse-error
     * string. It runs from initData and again after a login result.
     */
    private void loadStoreDetail() {
        ApiClient.get("/api/shop/"+storeId,requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String responseData) {
                ResponseStoreDetailEntity storeEntity=JsonUtils.fromJson(responseData, ResponseStoreDetailEntity.class);
                if (storeEntity!=null){
                    if (storeEntity.getCode()==200){
                        if (storeEntity.getData()!=null){
                            bindStoreData(storeEntity.getData());
                        }
                    }else {
                        toast(storeEntity.getMessage());
                    }
                }else {
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideDialog();
            }
            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * Runs on each successful load, including the reload after login, so every text row and the
     * favorite state are overwritten. The banner and the share content are set only when the
     * picture list has at least one entry.
     */
    private void bindStoreData(ResponseStoreDetailEntity.DataBean data) {
        this.storeData=data;
        List<String> bannerList=data.getPictureList();
        if (bannerList!=null&&bannerList.size()>0){
            ViewUtils.setVisibility(bannerView,View.VISIBLE);
            loadBanner(bannerList);
        }else {
            ViewUtils.setVisibility(bannerView,View.GONE);
        }
        ViewUtils.setText(tvStoreName,data.getShopName());
        ViewUtils.setText(tvStoreOpenTime,"营业时间："+data.getOpeningTime()+"-"+data.getClosingTime());
        ViewUtils.setText(tvStorePhone,"商家电话： "+data.getShopPhone());
        ViewUtils.setText(tvStoreAddress,"商家地址："+data.getShopAddress());
        this.favorite =data.isUserFavoriteStatus();
        updateFavoriteView();
        // A null or empty coupon list leaves the adapter's existing items in place.
        if (data.getCouponList()!=null&&data.getCouponList().size()>0) {
            //显示商家优惠券列表
            couponAdapter.setNewData(data.getCouponList());
        }
        if (bannerList!=null&&bannerList.size()>0){
           // The first picture doubles as the share thumbnail, and the mini-program path embeds
           // the store id: id 42 gives pages/shop/goodsDetail?id=42.
           shareContent=new ShareContentWechatMiniProgramEntity(bannerList.get(0),
                    data.getShopName(),
                    null,"pages/shop/goodsDetail?id="+storeId);
        }
    }
    /**
     * 加载自动播放广告轮播图
     */
    private void loadBanner(List<String> urlList) {
        // Builds a looping, auto-playing banner with square corners and no page margin. Its
        // indicator colors are -1 (opaque white as an ARGB int) and #FF4646. create hands the URL
        // list to BannerHolder pages.
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setRoundCorner(0)
                .setIndicatorSliderColor(-1, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setPageMargin(0)
                .setScrollDuration(1000)
                .setHolderCreator(bannerHolderCreator)
                .create(urlList);
    }

    /**
     * Hands the banner a new BannerHolder each time it asks for one.
     */
    public HolderCreator bannerHolderCreator=new HolderCreator() {
        @Override
        public ViewHolder createViewHolder() {
            return new BannerHolder();
        }
    };

    public class BannerHolder implements ViewHolder<String> {

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }

        @Override
        public void onBind(View view, String data, int position, int size) {
            // Each page inflates item_banner and loads that position's URL into its ivBanner
            // image.
            ImageView imageView = view.findViewById(R.id.ivBanner);
            ImageLoader.with(view).load(data).into(imageView);
        }
    }

    public boolean hasCallPermission() {
        // Only reports the current grant; it does not request the permission.
        return XXPermissions.isHasPermission(getActivity(), "android.permission.CALL_PHONE");
    }

    /**
     * Logged-out users get the login prompt instead of a request. Otherwise the current state
     * picks the cancel or add endpoint for this store, with a loading dialog around the call. The
     * local state and view change only on code 200, so any failure leaves the toggle as it was.
     */
    private void toggleFavorite() {
        if (!UserManager.isLoggedIn()) {
            showLoginDialog();
        } else {
            ApiClient.post(RequestLikeEntity.getStore(storeId), favorite ? "/api/user/favorite/cancel" : "/api/user/favorite/add", requestTag, new ApiCallback() {
                @Override
                public void onSuccess(String responseData) {
                    ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(responseData, ResponseCodeAndMsgEntity.class);
                    if (entity != null) {
                        if (entity.getCode() == 200) {
                            favorite =!favorite;
                            updateFavoriteView();
                        } else {
                            toast(entity.getMessage());
                        }
                    } else {
                        toast(R.string.net_parse_data_error);
                    }
                }
                @Override
                public void onFinish() {
                    hideDialog();
                }
                @Override
                public void onStart() {
                    showDialog();
                }
                @Override
                public void onError(Exception e) {
                    toast(e.getMessage());
                }
            });
        }
    }

    /**
     * true shows ic_like_stroke with 取消收藏 in #FF4646, and false shows ic_like_stroke_off with 收藏
     * in #CCCCCC.
     */
    private void updateFavoriteView() {
        if (favorite) {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke);
            ViewUtils.setText(tvLike, "取消收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#FF4646"));
        } else {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke_off);
            ViewUtils.setText(tvLike, "收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the store's number filled in rather than placing the call.
     * resolveActivity checks that some app can handle it, and a toast is shown if none can.
     * storeData must be non-null here; both callers reach this only after callStorePhone has
     * checked it.
     */
    private void dialStorePhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:"+storeData.getShopPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    /**
     * Shown when the call permission is denied; confirming opens this app's permission settings
     * page.
     */
    private void showPermissionSettingsDialog() {
        new HintDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setListener(new HintDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.gotoPermissionSettings(StoreDetailActivity.this);
                    }
                })
                .show();
    }

    /**
     * Confirming starts login; dismissing leaves the favorite untouched.
     */
    private void showLoginDialog() {
        new HintDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setListener(new HintDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        loginForResult();
                    }
                })
                .show();
    }

    private void loginForResult() {
        startActivityForResult(LoginActivity.class, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only this result code triggers a reload, so the favorite status is then fetched
                // for the logged-in user.
                if (resultCode==LoginActivity.REQUEST_CODE_LOGIN){
                    loadStoreDetail();
                }
            }
        });
    }

    private void navigateToStore() {
        // Nothing happens before data loads, or when either coordinate is exactly 0.
        if (storeData!=null&&storeData.getLng()!=0&&storeData.getLat()!=0){
            LatLng latLng=new LatLng(storeData.getLat(),storeData.getLng());
            // The store becomes the route's end point, with null start and waypoint arguments, in
            // driving mode.
            AmapNaviParams params=new AmapNaviParams(null,
                    null,
                    new Poi(storeData.getShopName(), latLng,""),
                    AmapNaviType.DRIVER);
            AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                    params,
                    null);
        }
    }

    /**
     * Binds each coupon to an item_tickets card with its poster, its name and a stock label. The
     * label reads 不限量 for unlimited coupons, or 剩余 followed by the surplus count, e.g. 剩余 5.
     */
    public class CouponAdapter extends BaseQuickAdapter<ResponseTicketsListEntity.DataBean.TicktesBean,BaseViewHolder>{

        public CouponAdapter() {
            super(R.layout.item_tickets);
        }

        @Override
        public void convert(BaseViewHolder helper, ResponseTicketsListEntity.DataBean.TicktesBean item) {
            ImageView coverImageView=helper.findView(R.id.ivTicketCover);
            ImageLoader.with(coverImageView).load(item.getCouponPosterUrl()).into(coverImageView);
            ViewUtils.setText(helper.findView(R.id.tvTicketName),item.getCouponName());
            TextView tvStokeNum=helper.findView(R.id.tvStokeNum);
            if (item.isUnlimitedStatus()){
                ViewUtils.setText(tvStokeNum,"不限量");
            }else {
                ViewUtils.setText(tvStokeNum,"剩余 "+item.getSurplusCount());
            }
            Button btnStatus=helper.findView(R.id.btnStatus);
            // For a limited coupon a surplusCount of 0 disables the button and shows "已抢光"; in
            // every other case it is enabled.
            if (!item.isUnlimitedStatus()&&item.getSurplusCount()==0){
                ViewUtils.setEnabled(btnStatus,false);
                ViewUtils.setText(btnStatus,"已抢光");
            }else {
                ViewUtils.setEnabled(btnStatus,true);
                ViewUtils.setText(btnStatus,"立即抢购");
            }
        }
    }

    /**
     * Needs loaded data with a non-empty phone number. If the permission is already held, it dials
     * at once; otherwise checkCallPermission starts a request whose grant callback dials instead.
     */
    private void callStorePhone() {
        if (storeData!=null){
            if (!TextUtils.isEmpty(storeData.getShopPhone())){
                if (checkCallPermission())dialStorePhone();
            }
        }
    }

    //没有拨号权限时先去申请，申请结果里再拨号
    private boolean checkCallPermission() {
        // Returning false here keeps callStorePhone from dialing twice, since the request callback
        // dials on grant.
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    private void requestCallPermission() {
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission("android.permission.CALL_PHONE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Dials only when every requested permission was granted.
                        if (all) {
                            dialStorePhone();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Any denial shows the settings dialog, whatever the value of quick.
                        showPermissionSettingsDialog();
                    }
                });
    }
}
