/*
 * Shows one store's details: a picture banner, the name, opening hours, phone and address, a
 * favorite toggle, and a two-column grid of the store's coupons. initData takes the store id from
 * the launch intent, shows a loading dialog and fetches /api/shop/{id}. The response is kept in
 * storeDetail and bound to the views, and later actions (dialing, navigation, the collapsed title)
 * read that shared field. Favoriting posts to an add or cancel endpoint chosen by the favorited
 * flag, and asks signed-out users to log in first; a successful login reloads the details. The
 * banner's auto-loop follows the pause and resume lifecycle.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CouponListPageEntity;
import com.elrelia.yuzhengtong.http.entity.StoreDetailEntity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.XCollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;
import app.banner.adapter.BannerPageAdapter;
import app.banner.adapter.BannerPageHolder;

import java.util.List;

import net.HttpRequest;

public class StoreDetailActivity extends MyActivity {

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
    @BindView(R.id.tvStoreIntro)
    public TextView tvStoreIntro;
    @BindView(R.id.tvStoreIntroInfo)
    public TextView tvStoreIntroInfo;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    public XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    @BindView(R.id.flCallPhone)
    public FrameLayout flCallPhone;
    @BindView(R.id.flNavi)
    public FrameLayout flNavi;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvLike)
    public TextView tvLike;

    /**
     * Store id from the launch intent; used as the path segment of the detail request and as
     * itemId in the favorite requests.
     */
    public int storeId;

    /**
     * Mirrors the server's favorite state: seeded from each detail response, flipped locally after
     * a successful add or cancel, and used to pick which endpoint toggleFavorite calls.
     */
    public boolean favorited;
    public CouponAdapter couponAdapter;
    /**
     * Null until the first successful detail fetch; navigation, dialing and the collapsed title
     * all check for null before reading it.
     */
    public StoreDetailEntity storeDetail;

    /**
     * The extra key "id" must match the key initData reads, or storeId will not carry the
     * requested store.
     */
    public static void start(Context context,int id){
        Intent intent=new Intent(context,StoreDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }






    /**
     * Shared by every setBannerPictures call; each page inflates item_banner and hands its URL to
     * BannerViewHolder.bindData.
     */
    public BannerPageAdapter bannerAdapter=new BannerPageAdapter<String, BannerViewHolder>() {
        @Override
        public void onBind(BannerViewHolder holder, String data, int position, int pageSize) {
            holder.bindData(data,position,pageSize);
        }

        @Override
        public BannerViewHolder createViewHolder(@NonNull View view, int viewType) {
            return new BannerViewHolder(view);
        }



        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initData() {
        storeId = getInt("id");
        // The dialog opened here is closed by hideDialog in both the success and the error
        // callback of requestData.
        showDialog();
        requestData();
    }

    private void startNavigation() {
        // A latitude or longitude of exactly zero counts as missing coordinates, so lat 31.2 with
        // lng 0 returns without opening navigation.
        if (storeDetail == null || storeDetail.getLng() == 0D || storeDetail.getLat() == 0D) {
            return;
        }
        LatLng latLng = new LatLng(storeDetail.getLat(), storeDetail.getLng());
        // Only the destination is given (start is null), so the navigation page plans a driving
        // route from its own start point to the store.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(null, null, new Poi(storeDetail.getShopName(), latLng, ""), AmapNaviType.DRIVER), null);
    }

    /**
     * One handler for all four bound views, dispatched by view id.
     */
    @OnClick({R.id.flBack, R.id.flCallPhone, R.id.flNavi, R.id.llLikeClick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flBack:
                finish();
                break;
            case R.id.flCallPhone:
                onCallPhoneClicked();
                break;
            case R.id.flNavi:
                startNavigation();
                break;
            case R.id.llLikeClick:
                toggleFavorite();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        ImmersionBar.setTitleBar(this, toolbar);
        collapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {

            @Override
            public void onScrimsStateChanged(XCollapsingToolbarLayout layout, boolean shown) {
                // When the collapsed scrim shows, the floating back button is swapped for the
                // title bar's back icon and the store name becomes the title; before details load,
                // the title is left unchanged.
                if (shown) {
                    ViewUtils.setVisibility(flBack, View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    if (storeDetail != null) {
                        getTitleBar().setTitle(storeDetail.getShopName());
                    }
                } else {
                    // Expanded state: the floating back button returns, and the title bar icons
                    // and title are blanked so only the banner shows.
                    ViewUtils.setVisibility(flBack, View.VISIBLE);
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setRightIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                }
            }
        });
        // Coupons are laid out in two columns.
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        rvContent.setAdapter(couponAdapter = new CouponAdapter());
        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The clicked position indexes the adapter's current data, so the opened coupon
                // detail matches the tapped cell.
                CouponsDetailActivity.start(StoreDetailActivity.this, couponAdapter.getItem(position).getId());
            }
        });
    }

    private void onCallPhoneClicked() {
        StoreDetailEntity detailEntity = storeDetail;
        // Nothing happens until details have loaded and the store has a non-empty phone number.
        if (detailEntity == null || TextUtils.isEmpty(detailEntity.getShopPhone())) {
            return;
        }
        // When permission is missing, a request is started and dialing continues from
        // requestCallPermission's granted callback instead of here.
        if (!ensureCallPermission()) {
            return;
        }
        callStorePhone();
    }

    private boolean ensureCallPermission() {
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    public boolean hasCallPermission() {
        return XXPermissions.hasPermission(getActivity(), Permission.CALL_PHONE);
    }

    private void callStorePhone() {
        // ACTION_DIAL opens the dialer with the number filled in, e.g. "tel:" plus the shop phone;
        // the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeDetail.getShopPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app handles the dial intent, and the user
        // gets a toast instead of a crash.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    private void toggleFavorite() {
        // Signed-out users get a login prompt and no request is sent.
        if (!UserStore.isLoggedIn()) {
            showLoginRationale();
            return;
        }
        // The endpoint follows the current state: favorited true posts to cancel, false posts to
        // add; itemType is always 1 here.
        HttpRequest.post(favorited ? "/api/user/favorite/cancel" : "/api/user/favorite/add")
                .addParam("itemId", storeId)
                .addParam("itemType", 1)
                .responseType(String.class)
                .bindLifecycle(LifecycleBinder.bind(this)).request(data -> {
            hideDialog();
            // The flag flips only after the server accepts the change, so a failed request leaves
            // the icon and label as they were.
            favorited = !favorited;
            refreshFavoriteView();
        }, error -> {
            hideDialog();
            toast(error.getMessage());
        });
    }

    private void startLoginForResult() {
        startActivityForResult(LoginActivity.class, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only a successful login reloads the details, which also refreshes the favorite
                // state for the now signed-in user.
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) {
                    requestData();
                }
            }
        });
    }

    private void requestData() {
        // The id is appended to the path, e.g. storeId 42 requests /api/shop/42; a null body
        // leaves the views untouched.
        HttpRequest.get("/api/shop/" + storeId).responseType(StoreDetailEntity.class)
                .bindLifecycle(LifecycleBinder.bind(this)).request(data -> {
            hideDialog();
            if (data != null) {
                bindStoreDetail(data);
            }
        }, error -> {
            hideDialog();
            toast(error.getMessage());
        });
    }

    private void requestCallPermission() {
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission(Permission.CALL_PHONE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Dialing starts only if every requested permission was granted, which
                        // here means CALL_PHONE alone.
                        if (isAll) {
                            callStorePhone();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Any denial shows the rationale dialog, which offers the system
                        // permission page.
                        showCallPermissionRationale();
                    }
                });
    }

    /**
     * Favorited shows the filled-stroke icon, the cancel label and red text; otherwise the off
     * icon, the plain favorite label and grey text.
     */
    private void refreshFavoriteView() {
        if (favorited) {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke);
            ViewUtils.setText(tvLike,"取消收藏");
                                 ViewUtils.setTextColor(tvLike, Color.parseColor("#FF4646"));

        } else {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke_off);
                           ViewUtils.setText(tvLike,"收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#CCCCCC"));

        }
    }

    /**
     * Binds each coupon's poster, name and remaining-count label into coupon_recycler_item cells.
     */
    public class CouponAdapter extends BaseQuickAdapter<CouponListPageEntity.CouponEntity, BaseViewHolder> {
        public CouponAdapter() {
            super(R.layout.coupon_recycler_item);
        }

        @Override
        public void convert(BaseViewHolder holder, CouponListPageEntity.CouponEntity entity) {
            ImageView ivCouponCover = holder.findView(R.id.iv_coupon_cover);
            // The poster is center-cropped to fill the cover view.
            ImageLoader.getRequestManager(ivCouponCover).load(entity.getCouponPosterUrl()).centerCrop().into(ivCouponCover);
            TextView tvCouponName = holder.findView(R.id.tv_coupon_name);
            ViewUtils.setText(tvCouponName, entity.getCouponName());
            TextView tvSurplusNumber = holder.findView(R.id.tv_surplus_number);
            // Unlimited coupons show the unlimited label instead of a count; otherwise the count
            // is appended, e.g. 5 gives "剩余 5".
            if (entity.isUnlimitedStatus()) {
                ViewUtils.setText(tvSurplusNumber,"不限量");
            } else {
                ViewUtils.setText(tvSurplusNumber,"剩余 " + entity.getSurplusCount());
            }
        }
    }

    private void showLoginRationale() {
        new ConfirmDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setListener(new ConfirmDialog.Listener() {

                    @Override
                    public void onConfirm() {
                        // Login is opened for a result so that a successful sign-in reloads the
                        // store details.
                        startLoginForResult();
                    }

                    @Override
                    public void onCancel() {
                        DialogUtil.dismiss(this);
                    }
                })
                .show();
    }

    private void showCallPermissionRationale() {
        new ConfirmDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setListener(new ConfirmDialog.Listener() {

                    @Override
                    public void onConfirm() {
                        // Opens the permission settings page; nothing here retries dialing when
                        // the user returns, so they must tap call again.
                        XXPermissions.startPermissionActivity(StoreDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {
                        DialogUtil.dismiss(this);
                    }
                })
                .show();
    }

    private void bindStoreDetail(StoreDetailEntity detail) {
        // Stored first so that later click handlers and the scrim listener see the loaded details.
        storeDetail = detail;
        List<String> pictureList = detail.getPictureList();
        // A null or empty picture list hides the banner entirely instead of showing an empty
        // pager.
        if (pictureList != null && pictureList.size() > 0) {
            ViewUtils.setVisibility(bannerView, View.VISIBLE);
            setBannerPictures(pictureList);
        } else {
            ViewUtils.setVisibility(bannerView, View.GONE);
        }
        ViewUtils.setText(tvStoreName, detail.getShopName());
        // Hours are joined with a dash, e.g. "09:00" and "21:00" give "营业时间：09:00-21:00".
        ViewUtils.setText(tvStoreOpenTime, "营业时间：" + detail.getOpeningTime() + "-" + detail.getClosingTime());
        ViewUtils.setText(tvStorePhone, "商家电话： " + detail.getShopPhone());
        ViewUtils.setText(tvStoreAddress, "商家地址：" + detail.getShopAddress());
        // Every detail bind resets favorited from the server, overwriting any earlier local
        // toggle.
        favorited = detail.isUserFavoriteStatus();
        refreshFavoriteView();
        // The coupon grid is replaced only when the list is non-empty; a null or empty list leaves
        // the previous grid data in place.
        if (detail.getCouponList() != null && detail.getCouponList().size() > 0) {
            couponAdapter.setNewData(detail.getCouponList());
        }
    }

    private void setBannerPictures(List<String> list) {
        // Configures a looping auto-play banner that advances every 3000 ms with a 1000 ms slide
        // and a white indicator highlighted in red, then builds one page per URL.
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorStyle(0)
                .setIndicatorSliderColor(Color.WHITE, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setAutoPlay(true)
                .setCanLoop(true)
                .setRoundCorner(0)
                .setScrollDuration(1000)
                .setAdapter(bannerAdapter)
                .create(list);
    }

    /**
     * Loads each banner URL into the iv_banner image of the item_banner page.
     */
    public class BannerViewHolder extends BannerPageHolder<String> {

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(String data, int position, int pageSize) {
            ImageView iv=itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView).load(data).into(iv);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the screen is not in the foreground; the null check guards
        // against views that were never bound.
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null){
            // Restarts auto-scrolling when the screen is shown again, pairing with the stop in
            // onPause.
            bannerView.startLoop();
        }

    }
}
