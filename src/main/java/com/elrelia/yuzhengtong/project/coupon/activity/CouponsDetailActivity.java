/*
 * Shows one coupon's detail screen: it loads the coupon by id, then fills the picture banner,
 * price, score, shop block, usage rules and receive button. From there the user can receive the
 * coupon, toggle a favorite, share it, call the shop or start navigation to it. couponId is set in
 * initData before the first request. shop, favorite and shareInfo are filled by bindCouponData and
 * read by the click handlers, so those handlers do nothing useful until a load succeeds. Receiving
 * and favoriting need a login, and a successful login reloads the coupon.
 */
package com.elrelia.yuzhengtong.project.coupon.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyShareActivity;
import com.elrelia.yuzhengtong.http.entity.CouponDetailEntity;
import com.elrelia.yuzhengtong.http.entity.GetCouponEntity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.dialog.ConfirmDialog;
import app.dialog.GetCouponDialog;
import app.main.core.hint.HintView;
import app.share.model.ShareMiniProgram;
import app.traffic.ui.user.UserStore;
import app.main.core.util.NumberParser;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import rxhttp.RxHttp;

/**
 * Coupon detail screen: data flows from requestData into bindCouponData, and the click handlers
 * act on the fields that bind leaves behind.
 */
public class CouponsDetailActivity extends MyShareActivity implements HintView {
    @BindView(R.id.bannerView)
    public BannerViewPager bannerView;
    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.tvGotNum)
    public TextView tvGotNum;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.llStoreContainer)
    public LinearLayout llStoreContainer;
    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;
    @BindView(R.id.tvStoreOpenTime)
    public TextView tvStoreOpenTime;
    @BindView(R.id.tvStorePhone)
    public TextView tvStorePhone;
    @BindView(R.id.tvStoreAddress)
    public TextView tvStoreAddress;
    @BindView(R.id.llStoreNavi)
    public LinearLayout llStoreNavi;
    @BindView(R.id.llCallPhone2Store)
    public LinearLayout llCallPhone2Store;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.tvUserRuleContent)
    public TextView tvUserRuleContent;
    @BindView(R.id.btnImGet)
    public Button btnImGet;
    @BindView(R.id.ivShare)
    public ImageView ivShare;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.tvStoreDetail)
    public TextView tvStoreDetail;
    @BindView(R.id.llStoreMoreTickets)
    public LinearLayout llStoreMoreTickets;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    @BindView(R.id.tvLike)
    public TextView tvLike;
    /**
     * Comes from the "id" extra and is used in the request paths, the favorite request body and
     * the shared mini-program path.
     */
    public int couponId;
    /**
     * Overwritten from the server on every bind, and flipped locally only after a favorite request
     * succeeds, so the icon follows the last confirmed state.
     */
    public boolean favorite = false;
    /**
     * Stays null until a load returns at least one picture; both share entry points do nothing
     * while it is null.
     */
    public ShareMiniProgram shareInfo;
    /**
     * Null before the first load or when the coupon has no shop; calling, navigation and store
     * detail all check it first.
     */
    public CouponDetailEntity.ShopEntity shop;

    /**
     * The extra key "id" must match the key initData reads with getInt.
     */
    public static final void launch(Context context, int couponId) {
        Intent intent = new Intent(context, CouponsDetailActivity.class);
        intent.putExtra("id", couponId);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tickets_detail;
    }

    @Override
    public void initData() {
        // Must be set before requestData, because the request path is built from it.
        couponId = getInt("id");
        // The hint layout covers the content until the request answers; success calls showComplete
        // and failure switches to the error hint.
        showLoading();
        requestData();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // The cast picks View's scroll listener, which needs API 23; that is why the method is
        // limited to Android M.
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // scrollY is the new vertical scroll offset. Any offset other than exactly 0 switches to
            // the solid title bar with the coupon name, so only a return to the very top brings
            // back the transparent bar with the floating back and share buttons.
            boolean hasShowTitle = scrollY != 0;
            if (hasShowTitle) {
                ViewUtils.setVisibility(flBack,View.GONE);
                ViewUtils.setVisibility(ivShare,View.GONE);

                getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                getTitleBar().setBackgroundColor(getResources().getColor(R.color.colorMain));
                getTitleBar().setTitle(ViewUtils.getText(tvTitle));
            } else {
                ViewUtils.setVisibility(flBack,View.VISIBLE);
                ViewUtils.setVisibility(ivShare,View.VISIBLE);
                // The empty shape hides the title-bar arrow while the floating back button is
                // visible, so only one back control shows at a time.
                getTitleBar().setLeftIcon(R.drawable.shape_empty);
                getTitleBar().setTitle(" ");
                // A color of 0 is fully transparent, which lets the banner show through the title
                // bar at the top.
                getTitleBar().setBackgroundColor(0);
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked because the lifecycle callbacks may run when the view is not bound; the
        // loop pauses while the screen is hidden and resumes on return.
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onRightClick(View view) {
        // The title-bar right button shares exactly like the ivShare button, so it is a no-op
        // until shareInfo exists.
        if (shareInfo != null) {
            shareMiniProgram(shareInfo, null);
        }
    }

    @OnClick({R.id.flBack, R.id.llStoreNavi, R.id.llCallPhone2Store, R.id.btnImGet, R.id.ivShare, R.id.llLikeClick, R.id.llStoreMoreTickets, R.id.tvStoreDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flBack:
                finish();
                break;
            case R.id.llStoreNavi:
                navigateToShop();
                break;
            case R.id.llCallPhone2Store:
                onCallStoreClick();
                break;
            case R.id.llStoreMoreTickets:
            // Both the more-tickets row and the store-detail text open the same store page, and
            // only once a shop has been bound.
            case R.id.tvStoreDetail:
                if (shop != null) {
                    StoreDetailActivity.start(this, shop.getId());
                }
                break;
            case R.id.btnImGet:
                receiveCoupon();
                break;
            case R.id.ivShare:
                if (shareInfo != null) {
                    shareMiniProgram(shareInfo, null);
                }
                break;

            case R.id.llLikeClick:
                toggleFavorite();
                break;
        }
    }

    
    private void requestData() {
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.get("/api/coupon/" + couponId).setAssemblyEnabled(false)
                .asClass(CouponDetailEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(entity -> {
                    // The loading hint is cleared even for a null entity, which leaves the views
                    // unbound rather than stuck on loading.
                    showComplete();
                    if (entity != null) {
                        bindCouponData(entity);
                    }
                }, error -> {
            toast(error.getMessage());
            // The error hint's retry runs requestData again through retryListener.
            showError(retryListener);
        });
    }

    private void receiveCoupon() {
        // Logged-out users get a confirm dialog instead; a later login only reloads the page, so
        // they must tap receive again.
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        showDialog();
        RxHttp.postJson("/api/coupon/code/receive")
                .add("couponId", couponId)
                .asClass(GetCouponEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(entity -> {
                    hideDialog();
                    // Locks the button after a successful receive; a later bindCouponData
                    // re-enables it unless the coupon is sold out.
                    ViewUtils.setEnabled(btnImGet, false);
                    ViewUtils.setText(btnImGet, "已领取");
                    showReceiveResult(entity);
                }, error -> {
                    hideDialog();
                    // On failure the button keeps its state, so the user can try again.
                    toast(error.getMessage()); });
    }

    private void showReceiveResult(GetCouponEntity entity) {
        new GetCouponDialog.GetCouponDialogBuilder(this)
                .bindCoupon(entity)
                .show();
    }

    /**
     * A field initialised at construction, so it already exists when requestData's error path
     * passes it to showError.
     */
    public View.OnClickListener retryListener = view -> requestData();
    private void setBannerPictures(List<String> imgUrls) {
        // Pages turn every 3000 ms with a 1000 ms slide. Slider color -1 is opaque white for
        // normal dots and red for the current one. Auto-play and looping are both on.
        bannerView
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorStyle(0)
                .setIndicatorSliderColor(-1, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(0)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(imgUrls);
    }

    /**
     * Each banner page is inflated from item_banner and filled by BannerViewHolder with one image
     * URL.
     */
    public BaseBannerAdapter bannerAdapter = new BaseBannerAdapter<String, BannerViewHolder>() {
        @Override
        public void onBind(BannerViewHolder holder, String data, int position, int pageSize) {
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

    public class BannerViewHolder extends BaseViewHolder<String> {
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(String data, int position, int pageSize) {
            ImageView imageView = itemView.findViewById(R.id.iv_banner);
            // The request manager is obtained from the item view, so the image load is tied to
            // that view.
            ImageLoader.getRequestManager(itemView).load(data).into(imageView);
        }
    }

    /**
     * Fills the whole screen from one response; reloads after login or a retry run it again over
     * the same views.
     */
    private void bindCouponData(CouponDetailEntity entity) {
        List<String> imgUrls = entity.getPictureList();
        // The banner is rebuilt only for a non-empty list, so a response without pictures leaves
        // any earlier pictures in place.
        if (imgUrls != null && imgUrls.size() > 0) {
            setBannerPictures(imgUrls);
        }

        ViewUtils.setText(tvTitle, entity.getCouponName());

        favorite = entity.isUserFavoriteStatus();
        updateFavoriteView();
        ViewUtils.setText(tvGotNum, "已领" + entity.getReceivedCount());
        ViewUtils.setText(tvPrice, String.valueOf(entity.getCouponAmount()));
        // The score comes from the coupon amount; a score of 0 hides the label rather than showing
        // "0 points".
        int score = NumberParser.getScore(entity.getCouponAmount());
        if (score == 0) {
            ViewUtils.setVisibility(tvScore,View.GONE);
        } else {
            ViewUtils.setVisibility(tvScore,View.VISIBLE);
            ViewUtils.setText(tvScore, "可得" + score + "积分");
        }

        // Stored in the field so the call, navigation and store-detail handlers can use the shop
        // later.
        shop = entity.getShop();
        if (shop != null) {
            ViewUtils.setVisibility(llStoreContainer,View.VISIBLE);
            ViewUtils.setText(tvStoreName, shop.getShopName());
            ViewUtils.setText(tvStoreOpenTime, "营业时间：" + shop.getOpeningTime() + "-" + shop.getClosingTime());
            ViewUtils.setText(tvStorePhone, "商家电话：" + shop.getShopPhone());
            ViewUtils.setText(tvStoreAddress, "商家地址：" + shop.getShopAddress());
        } else {
            ViewUtils.setVisibility(llStoreContainer,View.GONE);
        }

        ViewUtils.setText(tvUserRuleContent, entity.getUseRole());

        // Only a limited coupon with a surplus of exactly 0 disables the button. Otherwise it is
        // enabled again on every bind, including after a reload that follows a receive.
        if (!entity.isUnlimitedStatus() && entity.getSurplusCount() == 0) {
            ViewUtils.setEnabled(btnImGet, false);
            ViewUtils.setText(btnImGet, "已抢光");
        } else {
            ViewUtils.setEnabled(btnImGet, true);
        }

        if (imgUrls != null && imgUrls.size() > 0) {
            // Sharing needs a cover image, so it uses the first picture. With couponId 42 the path
            // becomes "pages/index/couponDetail?id=42".
            shareInfo = new ShareMiniProgram(imgUrls.get(0), entity.getCouponName(), null, "pages/index/couponDetail" + "?id=" + couponId);
        }
    }

    /**
     * Reads only the favorite field; call it after every change to that field so the icon, label
     * and color stay in step.
     */
    private void updateFavoriteView() {
        if (favorite) {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke);
            ViewUtils.setText(tvLike, "取消收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#FF4646"));
        } else {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke_off);
            ViewUtils.setText(tvLike, "添加收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * The endpoint is chosen from the current state: cancel when favorited, add otherwise. The
     * flag flips only after the server accepts, so a failed request leaves the view unchanged.
     */
    private void toggleFavorite() {
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        showDialog();
        RxHttp.postJson(favorite ? "/api/user/favorite/cancel" : "/api/user/favorite/add")
                .add("itemId", couponId).add("itemType", 3)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    hideDialog();
                    favorite = !favorite;
                    updateFavoriteView();
                }, error -> {
                    hideDialog();
                    toast(error.getMessage()); });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     * The caller must ensure shop is non-null.
     */
    private void dialShopPhone() {
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getShopPhone()));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app can handle the dial intent, for
        // example on devices without telephony, so a toast is shown instead of a crash.
        if (call.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(call);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    public boolean hasCallPermission() {
        return XXPermissions.hasPermission(getActivity(), Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns false while a request is pending; if it is granted, the permission callback dials
     * instead of this caller.
     */
    private boolean ensureCallPermission() {
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    private void onCallStoreClick() {
        // With no shop or an empty phone number the tap is ignored, and no permission is asked
        // for.
        if (shop == null || TextUtils.isEmpty(shop.getShopPhone())) {
            return;
        }
        if (ensureCallPermission()) {
            dialShopPhone();
        }
    }

    private void navigateToShop() {
        // A coordinate of exactly 0 counts as missing. For example, lat 30.5 with lng 0 returns
        // without opening navigation.
        if (shop == null || shop.getLng() == 0 || shop.getLat() == 0) {
            return;
        }
        LatLng latLng = new LatLng(shop.getLat(), shop.getLng());
        Poi naviPoi = new Poi(shop.getShopName(), latLng, "");
        // Opens the AMap route page with only the shop as destination, leaving the start and
        // waypoints null, in driving mode.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(null, null, naviPoi, AmapNaviType.DRIVER), null);
    }

    private void startLogin() {
        // Only RESULT_LOGIN_OK reloads the coupon, so the favorite status and receive button
        // reflect the logged-in user; any other result leaves the screen as it was.
        startActivityForResult(LoginActivity.class, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) {
                    requestData();
                }
            }
        });
    }

    private void showLoginDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        startLogin();
                    }
                }).show();
    }

    /**
     * Shown after a denial; confirming opens the app's permission settings so the user can grant
     * the call permission by hand.
     */
    private void showCallPermissionDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.startPermissionActivity(CouponsDetailActivity.this, true);
                    }
                }).show();
    }

    private void requestCallPermission() {
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is true only when every requested permission is granted, and here
                        // that means the single CALL_PHONE permission.
                        if (isAll) {
                            dialShopPhone();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Any denial leads to the settings dialog rather than dialing.
                        showCallPermissionDialog();
                    }
                });
    }
}
