/*
 * Builds the nearby tab of MainActivity. After the base fragment binds the views below, initData
 * posts a slide-list request. On the main thread, it either passes a non-empty list to the banner
 * pager or hides the banner when the reply is empty or the request fails. The pager draws each
 * page through bannerAdapter, which inflates item_banner and hands each page to a BannerViewHolder
 * that loads the poster image. One click method covers eleven view ids, and two of them start
 * activities.
 */
package com.elrelia.yuzhengtong.project;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.BannerPageEntity;
import com.elrelia.yuzhengtong.project.nearby.AreaNoticeActivity;
import com.elrelia.yuzhengtong.project.nearby.NewInputActivity;
import com.elrelia.yuzhengtong.widget.MoudleView;
import com.zhpan.bannerview.BannerViewPager;

import app.main.ImageLoader;
import app.main.core.base.BaseFragment;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.List;

import rxhttp.RxHttp;

/**
 * desc   : 近周
 */
public class NearbyFragment extends BaseFragment<MainActivity> {

    /**
     * Creates the fragment with no arguments; no Bundle is attached.
     */
    public static final NearbyFragment newInstance() {
        NearbyFragment fragment = new NearbyFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    /**
     * ButterKnife fills these fields from the layout named in getLayoutId, so each id must exist
     * in fragment_nearby and the fields stay null until binding has run.
     */
    @BindView(R.id.tv_authentication_name)
    public TextView tvAuthenticationName;
    @BindView(R.id.ll_open_door)
    public LinearLayout llOpenDoor;
    @BindView(R.id.btn_open_door_record)
    public Button btnOpenDoorRecord;
    @BindView(R.id.btn_my_key)
    public Button btnMyKey;
    @BindView(R.id.banner_view)
    public BannerViewPager bannerView;
    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.mv_input)
    public MoudleView mvInput;
    @BindView(R.id.mv_visitor)
    public MoudleView mvVisitor;
    @BindView(R.id.mv_fee)
    public MoudleView mvFee;
    @BindView(R.id.mv_report)
    public MoudleView mvReport;
    @BindView(R.id.mv_fix)
    public MoudleView mvFix;
    @BindView(R.id.mv_auth_manage)
    public MoudleView mvAuthManage;
    @BindView(R.id.mv_call_service)
    public MoudleView mvCallService;
    @BindView(R.id.mv_notice)
    public MoudleView mvNotice;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        loadBanners();

    }

    /**
     * Returns the negation of the base fragment's answer, so this fragment always takes the
     * opposite status bar setting from its base class.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Posts a JSON request for slides of type 1 with assembly turned off and parses the reply into
     * BannerPageEntity. RxLife.toMain delivers the callbacks on the main thread and ties the
     * subscription to this fragment's lifecycle, so the callbacks may touch views.
     */
    private void loadBanners() {
        RxHttp.postJson("/api/slide/list").setAssemblyEnabled(false).add("slideType", 1).asClass(BannerPageEntity.class)
                .to(RxLife.toMain(this)).subscribe(entity -> {
                    // A null entity, a null list and an empty list all take the hide branch; only
                    // a list with at least one slide reaches showBanners.
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        showBanners(entity.getList());
                    } else {
                        // The error callback hides the banner the same way, so a failed request
                        // leaves no empty banner area on screen.
                        ViewUtils.setVisibility(bannerView, View.GONE);
                    }
                }, e -> ViewUtils.setVisibility(bannerView, View.GONE));
    }

    /**
     * One handler serves eleven ids. A switch on the clicked view's id picks the screen to open,
     * and an id with no matching case returns without effect.
     */
    @OnClick({R.id.mv_input, R.id.mv_visitor, R.id.mv_fee, R.id.mv_report, R.id.mv_fix, R.id.mv_auth_manage, R.id.mv_call_service, R.id.mv_notice, R.id.btn_open_door_record, R.id.ll_open_door, R.id.btn_my_key})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mv_input:
                NewInputActivity.start(getAttachActivity());
                break;
            case R.id.mv_notice:
                AreaNoticeActivity.start(getAttachActivity());
                break;
        }
    }

    /**
     * Returns early when bannerView is null, so the builder chain below never runs on an unbound
     * view.
     */
    private void showBanners(List<BannerPageEntity.ListBean> list) {
        if (bannerView == null) {
            return;
        }
        ViewUtils.setVisibility(bannerView, View.VISIBLE);
        // Hides the indicator and passes the lifecycle so autoplay can follow it. Pages change
        // every 3 * 1000 = 3000 ms, loop, have 6 rounded corners and scroll in 1000 ms. The
        // adapter is set in the chain before create receives the list.
        bannerView.setIndicatorVisibility(View.GONE).setLifecycleRegistry(getLifecycle()).setInterval(3 * 1000).setAutoPlay(true).setCanLoop(true).setRoundCorner(6).setScrollDuration(1000).setAdapter(bannerAdapter).create(list);
    }

    /**
     * Serves every banner page: each page inflates item_banner and gets a new BannerViewHolder,
     * and onBind passes data, position and pageSize through unchanged.
     */
    public BaseBannerAdapter<BannerPageEntity.ListBean, BannerViewHolder> bannerAdapter = new BaseBannerAdapter<BannerPageEntity.ListBean, BannerViewHolder>() {

        @Override
        public void onBind(BannerViewHolder holder, BannerPageEntity.ListBean data, int position, int pageSize) {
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

    /**
     * Inner holder. On each bind, bindData looks up iv_banner again and loads the slide's poster
     * URL into it through the request manager bound to the item view.
     */
    public class BannerViewHolder extends BaseViewHolder<BannerPageEntity.ListBean> {

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(BannerPageEntity.ListBean data, int position, int pageSize) {
            ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
            ImageLoader.getRequestManager(itemView).load(data.getPosterUrl()).into(ivBanner);
        }

    }

}
