/*
 * Shows the user's profile page: avatar and nickname, coupon and favourite counts, a grid of the
 * user's vehicles, and entries leading to coupons, favourites and the card screen. Each onResume
 * reads login state from UserStore, shows cached values at once, then refreshes them from the
 * server. Every request is bound to the fragment's lifecycle and delivered on the main thread.
 * Vehicles are laid out three to a row with an add tile, and all tiles share one click listener.
 * Dialing runs through a confirmation dialog, reached either directly or after the CALL_PHONE
 * request handled by CallConfirmListener and CallPermissionCallback.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeListEntity;
import com.elrelia.yuzhengtong.http.entity.MineUserEntity;
import com.elrelia.yuzhengtong.project.card.MyCardActivity2;
import com.elrelia.yuzhengtong.project.ebike.activity.EbikeDetailActivity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyCouponActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyLikesActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.dialog.MessageDialog;
import app.traffic.ui.user.UserStore;
import app.main.core.util.ViewUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment<TrafficHomeActivity> {

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;

    @BindView(R.id.tv_nickname)
    public TextView tvNickname;

    @BindView(R.id.tv_coupon_number)
    public TextView tvCouponNumber;

    @BindView(R.id.ll_coupon)
    public LinearLayout llCoupon;

    @BindView(R.id.ll_collect)
    public LinearLayout llCollect;

    @BindView(R.id.tv_collect_number)
    public TextView tvCollectNumber;

    @BindView(R.id.ll_ebike_container)
    public LinearLayout llEbikeContainer;

    @BindView(R.id.ll_ebike_outter_container)
    public LinearLayout llEbikeOutterContainer;

    @BindView(R.id.sb_setting)
    public SettingBar sbSetting;
    @BindView(R.id.sb_help)
    public SettingBar sbHelp;
    @BindView(R.id.sb_aboutus)
    public SettingBar sbAboutus;
    @BindView(R.id.sb_feedback)
    public SettingBar sbFeedback;

    @BindView(R.id.sb_kefu)
    public SettingBar sbKefu;

    /**
     * Static bridge that lets CallPermissionCallback reach the private dialNumber once the
     * permission is granted.
     */
    public static void dialFor(MineFragment fragment, String number) {
        fragment.dialNumber(number);
    }

    public static final MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initTitleBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_fragment_mine;
    }

    @Override
    public void onRightClick(View view) { }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    /**
     * The three ids open different screens, each started from the host activity.
     */
    @OnClick({R.id.ll_coupon, R.id.ll_collect, R.id.sb_city_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon:
                MyCouponActivity.start(getAttachActivity());
                break;
            case R.id.ll_collect:
                MyLikesActivity.start(getAttachActivity());
                break;
            case R.id.sb_city_card:
                MyCardActivity2.start(getAttachActivity());
                break;
        }
    }

    private void initTitleBar() {
        View titleBar = getTitleBar();
        // The cast requires the title bar to sit inside a FrameLayout; any other parent would
        // throw here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)titleBar.getLayoutParams();
        int statusBarHeight = ImmersionBar.getStatusBarHeight(getAttachActivity());
        // Moves the title bar below the status bar by that bar's height, in pixels.
        lp.topMargin = statusBarHeight;
        titleBar.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so logging in or out elsewhere shows up without
        // recreating the fragment.
        refreshUserInfo();
        refreshEbikeSection();
    }

    private void refreshUserInfo() {
        // When logged out, the avatar is reset to the default and both counts are blanked, so
        // stale numbers from a previous user are not shown.
        if (!UserStore.isLoggedIn()) {
            //未登录
            ivAvatar.setImageResource(R.drawable.avatar_default);
            tvNickname.setText("请登录");
            tvCouponNumber.setText("");
            tvCollectNumber.setText("");
        } else {
            //已登录
            ImageLoader.getRequestManager(ivAvatar)
                    .load(UserStore.getAvatar())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .transform(new CircleCrop())
                    .into(ivAvatar);
            tvNickname.setText(UserStore.getNickName());

            // The four requests run in parallel, and each one updates only its own views.
            loadUserProfile();
            loadCouponCount();
            loadCollectCount();
            loadEbikes();
        }
    }

    private void refreshEbikeSection() {
        if (UserStore.isLoggedIn()) {
            // The section is shown before the request; if the vehicle request fails, its error
            // handler hides it again.
            llEbikeOutterContainer.setVisibility(View.VISIBLE);
            loadEbikes();
        } else {
            llEbikeOutterContainer.setVisibility(View.GONE);
        }
    }

    private void loadUserProfile() {
        RxHttp.get("/api/user/center")
                .asClass(MineUserEntity.class)
                .to(RxLife.toMain(this))
                .subscribe((data) -> {
                    // Saving the new avatar and nickname lets the next resume show them
                    // immediately. A failed request is ignored, so the cached values stay on
                    // screen.
                    if (data != null) {
                        ImageLoader.getRequestManager(ivAvatar)
                                .load(data.getAvatarUrl())
                                .placeholder(R.drawable.avatar_default)
                                .error(R.drawable.avatar_default)
                                .circleCrop()
                                .into(ivAvatar);
                        UserStore.saveAvatar(data.getAvatarUrl());
                        UserStore.saveNickName(data.getNickName());
                        ViewUtils.setText(tvNickname, data.getNickName());
                    }
                }, (throwable) -> {
                });

    }

    private void loadCouponCount() {
        RxHttp.get("/api/coupon/code/count")
                .asClass(Integer.class)
                .to(RxLife.toMain(this))
                .subscribe((val) -> {
                    // A count of 3 is shown as "3张待消费". Failures leave the field as it was.
                    ViewUtils.setText(tvCouponNumber, val + "张待消费");
                }, (throwable) -> {
                });
    }

    private void loadCollectCount() {
        RxHttp.get("/api/user/favorite/count")
                .asClass(Integer.class)
                .to(RxLife.toMain(this))
                .subscribe((val) -> {
                    // A count of 5 is shown as "5个". Failures leave the field as it was.
                    ViewUtils.setText(tvCollectNumber, val + "个");
                }, (throwable) -> {
                });
    }

    private void loadEbikes() {
        // The loading dialog is closed in both the success and the error handler.
        showDialog();

        RxHttp.get("/api/vehicle/list") //车辆列表
                .asList(EbikeListEntity.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> {
                    hideDialog();

                    // Clears earlier rows so that repeated loads on resume do not stack
                    // duplicates.
                    llEbikeContainer.removeAllViews();

                    // With no vehicles there is one row, and only its first slot holds the add
                    // tile.
                    if (list.size() == 0) {
                        //添加新车辆
                        View row = LayoutInflater.from(getAttachActivity())
                                .inflate(R.layout.mine_layout_ebike, llEbikeContainer, false);

                        ImageView iv1 = row.findViewById(R.id.iv_ebike_image_1);
                        iv1.setImageResource(R.drawable.mine_ic_add_ebike);

                        TextView tvNumber1 = row.findViewById(R.id.tv_ebike_number_1);
                        tvNumber1.setText("添加车辆");

                        LinearLayout ebike1 = row.findViewById(R.id.ll_ebike_1);
                        // The empty entity marks the add tile; the click listener treats an id of
                        // 0 as "add".
                        ebike1.setTag(new EbikeListEntity());
                        ebike1.setOnClickListener(ebikeClickListener);

                        llEbikeContainer.addView(row);

                    } else {
                        int index = 0;
                        // Each pass fills one row of up to three slots. A row that runs out of
                        // vehicles puts the add tile in its first free slot and leaves the loop.
                        // Traces: 1 vehicle gives item plus add tile in slot 2; 2 give items plus
                        // add in slot 3; 4 give a full row, then a row with item plus add in slot
                        // 2.
                        while(index < list.size()) {
                            View row = LayoutInflater.from(getAttachActivity())
                                    .inflate(R.layout.mine_layout_ebike, llEbikeContainer, false);

                            // The row is added before it is filled, so an early break still leaves
                            // it on screen.
                            llEbikeContainer.addView(row);

                            EbikeListEntity item = list.get(index);
                            ImageView iv1 = row.findViewById(R.id.iv_ebike_image_1);
                            ImageLoader.getRequestManager(iv1)
                                    .load(item.getPhotoUrl())
                                    .placeholder(R.drawable.home_ic_ebike_default_placeholder)
                                    .error(R.drawable.home_ic_ebike_default_placeholder)
                                    .transform(new CircleCrop())
                                    .into(iv1);
                            TextView tx1 = row.findViewById(R.id.tv_ebike_number_1);
                            tx1.setText(item.getPlateNumber());

                            LinearLayout ebike1 = row.findViewById(R.id.ll_ebike_1);
                            ebike1.setTag(item);
                            ebike1.setOnClickListener(ebikeClickListener);

                            ++index;
                            if (index < list.size()) {
                                item = list.get(index);
                                ImageView iv2 = row.findViewById(R.id.iv_ebike_image_2);
                                ImageLoader.getRequestManager(iv2)
                                        .load(item.getPhotoUrl())
                                        .placeholder(R.drawable.home_ic_ebike_default_placeholder)
                                        .error(R.drawable.home_ic_ebike_default_placeholder)
                                        .transform(new CircleCrop())
                                        .into(iv2);

                                TextView tx2 = row.findViewById(R.id.tv_ebike_number_2);
                                tx2.setText(item.getPlateNumber());

                                LinearLayout ebike2 = row.findViewById(R.id.ll_ebike_2);
                                ebike2.setTag(item);
                                ebike2.setOnClickListener(ebikeClickListener);

                                ++index;
                                if (index < list.size()) {
                                    item = list.get(index);
                                    ImageView iv3 = row.findViewById(R.id.iv_ebike_image_3);
                                    ImageLoader.getRequestManager(iv3)
                                            .load(item.getPhotoUrl())
                                            .placeholder(R.drawable.home_ic_ebike_default_placeholder)
                                            .error(R.drawable.home_ic_ebike_default_placeholder)
                                            .transform(new CircleCrop())
                                            .into(iv3);

                                    TextView tx3 = row.findViewById(R.id.tv_ebike_number_3);
                                    tx3.setText(item.getPlateNumber());

                                    LinearLayout ebike3 = row.findViewById(R.id.ll_ebike_3);
                                    ebike3.setTag(item);
                                    ebike3.setOnClickListener(ebikeClickListener);

                                    // When the last vehicle lands in a third slot (for example,
                                    // sizes 3 or 6), the row has no free slot, so a new row is
                                    // added whose first slot is the add tile.
                                    if (index == list.size() - 1 && list.size() % 3 == 0) {
                                        //添加新车辆
                                        row = LayoutInflater.from(getAttachActivity())
                                                .inflate(R.layout.mine_layout_ebike, llEbikeContainer, false);

                                        llEbikeContainer.addView(row);

                                        ImageView ivLast = row.findViewById(R.id.iv_ebike_image_1);
                                        ivLast.setImageResource(R.drawable.mine_ic_add_ebike);

                                        TextView tvLast = row.findViewById(R.id.tv_ebike_number_1);
                                        tvLast.setText("添加车辆");

                                        LinearLayout ebikeLast = row.findViewById(R.id.ll_ebike_1);
                                        ebikeLast.setTag(new EbikeListEntity());
                                        ebikeLast.setOnClickListener(ebikeClickListener);

                                        break;
                                    }
                                } else {
                                    ImageView nullPlaceHolder = row.findViewById(R.id.iv_ebike_image_3);
                                    nullPlaceHolder.setImageResource(R.drawable.mine_ic_add_ebike);

                                    TextView tx3 = row.findViewById(R.id.tv_ebike_number_3);
                                    tx3.setText("添加车辆");

                                    LinearLayout ebike3 = row.findViewById(R.id.ll_ebike_3);
                                    ebike3.setTag(new EbikeListEntity());
                                    ebike3.setOnClickListener(ebikeClickListener);

                                    break;
                                }
                            } else {
                                ImageView nullPlaceHolder2 = row.findViewById(R.id.iv_ebike_image_2);
                                nullPlaceHolder2.setImageResource(R.drawable.mine_ic_add_ebike);

                                TextView nullTx2 = row.findViewById(R.id.tv_ebike_number_2);
                                nullTx2.setText("添加车辆");

                                LinearLayout nullEbike2 = row.findViewById(R.id.ll_ebike_2);
                                nullEbike2.setTag(new EbikeListEntity());
                                nullEbike2.setOnClickListener(ebikeClickListener);

                                break;
                            }

                            // Skips past the third slot's item so that the next row starts at the
                            // following vehicle.
                            ++index;
                        }
                    }

                }, (t) -> {
                    hideDialog();
                    toast(t.getMessage());
                    // On failure, the error message is toasted and the whole vehicle section is
                    // hidden.
                    llEbikeOutterContainer.setVisibility(View.GONE);
                });

    }

    public View.OnClickListener ebikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tile carries its EbikeListEntity as its tag; views without one are ignored.
            Object tag = v.getTag();
            if (tag == null) { return; }
            if (tag instanceof EbikeListEntity) {
                EbikeListEntity item = (EbikeListEntity) tag;
                // An id of 0 marks the add tile. Real vehicles open their detail screen by id.
                if (item.getId() == 0L) {
                    //添加新车辆
                    MessageDialog.MessageDialogBuilder messageDialogBuilder =
                    new MessageDialog.MessageDialogBuilder(getAttachActivity()).setTitle("车辆上牌")
                            .setMessage("前往上牌站点为车辆上牌后，即可在应用内享受服务")
                            .setListener(new MessageDialog.MessageListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming switches the host activity to its page at index
                                    // 1.
                                    getAttachActivity().setCurrentPage(1);
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                    messageDialogBuilder.show();
                } else {
                    //车辆详情
                    EbikeDetailActivity.start(getAttachActivity(), item.getId());
                }
            }
        }
    };

    private void dialWithPermission(String number) {
        // With the permission already held, it goes straight to the dial confirmation. Otherwise
        // it first explains why it is needed, and CallConfirmListener requests it.
        if (XXPermissions.hasPermission(getAttachActivity(), "android.permission.CALL_PHONE")) {
            //拨打电话
            dialNumber(number);
        } else {
            MessageDialog.MessageDialogBuilder messageDialogBuilder =
                    new MessageDialog.MessageDialogBuilder(getAttachActivity()).setTitle("拨打电话")
                    .setMessage("拨打电话需要您同意拨打电话权限。")
                            .setListener(new CallConfirmListener(this, number));
            messageDialogBuilder.show();
        }
    }

    private void dialNumber(String number) {
        // Builds a prompt with the number shown in red, for example "您确定拨打" followed by the number
        // and "?".
        Spanned msg = Html.fromHtml("您确定拨打<font color='#DD3830'>"+number+"</font>?");
        MessageDialog.MessageDialogBuilder messageDialogBuilder =
                new MessageDialog.MessageDialogBuilder(getAttachActivity()).setTitle("拨打电话")
                        .setMessage(msg)
                        .setListener(new MessageDialog.MessageListener() {
                            @Override
                            public void onConfirm() {
                                // ACTION_DIAL with a tel: URI opens the dialer with the number
                                // filled in but does not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //验证是否有拨打电话应用可以处理
                                if(intent.resolveActivity(getAttachActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                } else {
                                    ToastUtils.show("检测到您的设备无法拨打电话");
                                }
                            }

                            @Override
                            public void onCancel() {
                                //取消
                            }
                        });
        messageDialogBuilder.show();
    }
}
