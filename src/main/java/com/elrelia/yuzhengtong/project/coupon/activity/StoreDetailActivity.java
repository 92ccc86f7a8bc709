/*
 * Shows one shop's detail screen. It takes a shop id from the launching Intent, fetches the shop
 * from "/api/shop/{id}" and fills a banner carousel, the text rows, a favorite toggle and a
 * two-column coupon grid from the response. The fetched entity is kept in storeEntity, and the
 * call and navigate actions return early until it exists; sharing likewise waits for shareData.
 * Toggling the favorite needs a logged-in user, or a confirm dialog leads to LoginActivity, and a
 * successful login re-runs the shop request. Dialing requests CALL_PHONE on demand and, if it is
 * denied, offers the permission settings page.
 */
package com.elrelia.yuzhengtong.project.coupon.activity;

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

import androidx.annotation.NonNull;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyShareActivity;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.StoreDetailEntity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.XCollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.dialog.ConfirmDialog;
import app.share.model.ShareMiniProgram;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;
import app.banner.adapter.BaseBannerHolder;
import app.banner.adapter.BannerAdapter;
import net.HttpRequest;

import java.util.List;

public class StoreDetailActivity extends MyShareActivity {
    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.flCallPhone)
    public FrameLayout flCallPhone;
    @BindView(R.id.flNavi)
    public FrameLayout flNavi;
    @BindView(R.id.ivShare)
    public ImageView ivShare;
    @BindView(R.id.bannerView)
    public BannerViewPager bannerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    public XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.tvLike)
    public TextView tvLike;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;
    @BindView(R.id.tvStoreOpenTime)
    public TextView tvStoreOpenTime;
    @BindView(R.id.tvStorePhone)
    public TextView tvStorePhone;
    @BindView(R.id.tvStoreAddress)
    public TextView tvStoreAddress;
    @BindView(R.id.tvStoreIntro)
    public TextView tvStoreIntro;
    @BindView(R.id.tvStoreIntroInfo)
    public TextView tvStoreIntroInfo;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    /**
     * Set once in initData and used in the shop URL, as the favorite request's itemId and in the
     * shared mini-program path.
     */
    public int shopId;
    public CouponAdapter couponAdapter;
    public StoreDetailEntity storeEntity;
    /**
     * Local copy of the server's favorite state: seeded from the response in bindStoreDetail and
     * flipped only after a favorite request succeeds, so a failed request leaves the UI unchanged.
     */
    public boolean favorited;
    /**
     * Stays null for a shop without pictures, because its thumbnail is the first banner image;
     * both share entry points skip sharing while it is null.
     */
    public ShareMiniProgram shareData;

    /**
     * The id is stored under "id", the key initData reads back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initData() {
        // Must run before requestData, which builds its URL from shopId.
        shopId = getInt("id");
        // The loading dialog is closed in both the success and error callbacks of requestData.
        showDialog();
        requestData();
    }

    @Override
    public void initView() {

        // Pads the toolbar below the status bar for the immersive layout.
        ImmersionBar.setTitleBar(this, toolbar);
        // Swaps between two headers. When the scrim shows (header collapsed), the floating back
        // and share buttons hide and the title bar shows real icons and the shop name. When it
        // hides, the title bar icons become an empty shape and the title a single space, so only
        // the floating buttons are visible.
        collapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
            @Override
            public void onScrimsChanged(XCollapsingToolbarLayout layout, boolean shown) {
                if (shown) {
                    ViewUtils.setVisibility(flBack, View.GONE);
                    ViewUtils.setVisibility(ivShare, View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    getTitleBar().setRightIcon(R.drawable.ic_title_share);
                    // The scrim can change before the shop request returns, so the title is set
                    // only once storeEntity exists; otherwise it keeps its previous text.
                    if (storeEntity != null) {
                        getTitleBar().setTitle(storeEntity.getShopName());
                    }
                } else {
                    ViewUtils.setVisibility(flBack, View.VISIBLE);
                    ViewUtils.setVisibility(ivShare, View.VISIBLE);
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setRightIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                }
            }
        });

        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        rvContent.setAdapter(couponAdapter = new CouponAdapter());
        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItem reads the adapter's current list, which bindStoreDetail fills from the
                // shop's coupon list.
                CouponsDetailActivity.launch(StoreDetailActivity.this,
                        couponAdapter.getItem(position).getId());
            }
        });


    }

    /**
     * These static helpers forward to private instance methods and are what the anonymous
     * permission, dialog and login callbacks call with StoreDetailActivity.this.
     */
    public static void reloadStore(StoreDetailActivity activity) {
        activity.requestData();
    }

    public static void dialPhoneAfterPermission(StoreDetailActivity activity) {
        activity.dialPhone();
    }

    public static void showPermissionRationale(StoreDetailActivity activity) {
        activity.showCallPermissionDialog();
    }

    public static void launchLogin(StoreDetailActivity activity) {
        activity.goToLogin();
    }

    /**
     * Auto-play starts here and stops in onPause, so the banner loops only while the screen is in
     * the foreground.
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
     * One ButterKnife handler serves the five floating controls; only ids listed in the annotation
     * reach the switch.
     */
    @OnClick({R.id.flBack, R.id.ivShare, R.id.flNavi, R.id.flCallPhone, R.id.llLikeClick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flBack:
                finish();
                break;
            case R.id.ivShare:
                // Before the shop loads, or for a shop without pictures, the tap is ignored.
                if (shareData != null) {
                    shareMiniProgram(shareData, null);
                }
                break;
            case R.id.flNavi:
                navigateToStore();
                break;
            case R.id.flCallPhone:
                onCallPhoneClick();
                break;
            case R.id.llLikeClick:
                toggleFavorite();
                break;
        }
    }

    /**
     * Fetches the shop for shopId as a StoreDetailEntity. A null entity on success only closes the
     * dialog and leaves the screen as it was; an error closes it and toasts the message.
     */
    private void requestData() {
        HttpRequest.get("/api/shop/" + shopId)
                .responseType(StoreDetailEntity.class)
                .bindLifecycle(LifecycleBinder.bind(this))
                .callback(entity -> {
                    hideDialog();
                    if (entity != null) {
                        bindStoreDetail(entity);
                    }
                }, error -> {
                    hideDialog();
                    toast(error.getMessage());
                });
    }

    /**
     * Copies the response into the views. The banner, the coupon list and the share data each have
     * their own null or empty check, so a partial response still fills the text rows. Example:
     * pictures ["a.jpg", "b.jpg"] give a two-page looping banner and a share thumbnail of "a.jpg",
     * while an empty picture list hides the banner and leaves shareData as it was.
     */
    private void bindStoreDetail(StoreDetailEntity entity) {
        storeEntity = entity;
        List<String> banners = entity.getPictureList();
        if (banners != null && banners.size() > 0) {
            ViewUtils.setVisibility(bannerView, View.VISIBLE);
            showBanner(banners);
        } else {
            ViewUtils.setVisibility(bannerView, View.GONE);
        }
        ViewUtils.setText(tvStoreName, entity.getShopName());
        // Opening and closing times are joined with a dash, e.g. "09:00" and "21:00" give
        // "…09:00-21:00".
        ViewUtils.setText(tvStoreOpenTime, "营业时间：" + entity.getOpeningTime() + "-" + entity.getClosingTime());
        ViewUtils.setText(tvStorePhone, "商家电话： " + entity.getShopPhone());
        ViewUtils.setText(tvStoreAddress, "商家地址：" + entity.getShopAddress());
        favorited = entity.isUserFavoriteStatus();
        refreshFavoriteView();
        // A null or empty coupon list does not clear the adapter, so a reload keeps any coupons
        // already shown.
        if (entity.getCouponList() != null && entity.getCouponList().size() > 0) {
            couponAdapter.setNewData(entity.getCouponList());
        }
        if (banners != null && banners.size() > 0) {
            // The mini-program path embeds shopId, so the shared page refers to this same shop.
            shareData = new ShareMiniProgram(banners.get(0), entity.getShopName(), null, "pages/shop/goodsDetail?id=" + shopId);
        }
    }

    /**
     * Builds the carousel to change slides every 3000 ms with a 1000 ms scroll, looping and
     * auto-playing, with indicator colors white and #FF4646. create(banners) comes last and
     * supplies the pages after all the settings.
     */
    private void showBanner(List<String> banners) {
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorStyle(0)
                .setIndicatorSliderColor(Color.WHITE, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(0)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(banners);
    }

    /**
     * Connects the banner library to BannerHolder: each page inflates item_banner and passes its
     * image URL to bindData.
     */
    public BannerAdapter<String, BannerHolder> bannerAdapter = new BannerAdapter<String, BannerHolder>() {
        @Override
        public void onBind(BannerHolder holder, String data, int position, int size) {
            holder.bindData(data, position, size);
        }

        @Override
        public BannerHolder createViewHolder(View view, int viewType) {
            return new BannerHolder(view);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    public class BannerHolder extends BaseBannerHolder<String> {

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(String data, int position, int pageSize) {
            // The image view is looked up on each bind rather than cached in the holder.
            ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView)
                    .load(data)
                    .into(ivBanner);
        }
    }

    /**
     * Coupon grid adapter, one item_tickets cell per coupon entity from the shop response.
     */
    public class CouponAdapter extends BaseQuickAdapter<CouponListPageEntity.CouponEntity, BaseViewHolder> {

        public CouponAdapter() {
            super(R.layout.item_tickets);
        }

        @Override
        public void convert(BaseViewHolder helper, CouponListPageEntity.CouponEntity item) {
            ImageView ivCover = helper.findView(R.id.ivTicketCover);
            ImageLoader.getRequestManager(ivCover)
                    .load(item.getCouponPosterUrl())
                    .into(ivCover);
            TextView tvCouponsName = helper.findView(R.id.tvTicketName);
            ViewUtils.setText(tvCouponsName, item.getCouponName());
            TextView tvLeftStok = helper.findView(R.id.tvStokeNum);
            // An unlimited coupon shows the unlimited label; otherwise the remaining count is
            // shown, e.g. a surplus of 5 gives "剩余 5".
            if (item.isUnlimitedStatus()) {
                ViewUtils.setText(tvLeftStok, "不限量");
            } else {
                ViewUtils.setText(tvLeftStok, "剩余 " + item.getSurplusCount());
            }
            Button btnStatus = helper.findView(R.id.btnStatus);
            // For a limited coupon a count of 0 disables the button; an unlimited coupon keeps it
            // enabled whatever its count.
            if (!item.isUnlimitedStatus() && item.getSurplusCount() == 0) {
                ViewUtils.setEnabled(btnStatus, false);
                ViewUtils.setText(btnStatus, "已抢光");
            } else {
                ViewUtils.setEnabled(btnStatus, true);
                ViewUtils.setText(btnStatus, "立即抢购");
            }
        }
    }

    /**
     * The order of the guards matters. With no shop or an empty phone number it returns silently.
     * Without the permission it starts an asynchronous request whose success callback dials later,
     * so dialPhone only ever runs after storeEntity has passed this check.
     */
    private void onCallPhoneClick() {
        if (storeEntity == null || TextUtils.isEmpty(storeEntity.getShopPhone())) {
            return;
        }
        if (!checkCallPermission()) {
            return;
        }
        dialPhone();
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the request and
     * returns false, so the caller does not dial now.
     */
    private boolean checkCallPermission() {
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    public boolean hasCallPermission() {
        return XXPermissions.hasPermission(getActivity(), Permission.CALL_PHONE);
    }

    /**
     * Dials only when the grant callback reports all requested permissions (here just CALL_PHONE)
     * granted; any denial shows the explanation dialog.
     */
    private void requestCallPermission() {
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission(Permission.CALL_PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            dialPhoneAfterPermission(StoreDetailActivity.this);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showPermissionRationale(StoreDetailActivity.this);
                    }
                });
    }

    /**
     * Precondition: storeEntity is non-null, which onCallPhoneClick ensures. The resolveActivity
     * check avoids starting an Intent no app can handle and shows a toast instead.
     */
    private void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeEntity.getShopPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    /**
     * Picks the cancel or add endpoint from the current local state and posts the shop id with
     * itemType 1. Example: with favorited true it calls cancel, and on success favorited becomes
     * false and the off icon shows.
     */
    private void toggleFavorite() {
        if (!UserStore.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        String url = favorited ? "/api/user/favorite/cancel" : "/api/user/favorite/add";
        HttpRequest.post(url)
                .addParam("itemId", shopId)
                .addParam("itemType", 1)
                .responseType(String.class)
                .bindLifecycle(LifecycleBinder.bind(this))
                .callback(result -> {
                    hideDialog();
                    favorited = !favorited;
                    refreshFavoriteView();
                }, error -> {
                    hideDialog();
                    toast(error.getMessage());
                });
    }

    /**
     * Uses only favorited to choose its state: the on icon, the cancel label and #FF4646 text, or
     * the off icon, the favorite label and #CCCCCC text.
     */
    private void refreshFavoriteView() {
        if (favorited) {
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
     * Shown after a denial; confirming opens the permission settings page through XXPermissions,
     * so the user can grant the permission there.
     */
    private void showCallPermissionDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.startPermissionActivity(StoreDetailActivity.this);
                    }
                })
                .show();
    }

    /**
     * Confirming goes through launchLogin to goToLogin, which reloads the shop after a successful
     * login.
     */
    private void showLoginDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        launchLogin(StoreDetailActivity.this);
                    }
                })
                .show();
    }

    /**
     * A latitude or longitude of exactly 0 counts as unset, and no route page opens. Only the
     * destination Poi is passed, with driving mode.
     */
    private void navigateToStore() {
        if (storeEntity == null || storeEntity.getLng() == 0 || storeEntity.getLat() == 0) {
            return;
        }
        // LatLng takes latitude first, then longitude.
        LatLng latLng = new LatLng(storeEntity.getLat(), storeEntity.getLng());
        Poi poi = new Poi(storeEntity.getShopName(), latLng, "");
        AmapNaviParams naviParams = new AmapNaviParams(null, null, poi, AmapNaviType.DRIVER);
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), naviParams, null);
    }

    /**
     * The title bar's right icon appears only while the header is collapsed and shares the same
     * data as the floating share button.
     */
    @Override
    public void onRightClick(View v) {
        if (shareData != null) {
            shareMiniProgram(shareData, null);
        }
    }

    private void goToLogin() {
        // Opens LoginActivity and gets its result through a callback instead of overriding
        // onActivityResult.
        startActivityForResult(LoginActivity.class, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // 1002 is the result code from LoginActivity that triggers a reload
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) {
                    StoreDetailActivity.reloadStore(StoreDetailActivity.this);
                }
            }
        });
    }
}
