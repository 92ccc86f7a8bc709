/*
 * Shows one coupon's detail page. initData reads the coupon id from the launching intent, shows
 * the loading state and requests the detail. On success bindTicketDetail fills the views and
 * stores the shop, favorite flag and share content for later clicks. On failure it shows a toast
 * and the error page, whose retry button calls loadTicketDetail again. Favoriting and receiving
 * need a logged-in user; otherwise a dialog leads to LoginActivity, and a successful login reloads
 * the detail.
 */
package com.elrelia.yuzhengtong.project.ticket.activity;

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
import com.elrelia.yuzhengtong.http.request.RequestGetTicketsEntity;
import com.elrelia.yuzhengtong.http.request.RequestLikeEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseGetTicketEntity;
import com.elrelia.yuzhengtong.http.response.ResponseTicketsDetailEntity;
import com.elrelia.yuzhengtong.other.share.ShareContentWechatMiniProgramEntity;
import com.elrelia.yuzhengtong.project.coupon.activity.StoreDetailActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.shared.core.annotation.SingleClick;
import app.dialog.MessageDialog;
import app.shared.core.dialog.ReceiveTicketDialog;
import app.shared.core.hint.FragmentHintHelper;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.shared.core.util.PointsUtils;
import base.app.core.util.UserManager;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

/**
 * 优惠券详情
 */
public class TicketsDetailActivity extends MyShareActivity implements HintPage {

    /**
     * Intent extra key written by startTicketDetail and read back in initData, so both sides must
     * use this same key.
     */
    private static final String KEY_TICKET_ID = "id";
    /**
     * 优惠券id
     */
    public int ticketId;
    /**
     * 商户信息
     */
    public ResponseTicketsDetailEntity.DataBean.ShopBean shop;

    /**
     * ButterKnife fills these fields from ids in the layout returned by getLayoutId.
     */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.tvGotNum)
    public TextView tvGotNum;
    @BindView(R.id.ivLike)
    public ImageView ivLike;
    @BindView(R.id.tvLike)
    public TextView tvLike;
    /**
     * Configured in setBannerPictures only when the detail has pictures; its loop is started in
     * onResume and stopped in onPause.
     */
    @BindView(R.id.bannerView)
    public BannerViewPager bannerView;

    @BindView(R.id.flBack)
    public FrameLayout flBack;
    @BindView(R.id.llLikeClick)
    public LinearLayout llLikeClick;
    /**
     * Returned by getHintLayout so FragmentHintHelper can show the loading, error or complete
     * state over the content.
     */
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.ivShare)
    public ImageView ivShare;

    @BindView(R.id.llStoreNavi)
    public LinearLayout llStoreNavi;
    @BindView(R.id.llStoreMoreTickets)
    public LinearLayout llStoreMoreTickets;
    @BindView(R.id.llCallPhone2Store)
    public LinearLayout llCallPhone2Store;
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
    @BindView(R.id.tvUserRuleContent)
    public TextView tvUserRuleContent;
    /**
     * bindTicketDetail enables or disables it from the remaining stock, and a successful receive
     * disables it for good.
     */
    @BindView(R.id.btnImGet)
    public Button btnImGet;
    /**
     * Hidden when the detail carries no shop, so the shop rows never show stale or empty data.
     */
    @BindView(R.id.llStoreContainer)
    public LinearLayout llStoreContainer;

    /**
     * 自定义分享
     */
    public ShareContentWechatMiniProgramEntity shareContent;

    /**
     * 优惠券是否收藏
     */
    public boolean isFavorite = false;

    /**
     * Inner, non-static holder that loads each banner picture URL into ivBanner of the item_banner
     * layout.
     */
    public class BannerHolder implements ViewHolder<String> {

        @Override
        public void onBind(View view, String data, int position, int size) {
            ImageView imageView = view.findViewById(R.id.ivBanner);
            ImageLoader.with(view).load(data).into(imageView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_banner;
        }
    }

    /**
     * Built at field initialisation with this activity; passed to showError so a retry tap calls
     * loadTicketDetail again.
     */
    public View.OnClickListener retryListener = new RetryClickListener(this);

    /**
     * Hands the banner a new BannerHolder on each createViewHolder call.
     */
    public HolderCreator bannerAdapter = new HolderCreator() {
        @Override
        public ViewHolder createViewHolder() {
            return new BannerHolder();
        }
    };

    /**
     * 导航到商户位置
     */
    private void navigateToStore() {
        // A tap before the detail has loaded, or on a detail without a shop, does nothing.
        if (shop == null) return;
        // A zero latitude or longitude counts as missing coordinates, so no route is opened.
        if (shop.getLng() == 0 || shop.getLat() == 0) return;
        // LatLng takes latitude first, the reverse of the order in the check above.
        LatLng latLng = new LatLng(shop.getLat(), shop.getLng());

        final Poi end = new Poi(shop.getShopName(), latLng, "");
        // Only the destination and driving mode are given; the start and waypoint arguments are
        // null.
        AmapNaviParams params = new AmapNaviParams(null, null,
                end, AmapNaviType.DRIVER);

        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
    }

    /**
     * 收藏/取消收藏
     */
    private void toggleFavorite() {
        // Without a login no request is sent; the login dialog is shown instead.
        if (!UserManager.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // The path is picked from the current flag: cancel when already favorited, add otherwise,
        // with the same request body.
        ApiClient.post(
                RequestLikeEntity.getTicket(ticketId),
                isFavorite ? "/api/user/favorite/cancel" : "/api/user/favorite/add",
                requestOwner,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String body) {
                        ResponseCodeAndMsgEntity responseEntity = JsonUtils.fromJson(body, ResponseCodeAndMsgEntity.class);
                        // Unparsable body: toast the parse error and leave isFavorite unchanged.
                        if (responseEntity == null) {
                            toastRes(R.string.net_parse_data_error);
                            return;
                        }
                        // Any code other than 200 shows the server's message and also leaves the
                        // flag unchanged.
                        if (responseEntity.getCode() != 200) {
                            toast(responseEntity.getMessage());
                            return;
                        }
                        //成功
                        isFavorite = !isFavorite;
                        // The flag is flipped only after a confirmed success and the views are
                        // redrawn: false plus a successful add gives true and the cancel label.
                        refreshFavoriteView();
                    }

                    @Override
                    public void onComplete() {
                        TicketsDetailActivity.this.hideDialog();
                    }

                    @Override
                    public void onStart() {
                        // Progress dialog spans the request: shown in onStart, hidden in
                        // onComplete.
                        TicketsDetailActivity.this.showDialog();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        TicketsDetailActivity.this.toast(e.getMessage());
                    }
                }
        );
    }

    /**
     * 领取优惠券
     */
    private void receiveCoupon() {
        // Same login gate as favoriting.
        if (!UserManager.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // Progress dialog is shown here before posting and hidden in the callback's onComplete.
        showDialog();
        ApiClient.post(
                new RequestGetTicketsEntity(ticketId),
                "/api/coupon/code/receive",
                requestOwner,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String body) {
                        ResponseGetTicketEntity responseEntity = JsonUtils.fromJson(body, ResponseGetTicketEntity.class);
                        if (responseEntity == null) {
                            toastRes(R.string.net_parse_data_error);
                            return;
                        }
                        // A non-200 code shows the server message and keeps the button enabled for
                        // another try.
                        if (responseEntity.getCode() != 200) {
                            toast(responseEntity.getMessage());
                        } else {
                            //成功
                            if (responseEntity.getData() != null) {
                                // Success with data disables the button, relabels it and shows the
                                // received ticket; success with null data changes nothing.
                                ViewUtils.setEnabled(btnImGet, false);
                                ViewUtils.setText(btnImGet, "已领取");
                                bindReceivedTicket(responseEntity.getData());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        TicketsDetailActivity.this.hideDialog();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        TicketsDetailActivity.this.toast(e.getMessage());
                    }
                });
    }

    @SingleClick
    @OnClick({
            R.id.btnImGet,
            R.id.ivShare, R.id.llLikeClick,
            R.id.llStoreNavi,
            R.id.llStoreMoreTickets,
            R.id.flBack,
            R.id.llCallPhone2Store,
            R.id.tvStoreDetail
    })
    public void onViewClicked(View view) {
        // Routes every bound click by view id to its action.
        switch (view.getId()) {
            case R.id.llLikeClick: //收藏
                toggleFavorite();
                break;
            case R.id.flBack:
                finish();
                break;
            case R.id.ivShare:
                // shareContent exists only after a detail with at least one picture was bound;
                // until then the tap does nothing.
                if (this.shareContent != null) {
                    share(this.shareContent, null);
                }
                break;
            case R.id.llStoreNavi: //导航到商户
                navigateToStore();
                break;
            case R.id.llStoreMoreTickets: //跳转商户详情
            // Both views fall through to the same case and open the shop's detail page by shop id.
            case R.id.tvStoreDetail: {
                if (this.shop != null) {
                    StoreDetailActivity.start(this, this.shop.getId());
                }
                break;
            }
            case R.id.llCallPhone2Store: //拨打电话
                // Checks for a shop phone and the call permission before dialing.
                callShopPhone();
                break;
            case R.id.btnImGet: { //立即领取优惠券
                receiveCoupon();
                break;
            }
        }
    }

    /**
     * Entry point for other screens; the coupon id travels as an int extra under KEY_TICKET_ID.
     */
    public static final void startTicketDetail(Context context, int ticketId) {
        Intent intent = new Intent(context, TicketsDetailActivity.class);
        intent.putExtra(KEY_TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    private void loadTicketDetail() {
        // The id is appended to the path, e.g. ticketId 15 requests /api/coupon/15.
        ApiClient.get(
                "/api/coupon/" + ticketId,
                requestOwner,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String body) {
                        ResponseTicketsDetailEntity responseEntity = JsonUtils.fromJson(body, ResponseTicketsDetailEntity.class);
                        if (responseEntity == null) {
                            // A parse failure and a non-200 code are both routed through
                            // onFailure, so every error ends in a toast plus the retryable error
                            // page.
                            onFailure(new Exception(TicketsDetailActivity.this.getResources().getString(R.string.net_parse_data_error)));
                            return;
                        }
                        if (responseEntity.getCode() != 200) {
                            onFailure(new Exception(responseEntity.getMessage()));
                            return;
                        }
                        // The page is marked complete before binding; with null data the views
                        // keep their current content.
                        TicketsDetailActivity.this.showComplete();
                        if (responseEntity.getData() != null) {
                            bindTicketDetail(responseEntity.getData());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        TicketsDetailActivity.this.toast(e.getMessage());
                        // The error page's button reuses the shared retryListener.
                        showError(TicketsDetailActivity.this.retryListener);
                    }
                });
    }

    private void bindTicketDetail(ResponseTicketsDetailEntity.DataBean data) {
        List<String> pictureList = data.getPictureList();
        // The banner is set only for a non-empty picture list; otherwise it stays as before.
        if (pictureList != null && pictureList.size() > 0) {
            this.setBannerPictures(pictureList);
        }
        ViewUtils.setText(tvTitle, data.getCouponName());
        // The server's favorite state overrides the local flag, so a reload after login shows this
        // user's state.
        isFavorite = data.isUserFavoriteStatus();
        this.refreshFavoriteView();
        //领取人数
        ViewUtils.setText(tvGotNum, "已领" + data.getReceivedCount());
        ViewUtils.setText(tvPrice, String.valueOf(data.getCouponAmount()));
        // Points are computed from the coupon amount; a result of zero hides the points label.
        final int score = PointsUtils.calculatePoints(data.getCouponAmount());
        if (score == 0) {
            ViewUtils.setVisibility(tvScore, View.GONE);
        } else {
            ViewUtils.setVisibility(tvScore, View.VISIBLE);
            ViewUtils.setText(tvScore, "可得" + score + "积分");
        }
        // Stored for navigation, shop detail and phone calls, which all return early while it is
        // null.
        this.shop = data.getShop();
        if (shop != null) {
            ViewUtils.setVisibility(llStoreContainer, View.VISIBLE);
            ViewUtils.setText(tvStoreName, shop.getShopName());
            // Opening and closing times are joined with a dash after the label.
            ViewUtils.setText(tvStoreOpenTime, "营业时间：" + shop.getOpeningTime() + "-" + shop.getClosingTime());
            ViewUtils.setText(tvStorePhone, "商家电话：" + shop.getShopPhone());
            ViewUtils.setText(tvStoreAddress, "商家地址：" + shop.getShopAddress());
        } else {
            ViewUtils.setVisibility(llStoreContainer, View.GONE);
        }
        ViewUtils.setText(tvUserRuleContent, data.getUseRole());
        // Only exactly zero remaining on a limited coupon marks it as sold out; any other case
        // enables the button.
        if (!data.isUnlimitedStatus() && data.getSurplusCount() == 0) {
            ViewUtils.setEnabled(btnImGet, false);
            ViewUtils.setText(btnImGet, "已抢光");
        } else {
            ViewUtils.setEnabled(btnImGet, true);
        }
        // Share content is built only when pictures exist, using the first picture; ticketId 15
        // gives the path pages/index/couponDetail?id=15.
        if (pictureList != null && pictureList.size() > 0) {
            //init share entity
            this.shareContent = new ShareContentWechatMiniProgramEntity(
                    pictureList.get(0),
                    data.getCouponName(),
                    null,
                    "pages/index/couponDetail?id=" + ticketId);
        }
    }

    private void refreshFavoriteView() {
        // Icon, label and text color follow isFavorite; called after each detail load and each
        // confirmed toggle.
        if (isFavorite) {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke);
            ViewUtils.setText(tvLike, "取消收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#FF4646"));
        } else {
            ViewUtils.setImageResource(ivLike, R.drawable.ic_like_stroke_off);
            ViewUtils.setText(tvLike, "收藏");
            ViewUtils.setTextColor(tvLike, Color.parseColor("#CCCCCC"));
        }
    }

    private void setBannerPictures(List<String> pictureList) {
        // Looping autoplay banner: 3000 ms between pages, 1000 ms per scroll, pages created by
        // bannerAdapter.
        bannerView.setIndicatorVisibility(View.VISIBLE)
                .setRoundCorner(0)
                .setIndicatorSliderColor(0xFFFFFFFF, Color.parseColor("#FF4646"))
                .setInterval(3000)
                .setCanLoop(true)
                .setAutoPlay(true)
                .setPageMargin(0)
                .setScrollDuration(1000)
                .setHolderCreator(this.bannerAdapter)
                .create(pictureList);
    }

    @Override
    public void initData() {
        // Reads the id stored by startTicketDetail under KEY_TICKET_ID.
        this.ticketId = getInt(KEY_TICKET_ID);
        // Loading state is shown first so it covers the content until showComplete or showError
        // replaces it.
        this.showLoading();
        this.loadTicketDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check since the banner field may not be bound yet; resumes auto-scrolling while
        // visible.
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the page is not in the foreground.
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tickets_detail;
    }

    @Override
    @RequiresApi(api = 23)
    public void initView() {
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any nonzero scroll offset switches to a solid title bar showing the coupon title
                // and hides the floating back and share buttons; back at the top they return and
                // the bar turns transparent.
                final boolean isHidden = scrollY != 0;
                if (isHidden) {
                    ViewUtils.setVisibility(flBack, View.GONE);
                    ViewUtils.setVisibility(ivShare, View.GONE);
                    getTitleBar().setLeftIcon(R.drawable.arrow_white_left_title);
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.colorMain));
                    getTitleBar().setTitle(ViewUtils.getText(tvTitle));
                } else {
                    ViewUtils.setVisibility(flBack, View.VISIBLE);
                    ViewUtils.setVisibility(ivShare, View.VISIBLE);
                    getTitleBar().setLeftIcon(R.drawable.shape_empty);
                    getTitleBar().setTitle(" ");
                    getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // Title bar right action shares the same content as the floating share icon.
        if (this.shareContent != null) {
            share(this.shareContent, null);
        }
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * This and the following hint methods each pass this page to the matching FragmentHintHelper
     * call.
     */
    @Override
    public void showError(View.OnClickListener retryListener) {
        FragmentHintHelper.showError(this, retryListener);
    }

    @Override
    public void showComplete() {
        FragmentHintHelper.showComplete(this);
    }

    @Override
    public void showLoading() {
        FragmentHintHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        FragmentHintHelper.showEmpty(this);
    }

    @Override
    public void showLoadingAnimation(@RawRes int iconRawId) {
        FragmentHintHelper.showLoadingAnimation(this, iconRawId);
    }

    @Override
    public void showLayout(@DrawableRes int iconId, @StringRes int page, @StringRes int btnId, View.OnClickListener listener) {
        FragmentHintHelper.showLayout(this, iconId, page, btnId, listener);
    }

    @Override
    public void showHintLayout(@DrawableRes int iconId, @StringRes int page, @StringRes int btnId, View.OnClickListener listener) {
        FragmentHintHelper.showHintLayout(this, iconId, page, btnId, listener);
    }

    @Override
    public void showCustomLayout(Drawable iconId, CharSequence page, CharSequence btnId, View.OnClickListener listener) {
        FragmentHintHelper.showCustomLayout(this, iconId, page, btnId, listener);
    }

    private boolean checkCallPermission() {
        // When the permission is missing it starts the request and returns false; dialing then
        // happens only from the permission callback.
        if (!hasCallPermission()) {
            requestCallPermission();
            return false;
        }
        return true;
    }

    private void dialShopPhone() {
        // Builds a tel: URI from the shop phone; shop must be non-null, which callShopPhone checks
        // first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getShopPhone()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without an app that handles the dial intent, a toast is shown instead of starting it.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.show("检测到您的设备无法拨打电话");
        }
    }

    private void showLoginDialog() {
        // Confirming opens the login screen for a result; dismissing leaves the page as is.
        new MessageDialog.Builder(this)
                .setMessage("您还未登录，请先登录。")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        launchLoginForResult();
                    }
                })
                .show();
    }

    private void openLoginForResult() {
        startActivityForResult(LoginActivity.class, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Only the login-OK result reloads the detail, so favorite status is refreshed for
                // the new user.
                if (resultCode == LoginActivity.RESULT_LOGIN_OK) { //登录成功
                    reloadTicketDetail(TicketsDetailActivity.this);
                }
            }
        });
    }

    /**
     * Static wrapper used by RetryClickListener and the login callback; it reloads without showing
     * the loading state first.
     */
    public static void reloadTicketDetail(TicketsDetailActivity activity) {
        activity.loadTicketDetail();
    }

    private void launchLoginForResult() {
        openLoginForResult();
    }

    private void callShopPhone() {
        // Returns silently when no shop is loaded or its phone is empty.
        if (shop == null || TextUtils.isEmpty(shop.getShopPhone())) return;
        if (checkCallPermission())
            dialShopPhone();
    }

    private void bindReceivedTicket(ResponseGetTicketEntity.DataBean bean) {
        // Shows a dialog with the received ticket data from the server.
        new ReceiveTicketDialog.Builder(this)
                .setTicket(bean)
                .show();
    }

    private void showPermissionSettingsDialog() {
        new MessageDialog.Builder(this)
                .setMessage("拨打电话需要您同意拨打电话权限。")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the system permission settings for this app.
                        XXPermissions.gotoPermissionSettings(TicketsDetailActivity.this);
                    }
                })
                .show();
    }

    public boolean hasCallPermission() {
        // Checks only the call-phone permission.
        return XXPermissions.isHasPermission(getActivity(), "android.permission.CALL_PHONE");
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
                            dialShopPhone();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // Any denial, whether or not it is permanent, leads to the settings
                        // dialog.
                        showPermissionSettingsDialog();
                    }
                });
    }
}
