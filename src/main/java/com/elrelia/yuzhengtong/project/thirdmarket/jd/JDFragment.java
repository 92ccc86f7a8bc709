/*
 * Shows one channel's goods as a paged list and opens the first coupon link of a tapped item.
 * getInstance stores the channel index in the arguments, and initData reads it into position and
 * loads page 1. Each load-more event calls requestGoods again, and page advances only after a
 * successful load, so a failed page is retried with the same number. Tapping an item opens the
 * link through the Kepler web-view service. Its status callback is posted to handler and either
 * cancels the pending task or falls back to a browser.
 */
package com.elrelia.yuzhengtong.project.thirdmarket.jd;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.OnResponseListener;
import com.elrelia.yuzhengtong.project.adapter.JDGoodsAdapter;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDApi;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsResultEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDGoodsWrapperEntity;
import com.elrelia.yuzhengtong.project.thirdmarket.jd.api.JDHelper;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import app.main.core.base.BaseFragment;

import java.util.List;

import app.common.core.util.json.JsonUtils;

/**
 * 京东分页页面
 */
public class JDFragment extends BaseFragment<JDActivity> {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    public int position;
    /**
     * Next page to request; the value 1 replaces the list instead of appending to it.
     */
    public int page = 1;
    public JDGoodsAdapter goodsAdapter;

    /**
     * Created when the fragment is constructed, so it posts to the looper of the thread that built
     * the fragment.
     */
    public Handler handler = new Handler();

    /**
     * The position must be a valid index into JDApi.getJDEliteList, since requestGoods reads the
     * channel id by it.
     */
    public static final JDFragment getInstance(int position) {
        JDFragment jdFragment = new JDFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        jdFragment.setArguments(bundle);
        return jdFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(goodsAdapter = new JDGoodsAdapter());
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestGoods();
            }
        });
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                JDGoodsEntity item = goodsAdapter.getItem(position);
                // Items without any coupon are ignored; only the first coupon's link is opened.
                if (item == null || item.getCouponInfo() == null || item.getCouponInfo().getCouponList() == null
                        || item.getCouponInfo().getCouponList().isEmpty()) {
                    return;
                }
                JDGoodsEntity.CouponInfoBean.CouponListBean couponListBean = item.getCouponInfo().getCouponList().get(0);
                openWebPage(couponListBean.getLink());
            }
        });
        // Load more fires automatically near the list end, but not while the first page fails to
        // fill the screen.
        goodsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        goodsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void initData() {
        position = getInt("position");
        requestGoods();
    }

    /**
     * 请求商品数据
     */
    private void requestGoods() {
        // Read on every call, so position must already have been set by initData.
        int eliteId = JDApi.getJDEliteList().get(position).getEliteId();
        JDApi.getJingDong(this, eliteId, page, new OnResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                if (goodsAdapter != null) {
                    goodsAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSucess(String data) {
                // The adapter is created in initView; a response that arrives while it is still
                // null is dropped.
                if (goodsAdapter == null) {
                    return;
                }
                JDGoodsResultEntity entity = JsonUtils.fromJson(data, JDGoodsResultEntity.class);
                // The reply is nested: the outer result must carry code "0" and a non-empty JSON
                // string, and that string is parsed again below.
                if (entity == null || entity.getResult() == null || !"0".equals(entity.getResult().getCode()) || TextUtils.isEmpty(entity.getResult().getResult())) {
                    onFailure(null);
                    return;
                }
                JDGoodsWrapperEntity entity2 = JsonUtils.fromJson(entity.getResult().getResult(), JDGoodsWrapperEntity.class);
                // An inner code other than 200, or an empty data list, is treated as failure: the
                // footer shows a load failure and page stays the same.
                if (entity2 == null || entity2.getCode() != 200 || entity2.getData() == null || entity2.getData().size() <= 0) {
                    onFailure(null);
                    return;
                }

                List<JDGoodsEntity> list = entity2.getData();
                // Example: the first success with page 1 replaces the list and moves page to 2;
                // the next load-more appends page 2's items and moves page to 3.
                if (page == 1) {
                    goodsAdapter.setNewInstance(list);
                } else {
                    goodsAdapter.addData(list);
                }

                page++;
                goodsAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });

    }

    /**
     * Holds the task from the last openWebPage call so that the status callback can cancel it.
     */
    public KelperTask kelperTask;
    public KeplerAttachParameter attachParameter = new KeplerAttachParameter();

    private void openWebPage(String url) {
        kelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(getAttachActivity(), url, attachParameter, openAppListener);
    }

    public OpenAppAction openAppListener = new OpenAppAction() {

        @Override
        public void onStatus(final int status, final String url) {

            // Posted through handler so the task handling, browser fallback and toast run on the
            // handler's thread rather than the caller's.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Status 1 cancels the pending task; any other status only drops the
                    // reference.
                    if (status == 1) {

                        if (kelperTask != null) {

                            kelperTask.setCancel(true);

                        }
                    } else {
                        kelperTask = null;
                    }
                    // 打开失败时改用浏览器打开
                    if (status == 3) {
                        JDHelper.openBrowerApp(getAttachActivity(), url);
                    } else if (status == 4) {
                        JDHelper.openBrowerApp(getAttachActivity(), url);
                    } else if (status == 2) {
                        JDHelper.openBrowerApp(getAttachActivity(), url);
                    } else if (status == -1100) {
                        toast("网络异常，打开失败");
                    }
                }
            });
        }
    };
}
