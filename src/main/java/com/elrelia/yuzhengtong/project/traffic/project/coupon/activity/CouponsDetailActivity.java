/*
 * Shows the detail page for one coupon and lets the user favorite it, claim it, navigate to its
 * shop or dial the shop. initData reads the "id" extra, shows the loading hint and fetches the
 * coupon. bindCouponDetail then fills the banner, title, counts, favorite state, shop block and
 * usage rules, and stores the shop that the navigation, dialing and store-detail actions read.
 * Until that fetch succeeds, those shop actions return early. Favoriting and claiming need a
 * login: a confirm dialog opens the login screen, and a successful login refetches the detail.
 * Dialing goes through an XXPermissions request, and a denial leads to a dialog that offers the
 * permission settings page.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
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
import com.elrelia.yuzhengtong.http.entity.CouponGetEntity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.dialog.ConfirmDialog;
import app.dialog.CouponGetDialog;
import app.dialog.DialogUtil;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import rxhttp.RxHttp;

public class CouponsDetailActivity extends MyShareActivity implements HintView {

    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.bannerView)
    public BannerViewPager bannerView;
    @BindView(R.id.tvGotNum)
    public TextView tvGotNum;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.tvLike)
    public TextView tvLike;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;
    @BindView(R.id.tvStoreDetail)
    public TextView tvStoreDetail;
    @BindView(R.id.tvStoreOpenTime)
    public TextView tvStoreOpenTime;
    @BindView(R.id.tvStorePhone)
    public TextView tvStorePhone;
    @BindView(R.id.tvStoreAddress)
    public TextView tvStoreAddress;
    @BindView(R.id.llStoreNavi)
    public LinearLayout llStoreNavi;
    @BindView(R.id.llStoreMoreTickets)
    public LinearLayout llStoreMoreTickets;
    @BindView(R.id.tvUserRuleContent)
    public TextView tvUserRuleContent;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.llStoreContainer)
    public LinearLayout llStoreContainer;
    @BindView(R.id.llCallPhone2Store)
    public LinearLayout llCallPhone2Store;
    @BindView(R.id.btnImGet)
    public Button btnImGet;

    /**
     * Set from the "id" extra in initData. It is the path segment of the detail request and the
     * item id sent by the favorite and claim requests.
     */
    public int couponId;
    /**
     * Null until bindCouponDetail runs, and null again when the response has no shop. Every shop
     * action checks it before use.
     */
    public CouponDetailEntity.ShopEntity shop;
    /**
     * Local copy of the server's favorite flag. The detail response seeds it, and it flips only
     * after a favorite request succeeds. toggleFavorite reads it to choose between the add and
     * cancel endpoints.
     */
    public boolean isFavorite = false;

    @Override
    public int getLayoutId() {
        return R.layout.traffic_activity_coupon_detail;
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, which is why the method carries that
     * requirement.
     */
    @Override
    @RequiresApi(api = 23)
    public void initView() {
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top (scrollY 0) the floating back button shows and the title bar is
                // transparent with a blank title. Any other offset hides that button and shows a
                // blue bar whose title is copied from tvTitle.
                if (scrollY != 0) {
                    ViewUtils.setVisibility(flBack, View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.colorMainBlue));
                    getTitleBar().setTitle(ViewUtils.getText(tvTitle));
                } else {
                    ViewUtils.setVisibility(flBack, View.VISIBLE);
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                    getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    @Override
    public void initData() {
        couponId = getInt("id");
        // The loading hint goes up before the request, and only a successful response hides it.
        showLoading();
        requestData();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Both tvStoreDetail and llStoreMoreTickets open the store detail screen, and only once shop
     * has been loaded.
     */
    @OnClick({R.id.flBack, R.id.llLikeClick, R.id.llStoreNavi, R.id.tvStoreDetail, R.id.llStoreMoreTickets, R.id.llCallPhone2Store, R.id.btnImGet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flBack:
                finish();
                break;
            case R.id.llLikeClick:
                toggleFavorite();
                break;
            case R.id.llStoreNavi:
                navigateToStore();
                break;
            case R.id.tvStoreDetail:
            case R.id.llStoreMoreTickets:
                if (shop != null) StoreDetailActivity.start(this, shop.getId());
                break;
            case R.id.btnImGet:
                receiveCoupon();
                break;
            case R.id.llCallPhone2Store:
                callStoreWithPermission();
                break;
        }
    }

    public boolean hasCallPermission() {
        return XXPermissions.hasPermission(getActivity(), Manifest.permission.CALL_PHONE);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The resolveActivity check turns "no
     * dialer app" into a toast instead of a failed startActivity. Assumes shop is non-null, which
     * its callers check.
     */
    private void callStorePhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getShopPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    /**
     * Returns true only if CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * request and returns false, so the dial then happens from the permission callback instead of
     * here.
     */
    private boolean ensureCallPermission() {
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    private void callStoreWithPermission() {
        // Does nothing without a shop or with an empty phone number, so the permission prompt
        // never appears for a number that cannot be dialed.
        if (shop == null || TextUtils.isEmpty(shop.getShopPhone())) {
            return;
        }
        if (!ensureCallPermission()) {
            return;
        }
        callStorePhone();
    }

    /**
     * Needs a login, otherwise the login dialog appears. couponId goes out as itemId together with
     * the fixed itemType the server expects, and the String response body is ignored.
     */
    private void toggleFavorite() {
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        showDialog();
        String url = isFavorite ? "/api/user/favorite/cancel" : "/api/user/favorite/add";
        RxHttp.postJson(url)
                .add("itemId", couponId)
                .add("itemType", 3)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(res -> {
                    hideDialog();
                    // The flag and the view flip only on success, so a failed request leaves the
                    // shown state matching the server.
                    isFavorite = !isFavorite;
                    updateFavoriteView();
                }, err -> {
                    hideDialog();
                    toast(err.getMessage());
                });
    }

    /**
     * A latitude or longitude of exactly 0 counts as missing coordinates and skips navigation.
     * Only the destination POI (the shop name at its coordinates) is passed to the AMap route
     * page, in driving mode.
     */
    private void navigateToStore() {
        if (shop == null || shop.getLng() == 0 || shop.getLat() == 0) {
            return;
        }
        LatLng latLng = new LatLng(shop.getLat(), shop.getLng());
        AmapNaviParams pageParams = new AmapNaviParams(
                null, null, new Poi(shop.getShopName(), latLng, ""), AmapNaviType.DRIVER);
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), pageParams, null);
    }

    /**
     * setAssemblyEnabled(false) turns off RxHttp's common-parameter assembly for this request
     * only. A null body hides the loading hint but binds nothing. An error shows a toast and the
     * retry hint, whose listener calls this method again.
     */
    private void requestData() {
        RxHttp.get("/api/coupon/" + couponId).setAssemblyEnabled(false)
                .asClass(CouponDetailEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(info -> {
                    hideLoading();
                    if (info != null) bindCouponDetail(info);
                }, err -> {
                    toast(err.getMessage());
                    showRetry(retryListener);
                });
    }

    /**
     * Needs a login first. On success the button is disabled and relabelled as claimed before the
     * result dialog opens, which blocks a second claim. On failure the button stays enabled.
     */
    private void receiveCoupon() {
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        showDialog();
        RxHttp.postJson("/api/coupon/code/receive")
                .add("couponId", couponId)
                .asClass(CouponGetEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(info -> {
                    hideDialog();
                    ViewUtils.setEnabled(btnImGet, false);
                    ViewUtils.setText(btnImGet, "已领取");
                    showReceiveSuccessDialog(info);
                }, err -> {
                    hideDialog();
                    toast(err.getMessage());
                });
    }

    /**
     * Only RESULT_LOGIN_OK triggers the refetch, so the favorite flag and claim button are rebound
     * for the newly logged-in user. Any other result leaves the page as it was.
     */
    private void startLoginForResult() {
        startActivityForResult(LoginActivity.class, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) {
                    retryRequestData(CouponsDetailActivity.this);
                }
            }
        });
    }

    /**
     * The dial happens only when every requested permission is granted, which here means just
     * CALL_PHONE. A denial routes to showCallPermissionDialog.
     */
    private void requestCallPermission() {
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            dialStorePhone(CouponsDetailActivity.this);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        onCallPermissionDenied(CouponsDetailActivity.this);
                    }
                });
    }

    /**
     * Keeps the icon, label and text colour in line with isFavorite: blue "取消收藏" when favorited,
     * grey "添加收藏" when not.
     */
    private void updateFavoriteView() {
        if (isFavorite) {
            ViewUtils.setImageRes(ivLike, R.drawable.ic_like_stroke_traffic);
            ViewUtils.setText(tvLike, "取消收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#067AF1"));
        } else {
            ViewUtils.setImageRes(ivLike, R.drawable.ic_like_stroke_off);
            ViewUtils.setText(tvLike, "添加收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#949494"));
        }
    }

    /**
     * Confirming opens the system permission settings for this app through XXPermissions.
     * Cancelling only dismisses the dialog.
     */
    private void showCallPermissionDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.startPermissionActivity(CouponsDetailActivity.this, true);
                    }

                    @Override
                    public void onCancel() {
                        DialogUtil.dismiss(this);
                    }
                })
                .show();
    }

    private void showLoginDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Opens login for a result, so a successful login comes back through
                        // startLoginForResult and reloads the page.
                        openLoginPage(CouponsDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        DialogUtil.dismiss(this);
                    }
                })
                .show();
    }

    private void showReceiveSuccessDialog(CouponGetEntity coupon) {
        new CouponGetDialog.CouponGetDialogBuilder(this)
                .bindCoupon(coupon)
                .show();
    }

    /**
     * Pages auto-advance every 3000 ms with a 1000 ms scroll animation and loop endlessly. The -1
     * colour is the ARGB int for opaque white and is paired with a red slider colour.
     */
    private void showBanner(List<String> bannerList) {
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorStyle(0)
                .setIndicatorSliderColor(-1, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(0)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(bannerList);
    }

    /**
     * The banner is built only for a non-empty picture list, otherwise it is left untouched. Both
     * the favorite flag and its view are reset from the response, which also covers the refetch
     * after login.
     */
    private void bindCouponDetail(CouponDetailEntity info) {
        List<String> bannerList = info.getPictureList();
        if (bannerList != null && bannerList.size() > 0) {
            showBanner(bannerList);
        }

        ViewUtils.setText(tvTitle, info.getCouponName());
        isFavorite = info.isUserFavoriteStatus();
        updateFavoriteView();

        // The raw count is appended to the label, for example 12 gives "已领12". The amount is shown
        // as its plain string value.
        ViewUtils.setText(tvGotNum, "已领" + info.getReceivedCount());
        ViewUtils.setText(tvPrice, String.valueOf(info.getCouponAmount()));

        shop = info.getShop();
        if (shop != null) {
            ViewUtils.setVisibility(llStoreContainer, View.VISIBLE);
            ViewUtils.setText(tvStoreName, shop.getShopName());
            // Joins the opening and closing times with a hyphen, for example "09:00" and "21:00"
            // give "营业时间：09:00-21:00".
            ViewUtils.setText(tvStoreOpenTime, "营业时间：" + shop.getOpeningTime() + "-" + shop.getClosingTime());
            ViewUtils.setText(tvStorePhone, "商家电话：" + shop.getShopPhone());
            ViewUtils.setText(tvStoreAddress, "商家地址：" + shop.getShopAddress());
        } else {
            // With no shop the whole store block is hidden, and shop stays null, so the shop click
            // handlers do nothing.
            ViewUtils.setVisibility(llStoreContainer, View.GONE);
        }

        ViewUtils.setText(tvUserRuleContent, info.getUseRole());

        // Only an exact zero on a limited coupon disables the button, so a reload re-enables it
        // while stock remains.
        if (!info.isUnlimitedStatus() && info.getSurplusCount() == 0) {
            ViewUtils.setEnabled(btnImGet, false);
            ViewUtils.setText(btnImGet, "已抢光");
        } else {
            // This branch also runs for unlimited coupons whatever their remaining count.
            ViewUtils.setEnabled(btnImGet, true);
        }
    }

    /**
     * Built together with the activity so that requestData's error path always has a listener to
     * hand to showRetry.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            retryRequestData(CouponsDetailActivity.this);
        }
    };

    /**
     * These static helpers forward to private instance methods and are what the anonymous
     * callbacks call with the outer activity.
     */
    public static void openLoginPage(CouponsDetailActivity activity) {
        activity.startLoginForResult();
    }

    public static void retryRequestData(CouponsDetailActivity activity) {
        activity.requestData();
    }

    public static void dialStorePhone(CouponsDetailActivity activity) {
        activity.callStorePhone();
    }

    public static void onCallPermissionDenied(CouponsDetailActivity activity) {
        activity.showCallPermissionDialog();
    }

    /**
     * Each banner page inflates item_banner and gets one picture URL from the list passed to
     * create.
     */
    public BaseBannerAdapter bannerAdapter = new BaseBannerAdapter<String, BannerViewHolder>() {

        @Override
        public void onBind(BannerViewHolder holder, String data, int position, int pageSize) {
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

    public class BannerViewHolder extends BaseViewHolder<String> {
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(String data, int position, int pageSize) {
            // The image view is looked up again on every bind rather than cached in the holder.
            ImageView img = itemView.findViewById(R.id.iv_banner);
            // The request is built from the page's itemView, and the loaded picture goes into that
            // page's image view.
            ImageLoader.getRequestManager(itemView).load(data).into(img);
        }
    }

    /**
     * Looping starts on resume and stops on pause, so the banner does not auto-scroll while the
     * page is hidden. The null checks cover a view that has not been bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    /**
     * Stores couponId under "id", the key initData reads back.
     */
    public static final void start(Context activity, int couponId) {
        Intent intent = new Intent(activity, CouponsDetailActivity.class);
        intent.putExtra("id", couponId);
        activity.startActivity(intent);
    }

    /**
     * Each HintView method below forwards to the matching HintHelper call, passing this activity.
     */
    @Override
    public void showEmpty(@DrawableRes int iconId, @StringRes int msgId) {
        HintHelper.showEmpty(this, iconId, msgId);
    }

    @Override
    public void showEmptyWithAction(@DrawableRes int iconId, @StringRes int msgId, @StringRes int actionTextId, View.OnClickListener listener) {
        HintHelper.showEmptyWithAction(this, iconId, msgId, actionTextId, listener);
    }

    @Override
    public void showCustomEmpty(Drawable iconDrawable, CharSequence titleText, CharSequence messageText, View.OnClickListener actionListener) {
        HintHelper.showCustomEmpty(this, iconDrawable, titleText, messageText, actionListener);
    }

    @Override
    public void showRetry(View.OnClickListener retryListener) {
        HintHelper.showRetry(this, retryListener);
    }

    @Override
    public void showError(@DrawableRes int iconId, @StringRes int msgId, @StringRes int actionTextId, View.OnClickListener listener) {
        HintHelper.showError(this, iconId, msgId, actionTextId, listener);
    }

    @Override
    public void hideLoading() {
        HintHelper.hideLoading(this);
    }

    @Override
    public void showRawAnimation(@RawRes int rawId) {
        HintHelper.showRawAnimation(this, rawId);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void hideHint() {
        HintHelper.hideHint(this);
    }
}
