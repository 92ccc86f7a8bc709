/*
 * Runs the account page. Each resume fills the header either from the server or with logged-out
 * defaults, then reloads page one of the notice banner. Click handlers route to the account
 * screens, and most entries send logged-out users to login. Calling the service number starts in
 * callServicer, then goes either straight to showDialConfirm or through the explanation dialog,
 * DialConfirmListener and CallPermissionCallback, which come back in through the static
 * confirmDial. Both network loads are bound to this fragment's lifecycle through RxLife and write
 * into the bound views on the main thread.
 */
package com.elrelia.yuzhengtong.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.MineUserEntity;
import com.elrelia.yuzhengtong.http.entity.NoticeEntity;
import com.elrelia.yuzhengtong.project.card.MyCardActivity2;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.score.ScoreHomeActivity;
import com.elrelia.yuzhengtong.project.user.activity.GoodsCartActivity;
import com.elrelia.yuzhengtong.project.user.activity.LoginActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyLikesActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.project.user.activity.SettingActivity;
import com.elrelia.yuzhengtong.widget.MoudleView;
import com.elrelia.yuzhengtong.widget.XCollapsingToolbarLayout;
import com.elrelia.yuzhengtong.widget.textbanner.TextBannerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.dialog.MessageDialog;
import app.traffic.ui.user.UserStore;
import app.traffic.ui.message.MessageRouter;
import app.common.core.widget.banner.BannerItem;
import app.common.core.widget.banner.OnBannerItemClickListener;
import com.rxjava.rxlife.RxLife;

import app.main.core.util.ViewUtils;

import rxhttp.RxHttp;

/**
 * desc   : 我的页面
 */
public class MineFragment extends BaseFragment<MainActivity>
        implements XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Views injected by ButterKnife from fragment_mine; they are only usable after binding, which
     * happens before initView and onResume touch them.
     */
    @BindView(R.id.ctl_home_bar)
    public XCollapsingToolbarLayout ctlHomeBar;
    @BindView(R.id.tb_home_title)
    public Toolbar tbHomeTitle;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_message)
    public ImageView ivMessage;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_login_flag)
    public TextView tvLoginFlag;
    /**
     * These four counters are reset to "0" on logout in onResume and replaced with server totals
     * in loadUserInfo.
     */
    @BindView(R.id.tv_card_ticket_count)
    public TextView tvCardTicketCount;
    @BindView(R.id.ll_card_ticket)
    public LinearLayout llCardTicket;
    @BindView(R.id.tv_collection_count)
    public TextView tvCollectionCount;
    @BindView(R.id.ll_collection)
    public LinearLayout llCollection;
    @BindView(R.id.tv_score_count)
    public TextView tvScoreCount;
    @BindView(R.id.ll_score)
    public LinearLayout llScore;
    @BindView(R.id.tv_shopcart_count)
    public TextView tvShopcartCount;
    @BindView(R.id.ll_shopcart)
    public LinearLayout llShopcart;
    @BindView(R.id.mv_non_pay)
    public MoudleView mvNonPay;
    @BindView(R.id.mv_transport)
    public MoudleView mvTransport;
    @BindView(R.id.mv_evaluate)
    public MoudleView mvEvaluate;
    @BindView(R.id.mv_after_sale)
    public MoudleView mvAfterSale;
    @BindView(R.id.ll_login)
    public LinearLayout llLogin;
    @BindView(R.id.banner_text)
    public TextBannerView bannerText;
    @BindView(R.id.sb_setting)
    public SettingBar sbSetting;
    @BindView(R.id.sb_authentication_manage)
    public SettingBar sbAuthenticationManage;
    @BindView(R.id.sb_input_manage)
    public SettingBar sbInputManage;
    @BindView(R.id.sb_about_us)
    public SettingBar sbAboutUs;
    @BindView(R.id.sb_shopcart)
    public SettingBar sbShopcart;
    @BindView(R.id.sb_score_market)
    public SettingBar sbScoreMarket;
    @BindView(R.id.sb_city_card)
    public SettingBar sbCityCard;
    @BindView(R.id.sb_open_market)
    public SettingBar sbOpenMarket;
    @BindView(R.id.sb_advance)
    public SettingBar sbAdvance;
    @BindView(R.id.sb_call_servicer)
    public SettingBar sbCallServicer;

    /**
     * Creates the fragment with no arguments, because all page state is loaded at resume time and
     * nothing is passed in.
     */
    public static final MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        return mineFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Pads the toolbar by the status bar height, so the title clears the status bar when the
        // page draws under it.
        ImmersionBar.setTitleBar(getAttachActivity(), tbHomeTitle);

        // The fragment itself receives scrim changes in onScrimsStateChange to show or hide the
        // title.
        ctlHomeBar.setOnScrimsListener(this);

        bannerText.setItemOnClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(BannerItem item, int position) {
                // The banner holds the NoticeEntity list set by loadBulletins; any other item type
                // is ignored.
                if (!(item instanceof NoticeEntity)) {
                    return;
                }
                NoticeEntity item1 = (NoticeEntity) item;
                // Jump type 1 opens the notice URL in the in-app browser, but only when a URL is
                // present. Type 2 hands the notice's id, title, Android path and extra params to
                // MessageRouter. Other types do nothing.
                if (item1.getJumpType() == 1) {
                    if (!TextUtils.isEmpty(item1.getJumpUrl())) {
                        BrowserActivity.start(getAttachActivity(), item1.getJumpUrl());
                    }
                } else if (item1.getJumpType() == 2) {
                    MessageRouter.startMessageActivity(getAttachActivity(), item1.getId(), item1.getTitle(), item1.getAndroidPath(), item1.getAddParams());
                }

            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from login, logout or settings updates the
        // header. The cached nickname is shown at once and loadUserInfo may overwrite it.
        if (UserStore.isLoggedIn()) {
            tvLoginFlag.setText(UserStore.getNickName());
            loadUserInfo();
        } else {
            // Logged out: placeholder text ("not logged in"), the default avatar and zero counts
            // clear any data left from an earlier session.
            ViewUtils.setText(tvLoginFlag, "未登录");
            ViewUtils.setImageResource(ivAvatar, R.drawable.avatar_default);
            ViewUtils.setText(tvCardTicketCount, "0");
            ViewUtils.setText(tvCollectionCount, "0");
            ViewUtils.setText(tvScoreCount, "0");
            ViewUtils.setText(tvShopcartCount, "0");
        }

        // Bulletins load whether or not the user is logged in.
        loadBulletins();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // The title is visible only while the collapsing layout reports its scrim shown, and is
        // GONE otherwise, so it takes no space.
        if (shown) {
            ViewUtils.setVisibility(tvTitle, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(tvTitle, View.GONE);
        }
    }

    @OnClick({R.id.iv_message, R.id.ll_login, R.id.ll_card_ticket, R.id.ll_collection, R.id.ll_score, R.id.ll_shopcart, R.id.tv_all_order, R.id.mv_non_pay, R.id.mv_transport, R.id.mv_evaluate, R.id.mv_after_sale, R.id.sb_setting, R.id.sb_authentication_manage, R.id.sb_input_manage, R.id.sb_about_us, R.id.sb_shopcart, R.id.sb_score_market, R.id.sb_city_card, R.id.sb_open_market, R.id.sb_advance, R.id.sb_call_servicer})
    public void onViewClicked(View view) {
        // Most account entries follow one pattern: open the screen when logged in, otherwise open
        // LoginActivity. Paired ids share a case, so the header counter and the settings bar for
        // score or cart lead to the same screen.
        switch (view.getId()) {
            case R.id.iv_message:
                // Switches MainActivity's tab instead of starting an activity.
                getAttachActivity().switchFragment(MainActivity.TAB_MESSAGE, null);
                break;
            case R.id.ll_login:
                // For the header row, a logged-in user goes to settings and a guest goes to login.
                if (UserStore.isLoggedIn()) {
                    SettingActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.ll_card_ticket:
                if (UserStore.isLoggedIn()) {
                    MyCouponActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.ll_collection:
                if (UserStore.isLoggedIn()) {
                    MyLikesActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.ll_score:
            case R.id.sb_score_market:
                if (UserStore.isLoggedIn()) {
                    ScoreHomeActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.ll_shopcart:
            case R.id.sb_shopcart:
                if (UserStore.isLoggedIn()) {
                    GoodsCartActivity.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.tv_all_order:
            // "All orders" and the unpaid module open the same tab, TAB_UNPAID. The other modules
            // map one-to-one to the waiting-receive, completed and refund tabs.
            case R.id.mv_non_pay:
                if (UserStore.isLoggedIn()) {
                    MyOrderActivity.start(getAttachActivity(), MyOrderActivity.TAB_UNPAID);
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.mv_transport:
                if (UserStore.isLoggedIn()) {
                    MyOrderActivity.start(getAttachActivity(), MyOrderActivity.TAB_WAITING_RECEIVE);
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.mv_evaluate:
                if (UserStore.isLoggedIn()) {
                    MyOrderActivity.start(getAttachActivity(), MyOrderActivity.TAB_COMPLETED);
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.mv_after_sale:
                if (UserStore.isLoggedIn()) {
                    MyOrderActivity.start(getAttachActivity(), MyOrderActivity.TAB_REFUND);
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
            case R.id.sb_setting:
                // Settings opens without any login check, unlike the account entries.
                SettingActivity.start(getAttachActivity());
                break;
            case R.id.sb_authentication_manage:
                break;
            case R.id.sb_input_manage:
                break;
            case R.id.sb_about_us:
                // The about page is a server-hosted HTML path appended to the base URL.
                BrowserActivity.start(getAttachActivity(), Url.BASE_URL + "/html/base/about");
                break;
            case R.id.sb_advance:
                break;
            case R.id.sb_call_servicer:
                // The fixed service number goes through the permission-aware dial flow.
                callServicer("400000000");
                break;
            case R.id.sb_city_card:
                if (UserStore.isLoggedIn()) {
                    MyCardActivity2.start(getAttachActivity());
                } else {
                    LoginActivity.start(getAttachActivity());
                }
                break;
        }

    }

    // 已有拨号权限时直接确认拨号，否则先说明用途再申请权限
    private void callServicer(final String number) {
        // The explanation dialog's listener keeps a reference to this fragment and the number, so
        // the flow can resume after the permission request.
        if (XXPermissions.hasPermission(getAttachActivity(), "android.permission.CALL_PHONE")) {
            showDialConfirm(number);
        } else {
            new MessageDialog.MessageDialogBuilder(getAttachActivity())
                    .setTitle("拨打电话")
                    .setMessage("拨打电话需要您同意拨打电话权限。")
                    .setListener(new DialConfirmListener(this, number))
                    .show();
        }
    }

    private void showDialConfirm(final String phone) {
        // The number is concatenated into HTML and rendered colored inside the question text.
        Spanned confirmStr = Html.fromHtml("您确定拨打<font color='#DD3830'>" + phone + "</font>?");
        new MessageDialog.MessageDialogBuilder(getAttachActivity())
                .setTitle("拨打电话")
                .setMessage(confirmStr)
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call. NEW_TASK is set on the intent before it is started.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no app can handle the dial intent, a toast is shown instead of
                        // starting the activity, so startActivity is not called with an unresolved
                        // intent.
                        if (intent.resolveActivity(getAttachActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtils.show("检测到您的设备无法拨打电话");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Static entry point that lets CallPermissionCallback, in another class, reach the private
     * showDialConfirm once the permission is granted.
     */
    public static void confirmDial(MineFragment fragment, String phone) {
        fragment.showDialConfirm(phone);
    }

    private void loadUserInfo() {
        // Requests the user center summary. RxLife.toMain delivers the result on the main thread
        // and drops it once this fragment's lifecycle ends, so the view writes below do not
        // outlive the page.
        RxHttp.get("/api/user/center")
                .asClass(MineUserEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(config -> {
                    // A null body leaves the header as onResume set it, with the cached nickname
                    // and the existing counters.
                    if (config != null) {
                        // Loads the avatar as a circle, using the default drawable while loading
                        // and on failure, and caches the URL in UserStore for other screens.
                        ImageLoader.getRequestManager(ivAvatar)
                                .load(config.getAvatarUrl())
                                .placeholder(R.drawable.avatar_default)
                                .error(R.drawable.avatar_default)
                                .circleCrop()
                                .into(ivAvatar);
                        UserStore.saveAvatar(config.getAvatarUrl());
                        ViewUtils.setText(tvLoginFlag, config.getNickName());
                        // Each total is converted to text; for example a coupon total of 3 shows
                        // "3" in the card/ticket counter.
                        ViewUtils.setText(tvCardTicketCount, String.valueOf(config.getCouponTotal()));
                        ViewUtils.setText(tvCollectionCount, String.valueOf(config.getFavoritesTotal()));
                        ViewUtils.setText(tvScoreCount, String.valueOf(config.getPoints()));
                        ViewUtils.setText(tvShopcartCount, String.valueOf(config.getCartTotal()));

                    }
                }, throwable -> {

                });
    }

    private void loadBulletins() {
        // Always fetches only page 1 of the bulletins. The list is replaced on each resume, not
        // appended.
        RxHttp.postJson("/api/user/bulletin/list").add("pageNumber", 1)
                .asPageList(NoticeEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(page -> {
                    // An empty page returns early, so the banner keeps whatever items it already
                    // showed.
                    if (page.isEmpty()) {
                        return;
                    }
                    bannerText.setDatas(page.getList());
                }, throwable -> {

                });
    }
}
