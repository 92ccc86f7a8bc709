/*
 * Points home screen that loads the user's points summary from /api/user/points and draws it: the
 * sign-in day count, a seven-slot weekly check-in strip, the balance, the sign-in button state and
 * a four-column grid of redeemable goods. Sign-in and share each POST to their own endpoint and,
 * on success, call requestData again, so the screen is redrawn from server state instead of being
 * patched locally. The shareDone flag comes from each summary and decides whether a finished share
 * also requests share points. The summary callback indexes dayViews, so it relies on initView
 * having built that list before the first response arrives.
 */
package com.elrelia.yuzhengtong.project.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyShareActivity;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.GoodsEntity;
import com.elrelia.yuzhengtong.http.entity.ScoreMineEntity;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.elrelia.yuzhengtong.project.locallive.LocalLiveActivity;
import com.elrelia.yuzhengtong.project.market.activity.GoodsDetailActivity;
import com.elrelia.yuzhengtong.project.market.activity.MarketActivity;
import com.rxjava.rxlife.RxLife;

import app.main.ImageLoader;
import app.share.model.ShareCallback;
import app.main.core.util.ViewUtils;

import java.util.ArrayList;

import rxhttp.RxHttp;

public class ScoreHomeActivity extends MyShareActivity {

    /**
     * Guards the share-points request, which is sent only while this is false. It is set from
     * isShareToday on every summary load and to true after a successful share request.
     */
    boolean shareDone = false;

    /**
     * Seven icon pairs, Monday to Sunday, in the same order as the server's checkinStatusList:
     * entry i of that list drives dayViews.get(i).
     */
    ArrayList<DayIconPair> dayViews;
    @BindView(R.id.ivMonGold)
    ImageView ivMonGold;
    @BindView(R.id.ivMonDot)
    ImageView ivMonDot;
    @BindView(R.id.ivTueGold)
    ImageView ivTueGold;
    @BindView(R.id.ivTueDot)
    ImageView ivTueDot;
    @BindView(R.id.ivWedGold)
    ImageView ivWedGold;
    @BindView(R.id.ivWedDot)
    ImageView ivWedDot;
    @BindView(R.id.ivThuGold)
    ImageView ivThuGold;
    @BindView(R.id.ivThuDot)
    ImageView ivThuDot;
    @BindView(R.id.ivFriGold)
    ImageView ivFriGold;
    @BindView(R.id.ivFriDot)
    ImageView ivFriDot;
    @BindView(R.id.ivSatGold)
    ImageView ivSatGold;
    @BindView(R.id.ivSatDot)
    ImageView ivSatDot;
    @BindView(R.id.ivSunDot)
    ImageView ivSunDot;
    @BindView(R.id.tvSignInStatus)
    TextView tvSignInStatus;
    @BindView(R.id.btnSignIn)
    Button btnSignIn;
    @BindView(R.id.tvSignInDays)
    TextView tvSignInDays;
    @BindView(R.id.tvShareStatus)
    TextView tvShareStatus;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;

    /**
     * Created in initView; requestData null-checks it before pushing goods into it.
     */
    ScoreGoodsAdapter goodsAdapter;
    @BindView(R.id.llGoodsModule)
    LinearLayout llGoodsModule;
    @BindView(R.id.tvGoodsMore)
    TextView tvGoodsMore;
    @BindView(R.id.llScoreRecord)
    LinearLayout llScoreRecord;
    @BindView(R.id.tvScoreRules)
    TextView tvScoreRules;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.llScoreMarket)
    LinearLayout llScoreMarket;
    @BindView(R.id.llScoreBus)
    LinearLayout llScoreBus;

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, ScoreHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_home;
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    public void initView() {
        // The order must match the server list, which starts with Monday. Sunday has only a dot
        // view, so its gold slot is null.
        dayViews = new ArrayList<>();
        dayViews.add(new DayIconPair(ivMonGold, ivMonDot));
        dayViews.add(new DayIconPair(ivTueGold, ivTueDot));
        dayViews.add(new DayIconPair(ivWedGold, ivWedDot));
        dayViews.add(new DayIconPair(ivThuGold, ivThuDot));
        dayViews.add(new DayIconPair(ivFriGold, ivFriDot));
        dayViews.add(new DayIconPair(ivSatGold, ivSatDot));
        dayViews.add(new DayIconPair(null, ivSunDot));

        rvGoods.setLayoutManager(new GridLayoutManager(this, 4));
        rvGoods.setAdapter(goodsAdapter = new ScoreGoodsAdapter());
        // A tap opens the detail page for the goods id at the tapped position.
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GoodsEntity goods = goodsAdapter.getItem(position);
                GoodsDetailActivity.start(ScoreHomeActivity.this, goods.getId());
            }
        });
    }

    @OnClick({R.id.tvShareStatus, R.id.llGoGoodsMarket, R.id.tvGoodsMore, R.id.llScoreRecord, R.id.btnSignIn, R.id.llScoreMarket, R.id.llScoreBus, R.id.tvScoreRules, R.id.llGetTickets})
    public void onViewClicked(View view) {
        // llScoreMarket and tvGoodsMore share a case, so both open the points goods list.
        switch (view.getId()) {
            case R.id.tvShareStatus:
                // The toast shows on every successful share, but submitShare runs only while
                // shareDone is false, so repeat shares on the same day send no second points
                // request.
                shareWeb(new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        toast("分享成功");
                        if (!shareDone) {
                            submitShare(ScoreHomeActivity.this);
                        }
                    }
                });
                break;
            case R.id.btnSignIn:
                requestCheckIn();
                break;
            case R.id.llScoreMarket:
            case R.id.tvGoodsMore:
                startActivity(ScoreMarketGoodsListActivity.class);
                break;
            case R.id.llGetTickets:
                LocalLiveActivity.start(this);
                break;
            case R.id.llGoGoodsMarket:
                MarketActivity.start(this);
                break;
            case R.id.llScoreRecord:
                startActivity(ScoreRecordActivity.class);
                break;
            case R.id.tvScoreRules:
                // The rules page is built from the base URL and shown in the in-app browser.
                BrowserActivity.start(this, Url.BASE_URL + "/html/base/integral-rule");
                break;
        }
    }

    /**
     * Shows the progress dialog and POSTs the check-in, reading the reply only as a String.
     * RxLife.toMain ties the request to this activity's lifecycle and delivers the result on the
     * main thread. On success it reloads the summary so the count, the strip and the button match
     * the server. On failure it toasts the error message.
     */
    private void requestCheckIn() {
        showDialog();
        RxHttp.postJson("/api/user/checkin")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    hideDialog();
                    toast("签到成功");
                    requestData();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * Static entry point that runs the private share request on the given activity.
     */
    public static void submitShare(ScoreHomeActivity activity) {
        activity.requestShare();
    }

    /**
     * On success this reloads the summary and marks the share done. The reload is asynchronous, so
     * shareDone is true at first and is later overwritten by the server's isShareToday.
     */
    private void requestShare() {
        showDialog();
        RxHttp.postJson("/api/user/points/share")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    hideDialog();
                    requestData();
                    shareDone = true;
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });
    }

    /**
     * Fetches the summary and redraws every part of the screen from it. A failure only hides the
     * dialog and toasts, so the views keep their previous content.
     */
    private void requestData() {
        showDialog();
        RxHttp.get("/api/user/points")
                .asClass(ScoreMineEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(entity -> {
                    hideDialog();
                    //签到数据
                    ViewUtils.setText(tvSignInDays, Html.fromHtml("已签到" + "<font color=\"#FED74F\">" + entity.getCheckinCount() + "</font>" + "天"));
                    if (entity.getCheckinStatusList() != null) {
                        int size = entity.getCheckinStatusList().size();
                        for (int i = 0; i < entity.getCheckinStatusList().size(); i++) {
                            boolean state = entity.getCheckinStatusList().get(i);
                            // Entries past index 6 are ignored by the size check. A list shorter
                            // than seven leaves the later days as they were.
                            if (i < dayViews.size()) dayViews.get(i).setDayState(state);
                        }
                    }
                    //积分
                    ViewUtils.setText(tvScore, String.valueOf(entity.getPoints()));
                    updateSignInButton(entity.isCheckinToday());
                    //商品
                    if (entity.getGoodsList() != null && entity.getGoodsList().size() > 0) {
                        ViewUtils.setVisibility(llGoodsModule, View.VISIBLE);
                        if (goodsAdapter != null) {
                            goodsAdapter.setNewData(entity.getGoodsList());
                        }
                    } else {
                        ViewUtils.setVisibility(llGoodsModule, View.GONE);
                        if (goodsAdapter != null) {
                            goodsAdapter.setNewData(new ArrayList<>());
                        }
                    }
                    // Refreshed from the server on every load, so a share done elsewhere today
                    // also suppresses the share-points request.
                    shareDone = entity.isShareToday();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());

                });
    }

    /**
     * When checked in, the button reads 已签到 and is disabled, and the status text turns grey.
     * Otherwise the button is enabled and the status reads 未签到 in red.
     */
    private void updateSignInButton(boolean todayChecked) {
        if (todayChecked) {
            ViewUtils.setText(btnSignIn, "已签到");
            ViewUtils.setEnabled(btnSignIn, false);
            ViewUtils.setText(tvSignInStatus, "已签到");
            ViewUtils.setTextColor(tvSignInStatus, Color.parseColor("#CCCCCC"));
        } else {
            ViewUtils.setText(btnSignIn, "签到");
            ViewUtils.setEnabled(btnSignIn, true);
            ViewUtils.setText(tvSignInStatus, "未签到");
            ViewUtils.setTextColor(tvSignInStatus, Color.parseColor("#FF4646"));
        }
    }

    /**
     * Holds the gold-coin and dot icons for one weekday.
     */
    public class DayIconPair {
        ImageView goldIcon;
        ImageView dotIcon;

        public DayIconPair(ImageView goldIcon, ImageView dotIcon) {
            this.goldIcon = goldIcon;
            this.dotIcon = dotIcon;
        }

        /**
         * True shows the coloured coin and point drawables; false shows the grey coin and the
         * unfocused point.
         */
        public void setDayState(boolean state) {
            if (state) {
                ViewUtils.setImageResource(goldIcon, R.drawable.ic_signin_goldcoin);
                ViewUtils.setImageResource(dotIcon, R.drawable.ic_signin_point);
            } else {
                ViewUtils.setImageResource(goldIcon, R.drawable.ic_signin_goldcoin_gray);
                ViewUtils.setImageResource(dotIcon, R.drawable.ic_signin_point_unfocus);
            }
        }
    }

    /**
     * Grid cell for one redeemable item: a center-cropped poster above a price label.
     */
    public class ScoreGoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

        public ScoreGoodsAdapter() {
            super(R.layout.recycler_score_item_simple_goods);
        }

        @Override
        public void convert(BaseViewHolder holder, GoodsEntity entity) {
            //封面
            ImageView coverView = holder.findView(R.id.ivGoodsCover);
            ImageLoader.with(coverView)
                    .load(entity.getGoodsPosterUrl())
                    .centerCrop()
                    .into(coverView);
            //标题
            TextView titleView = holder.findView(R.id.tvTitle);
            // The label is the points followed by 积分, with + ￥ and the price added only for a
            // non-zero sale price. For example, 100 points with a zero price gives just 100积分.
            StringBuffer sb = new StringBuffer();
            sb.append(entity.getPoints());
            sb.append("积分");
            if (entity.getSalePrice() != 0) {
                sb.append('+');
                sb.append('￥');
                sb.append(entity.getSalePrice());
            }
            ViewUtils.setText(titleView, sb.toString());

        }
    }
}
