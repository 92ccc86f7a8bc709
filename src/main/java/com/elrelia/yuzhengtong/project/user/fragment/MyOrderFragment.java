/*
 * Shows one tab of the user's order list and pages through it from a JSON POST endpoint into a
 * RecyclerView with pull-to-refresh and automatic load-more. Tab 0/1/2 selects order type 1/2/3,
 * the empty-hint text and which action row each item shows. A first load resets paging and bumps a
 * sequence counter so that late replies from superseded requests are ignored. The row buttons
 * cancel an order or confirm its receipt behind a confirm dialog and remove the row on success.
 * Confirming receipt posts an OrderFinishRefreshEvent, which makes the finished tab (position 2)
 * reload from page 1.
 */
package com.elrelia.yuzhengtong.project.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.OrderListPageEntity;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.eventbus.OrderFinishRefreshEvent;
import com.elrelia.yuzhengtong.project.market.activity.SelectPayWayActivity;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.project.user.activity.OrderDetailActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.main.ImageLoader;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.dialog.ConfirmDialog;
import app.main.util.NumberFormatter;
import app.main.core.util.ViewUtils;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted by MyOrderActivity; as a HintView it shows loading, empty and error overlays in the
 * HintLayout returned by getHintLayout.
 */
public class MyOrderFragment extends BaseFragment<MyOrderActivity> implements HintView {

    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Read from the "position" argument in initData. Only 0, 1 and 2 are handled: any other value
     * sends orderType 0, leaves the empty-hint text as 0 and shows no action row.
     */
    public int tabPosition;

    public OrderAdapter adapter;

    /**
     * Next page to request. refreshFirstPage and eventbusFinishRefresh reset it to 1 before a
     * first load, and it only grows after a page that is not the last one.
     */
    public int pageNumber = 1;
    /**
     * Generation counter, incremented only by first loads. Each request captures the value it
     * started with, and its callbacks drop the reply if the counter has moved on since.
     */
    private int requestSeq;

    /**
     * Passed to showError; it reruns a first load with whatever pageNumber currently holds.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData(true);
        }
    };

    /**
     * isFirst means the reply replaces the list. In that case load-more is switched off first, so
     * a scroll cannot start a page request against the old items while the new first page is
     * loading. Example: pageNumber 1 is requested and the server returns pageNumber 1 of pageCount
     * 3, so the items are replaced, loadMoreComplete is called and pageNumber becomes 2 for the
     * next load-more.
     */
    private void requestData(boolean isFirst) {
        if (isFirst) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestSeq++;
        }
        // Load-more requests do not bump the counter, so they share the generation of the first
        // load before them, and a later first load discards their replies.
        final int seq = requestSeq;
        // Tab position 0/1/2 maps to order type 1/2/3
        int orderType = 0;
        if (tabPosition == 0) {
            orderType = 1;
        } else if (tabPosition == 1) {
            orderType = 2;
        } else if (tabPosition == 2) {
            orderType = 3;
        }

        RxHttp.postJson("/api/user/order/list")
                .add("orderType", orderType)
                .add("pageNumber", pageNumber)
                .asClass(OrderListPageEntity.class)
                .to(RxLife.toMain(MyOrderFragment.this))
                .subscribe(data -> {
                    // Stale reply from an older generation; leaves the adapter, load-more state
                    // and refresh header untouched.
                    if (seq != requestSeq) return;
                    // A null or empty list shows the empty hint only on a first load. On a later
                    // page nothing is added, and load-more is marked as ended.
                    if (data != null && data.getList() != null && data.getList().size() > 0) {
                        // Replace versus append is chosen by the page number the server reports,
                        // not by isFirst.
                        if (data.getPageNumber() == 1) {
                            hideHint();
                            adapter.setNewData(data.getList());
                        } else {
                            adapter.addData(data.getList());
                        }
                        // Paging ends only on exact equality. For example, pageCount 3 with
                        // pageNumber 2 keeps paging and moves pageNumber to 3, and pageNumber 3
                        // then ends it.
                        if (data.getPageCount() == data.getPageNumber()) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            pageNumber++;
                        }
                    } else {
                        if (isFirst) {
                            showEmptyHint();
                        } else if (adapter != null) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }
                    // Undoes the disable done at the start of a first load, on every successful
                    // reply, including empty ones.
                    if (adapter != null) adapter.getLoadMoreModule().setEnableLoadMore(true);
                    // Closes the pull-to-refresh header after a 1000 ms delay, whether or not this
                    // request came from a pull.
                    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh(1000);
                }, error -> {
                    if (seq != requestSeq) return;
                    // A failed first load shows the error overlay with a retry button. A failed
                    // later page marks load-more as failed instead; pageNumber was not advanced,
                    // so a retry asks for the same page.
                    if (isFirst) {
                        showError(retryClickListener);
                    } else {
                        if (adapter != null) adapter.getLoadMoreModule().loadMoreFail();
                    }
                    if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh(1000);
                });
    }

    /**
     * Delivered on the main thread. Only the finished-orders tab reacts, reloading from page 1;
     * confirmReceiptRequest posts this event after a successful receipt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbusFinishRefresh(OrderFinishRefreshEvent event) {
        if (tabPosition == 2) {
            pageNumber = 1;
            requestData(true);
        }
    }

    /**
     * Stores the tab index under "position", which initData reads back.
     */
    public static final MyOrderFragment getInstance(int position) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv_refresh_hintlayout;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public void showEmptyHint() {
        // Stays 0 for tab positions other than 0, 1 and 2.
        int hintText = 0;
        if (tabPosition == 0) {
            hintText = R.string.hint_layout_order_nopay;
        } else if (tabPosition == 1) {
            hintText = R.string.hint_layout_order_waiting;
        } else if (tabPosition == 2) {
            hintText = R.string.hint_layout_order_finish;
        }
        showLayout(R.drawable.ic_hint_empty, hintText, R.string.hint_layout_btn_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button reloads from page 1 through the same path as
                // pull-to-refresh.
                refreshFirstPage();
            }
        });
    }

    @Override
    public void initData() {
        // Requires arguments created by getInstance; without them getArguments returns null and
        // this line throws.
        tabPosition = getArguments().getInt("position");
        showLoading();
        requestData(true);
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        adapter = new OrderAdapter();
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The listener's own parameter shadows the adapter field, so the field is reached
                // through MyOrderFragment.this.
                OrderListPageEntity.OrderEntity data = MyOrderFragment.this.adapter.getItem(position);
                OrderDetailActivity.start(getContext(), data.getOrderNumber());
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFirstPage();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // Auto load-more starts requestData(false) as the list nears its end. Disabling it for a
        // page that doesn't fill the screen stops a short first page from immediately triggering
        // page 2.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Returns without loading if initView has not yet created the adapter, because requestData
     * dereferences it.
     */
    public void refreshFirstPage() {
        if (this.adapter == null) {
            return;
        }
        this.pageNumber = 1;
        requestData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so it reads tabPosition and opens the fragment's dialogs directly. It
     * implements LoadMoreModule so that getLoadMoreModule is available.
     */
    public class OrderAdapter extends BaseQuickAdapter<OrderListPageEntity.OrderEntity, BaseViewHolder> implements LoadMoreModule {
        public OrderAdapter() {
            super(R.layout.item_my_orders);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, OrderListPageEntity.OrderEntity entity) {
            LinearLayout llGoodContainer = holder.findView(R.id.llGoodsContainer);
            // Recycled holders still carry the goods views of a previously bound order, so they
            // are cleared before rebuilding.
            llGoodContainer.removeAllViews();
            int totalCount = 0;
            boolean pointStatus = false;
            // Inflates one goods row per item, attaching each with addView because inflate is
            // called with attachToRoot false. getGoodsList must not be null.
            for (int i = 0; i < entity.getGoodsList().size(); i++) {
                OrderListPageEntity.OrderEntity.GoodsListBean goodsBean = entity.getGoodsList().get(i);
                View productItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_goods_item, llGoodContainer, false);
                llGoodContainer.addView(productItem);
                ImageView ivCover = productItem.findViewById(R.id.ivGoodCover);
                ImageLoader.with(ivCover)
                        .load(goodsBean.getGoodsPosterUrl())
                        .into(ivCover);
                ViewUtils.setText(
                        productItem.findViewById(R.id.tvGoodsName),
                        goodsBean.getGoodsName()
                );
                TextView tvSku = productItem.findViewById(R.id.tvSku);
                // Each SKU is followed by four spaces, including the last one: ["red", "L"]
                // becomes "red    L    ".
                StringBuffer skusb = new StringBuffer();
                for (int j = 0; j < goodsBean.getSkuList().size(); j++) {
                    skusb.append(goodsBean.getSkuList().get(j));
                    skusb.append("    ");
                }
                ViewUtils.setText(tvSku, skusb.toString());
                ViewUtils.setText(
                        productItem.findViewById(R.id.tvGoodsCount),
                        "x" + goodsBean.getQuantity()
                );
                TextView tvSinglePrice = productItem.findViewById(R.id.tvSinglePrice);
                // Points-priced items show points, plus a cash part only when the price is
                // non-zero: 200 points and price 5 give "200积分+5元", and price 0 gives "200积分".
                if (goodsBean.isPointsStatus()) {
                    StringBuffer pointsStr = new StringBuffer();
                    pointsStr.append(goodsBean.getPoints());
                    pointsStr.append("积分");
                    if (goodsBean.getPrice() != 0) {
                        pointsStr.append('+');
                        pointsStr.append(goodsBean.getPrice());
                        pointsStr.append("元");
                    }
                    ViewUtils.setText(tvSinglePrice, pointsStr.toString());
                } else {
                    ViewUtils.setText(tvSinglePrice, "￥" + goodsBean.getPrice());
                }
                totalCount += goodsBean.getQuantity();
                pointStatus = goodsBean.isPointsStatus();
            }
            // The total price row is hidden when the last item is paid with points
            LinearLayout llTotalPrice = holder.findView(R.id.llGoodsTotalPrice);
            // totalCount sums quantities over all goods. For example, quantities 1 and 3 give
            // "共4件商品". An empty goods list leaves pointStatus false, so the row shows 0 items.
            if (pointStatus) {
                ViewUtils.setVisibility(llTotalPrice, View.GONE);
            } else {
                ViewUtils.setVisibility(llTotalPrice, View.VISIBLE);
                ViewUtils.setText(
                        holder.findView(R.id.tvTotalGoodsCount),
                        "共" + totalCount + "件商品");
                ViewUtils.setText(
                        holder.findView(R.id.tvTotalPrice),
                        "￥" + NumberFormatter.formatPrice(entity.getTotalPrice()));
            }

            LinearLayout llUnPay = holder.findView(R.id.llUnPay);
            LinearLayout llWaiting = holder.findView(R.id.llWaiting);
            TextView tvFinish = holder.findView(R.id.tvFinishStatus);

            // Listeners are rebound on every bind so that they capture the entity currently shown
            // in this holder.
            if (tabPosition == 0) {
                ViewUtils.setVisibility(llUnPay, View.VISIBLE);
                ViewUtils.setVisibility(llWaiting, View.GONE);
                ViewUtils.setVisibility(tvFinish, View.GONE);
                Button btnCancel = holder.findView(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, so removals
                        // made since binding are taken into account.
                        showCancelDialog(holder.getAdapterPosition(), entity);
                    }
                });
                Button btnPay = holder.findView(R.id.btnPay);
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens payment selection for this order number; this fragment does not
                        // refresh the list afterwards.
                        PayParams params = new PayParams(entity.getOrderNumber());
                        SelectPayWayActivity.start(getContext(), params);
                    }
                });
            } else if (tabPosition == 1) {
                ViewUtils.setVisibility(llUnPay, View.GONE);
                ViewUtils.setVisibility(llWaiting, View.VISIBLE);
                ViewUtils.setVisibility(tvFinish, View.GONE);
                Button btnConfirmReceive = holder.findView(R.id.btnConfirmReceive);
                btnConfirmReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReceiveDialog(holder.getAdapterPosition(), entity);
                    }
                });
            } else if (tabPosition == 2) {
                ViewUtils.setVisibility(llUnPay, View.GONE);
                ViewUtils.setVisibility(llWaiting, View.GONE);
                ViewUtils.setVisibility(tvFinish, View.VISIBLE);
            }
        }
    }

    /**
     * The cancel request is sent only when the user confirms; dismissing the dialog sends nothing.
     */
    private void showCancelDialog(final int position, final OrderListPageEntity.OrderEntity entity) {
        new ConfirmDialog.Builder(getContext())
                .setMessage("确定取消该订单？")
                .setListener(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancelOrderRequest(position, entity);
                    }
                })
                .show();
    }

    private void showReceiveDialog(final int position, final OrderListPageEntity.OrderEntity entity) {
        new ConfirmDialog.Builder(getContext())
                .setMessage("确定已收到货物，完成交易？")
                .setListener(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        confirmReceiptRequest(position, entity);
                    }
                })
                .show();
    }

    /**
     * Sends the order number and its current status. On success it removes the row at the position
     * captured at click time, shows the empty hint if no rows remain, and posts the refresh event
     * for the finished tab. On failure it shows the error message as a toast.
     */
    private void confirmReceiptRequest(final int position, OrderListPageEntity.OrderEntity entity) {
        showDialog();
        RxHttp.postJson("/api/user/order/confirm")
                .add("orderNumber", entity.getOrderNumber())
                .add("orderStatus", entity.getOrderStatus())
                .asClass(String.class)
                .to(RxLife.toMain(MyOrderFragment.this))
                .subscribe(data -> {
                    hideDialog();
                    if (adapter != null) {
                        adapter.remove(position);
                        if (adapter.getItemCount() == 0) {
                            showEmptyHint();
                        }
                    }
                    EventBus.getDefault().post(new OrderFinishRefreshEvent());
                }, error -> {
                    hideDialog();
                    showToast(error.getMessage());
                });
    }

    /**
     * Same flow as confirmReceiptRequest, but it shows a success toast and posts no event, so no
     * other tab reloads.
     */
    private void cancelOrderRequest(final int position, OrderListPageEntity.OrderEntity entity) {
        showDialog();
        RxHttp.postJson("/api/user/order/cancel")
                .add("orderNumber", entity.getOrderNumber())
                .add("orderStatus", entity.getOrderStatus())
                .asClass(String.class)
                .to(RxLife.toMain(MyOrderFragment.this))
                .subscribe(data -> {
                    hideDialog();
                    showToast("取消成功");
                    if (adapter != null) {
                        adapter.remove(position);
                        if (adapter.getItemCount() == 0) {
                            showEmptyHint();
                        }
                    }
                }, error -> {
                    hideDialog();
                    showToast(error.getMessage());
                });
    }
}
