/*
 * Shows one tab of the user's order list (0 unpaid, 1 awaiting receipt, 2 finished) as a paged
 * RecyclerView with pull-to-refresh and auto load-more. initData reads the tab index and loads
 * page 1. Later pages come from the load-more listener, and refreshes come from the refresh
 * layout, the retry hint or an EventBus event. Each response either replaces or appends adapter
 * data and advances pageNumber, while requestSeq drops answers from requests that a newer refresh
 * has replaced. Row buttons reach the private cancel, confirm-receipt and dialog methods through
 * static forwarding methods called by the separate listener classes in this package.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.content.Context;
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
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.entity.EventBusOrderFinishRefreshEntity;
import com.elrelia.yuzhengtong.http.request.RequestOrderCancelEntity;
import com.elrelia.yuzhengtong.http.request.RequestOrderListEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseOrderListEntity;
import com.elrelia.yuzhengtong.project.mine.activity.MyOrderActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.ImageLoader;
import app.dialog.MessageDialog;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import lib.app.core.util.PriceUtils;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */

public class MyOrderFragment extends MyFragment<MyOrderActivity> implements HintPage{
    /**
     * Created in initView; the network callbacks check it for null before touching the list.
     */
    public OrderAdapter adapter;

    /**
     * Next page to request; starts at 1 and goes up by one after each page that is not the last.
     */
    public int pageNumber=1;

    // Bumped on each refresh so responses to requests sent before it are ignored.
    private int requestSeq;

    @BindView(R.id.hintLayout) public HintLayout hintLayout;
    @BindView(R.id.rvContent) public RecyclerView rvContent;
    @BindView(R.id.smartRefreshLayout) public SmartRefreshLayout smartRefreshLayout;

    /**
     * Tab index taken from the arguments; it selects the request, the row buttons and the
     * empty-hint text.
     */
    public int position;

    /**
     * The tab index travels in the arguments Bundle so initData can read it back as "position".
     */
    public static final MyOrderFragment newInstance(int pos){
        MyOrderFragment result = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",pos);
        result.setArguments(bundle);

        return result;
    }

    // 供同包的点击监听调用
    public static void loadOrders(MyOrderFragment fragment, boolean refresh) {
        fragment.fetchOrders(refresh);
    }

    /**
     * These static methods only forward to the matching private instance methods, so listeners
     * outside this class can open dialogs and send requests.
     */
    public static void showReceiveDialogFor(MyOrderFragment fragment, int position, ResponseOrderListEntity.DataBean.ListBean bean) {
        fragment.showReceiveDialog(position, bean);
    }

    public static void confirmReceiveFor(MyOrderFragment fragment, int position, ResponseOrderListEntity.DataBean.ListBean bean) {
        fragment.confirmReceive(position, bean);
    }

    public static void cancelOrderFor(MyOrderFragment fragment, int position, ResponseOrderListEntity.DataBean.ListBean bean) {
        fragment.cancelOrder(position, bean);
    }

    public static void showCancelDialogFor(MyOrderFragment fragment, int position, ResponseOrderListEntity.DataBean.ListBean bean) {
        fragment.showCancelDialog(position, bean);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    public void initData() {
        // This must run before fetchOrders, because the request type is chosen from position.
        position=getArguments().getInt("position");
        showLoading();
        fetchOrders(true);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so finished-tab instances get refresh
        // events while they exist.
        EventBus.getDefault().register(this);
        // 初始化适配器
        rvContent.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        rvContent.setAdapter(adapter = new OrderAdapter());
        // Item clicks open the order detail page; the row buttons get their own listeners in
        // convert.
        adapter.setOnItemClickListener(new OrderItemClickListener(this));
        // 设置刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MyOrderFragment.this.onRefresh();
            }
        });

        // 设置加载监听
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchOrders(false);
            }
        });

        // Load-more runs automatically near the end of the list, but not when the first page does
        // not fill the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showEmptyHint() {
        // The message depends on the tab; any index other than 0, 1 or 2 passes 0 as the text
        // resource.
        showHint(R.drawable.ic_hint_order,
                position == 0 ? R.string.hint_layout_order_nopay :
                position == 1 ? R.string.hint_layout_order_waiting :
                position == 2 ? R.string.hint_layout_order_finish : 0,
                R.string.hint_layout_go_shop,
                new ReturnHomeClickListener(this));
    }


    /**
     * Shared by every retry hint; a click reloads with refresh set to true.
     */
    public View.OnClickListener retryListener = new RetryClickListener(this);


    /**
     * 响应刷新事件
     *
     * 必须在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventbusFinishRefresh(EventBusOrderFinishRefreshEntity entity) {
        // 如果选择已完成，需要刷新
        if(position == 2){
            // Only the finished tab reacts, restarting from page 1 so a newly confirmed order
            // shows up.
            pageNumber=1;
            fetchOrders(true);
        }
    }

    public class OrderAdapter extends BaseQuickAdapter<ResponseOrderListEntity.DataBean.ListBean, BaseViewHolder>
            implements LoadMoreModule {

        public OrderAdapter() {
            super(R.layout.item_my_orders);
        }

        // 供适配器外的点击监听取得所属页面
        public MyOrderFragment getFragment() {
            return MyOrderFragment.this;
        }

        // 供适配器外的点击监听取得上下文
        public Context getAdapterContext() {
            return getContext();
        }

        /**
         * Builds one order row: a child view for each goods item, the total line and the buttons
         * for the current tab.
         */
        @Override
        public void convert(BaseViewHolder holder, ResponseOrderListEntity.DataBean.ListBean item) {
            // 商品信息
            final LinearLayout llGoodsContainer = holder.findView(R.id.llGoodsContainer);
            // Holders are recycled, so goods rows from an earlier order must be cleared before new
            // ones are added.
            llGoodsContainer.removeAllViews();

            int totalCount = 0;

            boolean isPointsStatus = false;
            // Adds up the goods quantities; the points flag left after the loop is that of the
            // last goods item.
            for (int i = 0; i < item.getGoodsList().size(); i++) {
                ResponseOrderListEntity.DataBean.ListBean.GoodsListBean goods = item.getGoodsList().get(i);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_goods_item, llGoodsContainer, false);
                llGoodsContainer.addView(itemView);

                ImageView ivCover = itemView.findViewById(R.id.ivGoodCover);
                ImageLoader.with(ivCover).load(goods.getGoodsPosterUrl()).into(ivCover);

                ViewUtils.setText(itemView.findViewById(R.id.tvGoodsName), goods.getGoodsName());
                TextView tvSku = itemView.findViewById(R.id.tvSku);
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = 0; j < goods.getSkuList().size(); j++) {
                    // Each SKU entry is followed by four spaces, so the text also ends in spaces.
                    stringBuffer.append(goods.getSkuList().get(j)).append("    ");
                }
                ViewUtils.setText(tvSku, stringBuffer.toString());

                ViewUtils.setText(itemView.findViewById(R.id.tvGoodsCount), "x" + goods.getQuantity());

                TextView tvPrice = itemView.findViewById(R.id.tvSinglePrice);
                // Points goods show points and an optional cash part; for example 100 points with
                // price 5 gives "100积分+5元", and with price 0 just "100积分".
                if(goods.isPointsStatus()){
                    StringBuffer sb = new StringBuffer();
                    sb.append(goods.getPoints()).append("积分");
                    if(goods.getPrice() != 0){
                        sb.append('+').append(goods.getPrice()).append("元");
                    }
                    ViewUtils.setText(tvPrice, sb.toString());
                }else{
                    ViewUtils.setText(tvPrice, "￥" + goods.getPrice());
                }
                totalCount = totalCount + goods.getQuantity();

                isPointsStatus = goods.isPointsStatus();
            }

            LinearLayout llPrice = holder.findView(R.id.llGoodsTotalPrice);
            // The total line is hidden for points orders; an empty goods list leaves the flag
            // false, so the total line is shown.
            if(isPointsStatus){
                ViewUtils.setVisibility(llPrice, View.GONE);
            }else{
                ViewUtils.setVisibility(llPrice, View.VISIBLE);
                ViewUtils.setText(holder.findView(R.id.tvTotalGoodsCount), "共" + totalCount + "件商品");
                ViewUtils.setText(holder.findView(R.id.tvTotalPrice), "￥" + PriceUtils.formatPrice(item.getTotalPrice()));
            }

            final LinearLayout llUnPay = holder.findView(R.id.llUnPay);
            final LinearLayout llWaiting = holder.findView(R.id.llWaiting);
            final TextView tvFinishStatus = holder.findView(R.id.tvFinishStatus);

            // Exactly one of the three status areas is made visible for the tab; the listeners set
            // here replace those from an earlier bind of this holder.
            if(position == 0){
                // 待支付
                ViewUtils.setVisibility(llUnPay, View.VISIBLE);
                ViewUtils.setVisibility(llWaiting, View.GONE);
                ViewUtils.setVisibility(tvFinishStatus, View.GONE);

                Button btnCancel = holder.findView(R.id.btnCancel);
                btnCancel.setOnClickListener(new CancelOrderClickListener(this, holder, item));

                Button btnPay = holder.findView(R.id.btnPay);
                btnPay.setOnClickListener(new PayOrderClickListener(this, item));

            }else if(position == 1){
                // 待收货
                ViewUtils.setVisibility(llUnPay, View.GONE);
                ViewUtils.setVisibility(llWaiting, View.VISIBLE);
                ViewUtils.setVisibility(tvFinishStatus, View.GONE);

                Button btnConfirmReceive = holder.findView(R.id.btnConfirmReceive);
                btnConfirmReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reads the position at click time, as the cancel listener does, so
                        // removing other rows does not point the dialog at the wrong order.
                        MyOrderFragment.showReceiveDialogFor(MyOrderFragment.this, holder.getAdapterPosition(), item);
                    }
                });

            }else if(position == 2){
                // 已完成
                ViewUtils.setVisibility(llUnPay, View.GONE);
                ViewUtils.setVisibility(llWaiting, View.GONE);
                ViewUtils.setVisibility(tvFinishStatus, View.VISIBLE);

            }
        }
    }

    // 刷新
    public void onRefresh() {
        // Does nothing until initView has created the adapter; after that it reloads from page 1.
        if (adapter != null) {
            pageNumber=1;
            fetchOrders(true);
        }
    }

    /**
     * The order is cancelled only after the user confirms; position and bean are passed through
     * unchanged.
     */
    private void showCancelDialog(final int position, final ResponseOrderListEntity.DataBean.ListBean bean) {
        new MessageDialog.Builder(getContext())
                .setMessage("确定取消该订单？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        MyOrderFragment.cancelOrderFor(MyOrderFragment.this, position, bean);
                    }
                })
                .show();
    }

    /**
     * 获取用户订单列表
     */
    private void fetchOrders(boolean refresh) {

        if(refresh){
            // Load-more is turned off during a refresh, and onComplete of the newest request turns
            // it back on.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            requestSeq++;
        }
        // Load-more requests keep the current sequence number, so a refresh sent after them makes
        // their responses stale; for example after a refresh moves requestSeq from 2 to 3, a late
        // page answered for seq 2 is ignored.
        final int seq = requestSeq;


        RequestOrderListEntity entity = null;
        // The tab picks the request type; each one asks for the current pageNumber.
        if(position == 0){
            entity = RequestOrderListEntity.getUnPay(pageNumber);
        }else if(position == 1){
            entity = RequestOrderListEntity.getWaiting(pageNumber);
        }else if(position == 2){
            entity = RequestOrderListEntity.getFinish(pageNumber);
        }
        ApiClient.post(entity, "/api/user/order/list", tag, new ApiCallback() {
            @Override
            public void onSuccess(String from) {
                // This drops responses that arrive after a newer refresh, or before the adapter
                // exists.
                if(adapter == null || seq != requestSeq){
                    return ;
                }
                ResponseOrderListEntity responseJson = JsonUtils.fromJson(from, ResponseOrderListEntity.class);
                if (responseJson != null){
                    if(responseJson.getCode() == 200){
                        ResponseOrderListEntity.DataBean data = responseJson.getData();
                        if (data != null && data.getList() != null && data.getList().size() > 0){

                            // The server's page number, not the refresh flag, decides whether to
                            // replace the list (page 1, also hiding any hint) or append to it.
                            if (data.getPageNumber() == 1) {
                                hideHintLayout();
                                adapter.setNewData(data.getList());
                            } else {
                                adapter.addData(data.getList());
                            }
                            // With pageCount 3, page 1 moves pageNumber to 2 and page 2 moves it
                            // to 3; page 3 ends load-more and leaves pageNumber at 3.
                            if(data.getPageCount() == data.getPageNumber()){
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }else{
                                adapter.getLoadMoreModule().loadMoreComplete();
                                pageNumber++;
                            }

                        }else{
                            // An empty page on refresh means the tab has no orders; during
                            // load-more it is handled as a failure.
                            if(refresh){
                                showEmptyHint();
                            }else{
                                onFail(null);
                            }
                        }
                    }else{
                        onFail(null);
                    }
                }else{
                    onFail(null);
                }
            }

            @Override
            public void onComplete() {
                // Only the newest request may turn load-more back on; the refresh animation is
                // always ended, after a 1000 ms delay.
                if(adapter != null && seq == requestSeq){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if(smartRefreshLayout != null){
                    smartRefreshLayout.finishRefresh(1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Stale failures are ignored. A failed refresh shows the retry hint, and a failed
                // load-more marks the load-more footer as failed.
                if(seq != requestSeq){
                    return ;
                }
                // 刷新
                if(refresh){
                    showRetryHint(retryListener);
                }else{
                    if(adapter != null){
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });

    }

    /**
     * Confirmation comes first, as for cancelling; confirmReceive runs only when the user accepts.
     */
    private void showReceiveDialog(final int position, final ResponseOrderListEntity.DataBean.ListBean bean) {
        new MessageDialog.Builder(getContext())
                .setMessage("确定已收到货物，完成交易？")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        MyOrderFragment.confirmReceiveFor(MyOrderFragment.this, position, bean);
                    }
                })
                .show();
    }

    /**
     * 确认收货
     */
    private void confirmReceive(final int position, final ResponseOrderListEntity.DataBean.ListBean bean) {
        // The confirm request carries the same order number and status fields as the cancel
        // request.
        RequestOrderCancelEntity entity = new RequestOrderCancelEntity(
                bean.getOrderNumber(),
                bean.getOrderStatus());

        showDialog();
        ApiClient.post(entity, "/api/user/order/confirm", tag, new ApiCallback() {
            @Override
            public void onSuccess(String from) {
                ResponseCodeAndMsgEntity responseJson = JsonUtils.fromJson(from, ResponseCodeAndMsgEntity.class);
                if (responseJson != null){
                    if( responseJson.getCode() == 200 ){

                        if(adapter != null){
                            // On success the row is removed at the clicked position, and the empty
                            // hint appears once no rows are left.
                            adapter.remove(position);
                            if(adapter.getItemCount() == 0){
                                showEmptyHint();
                            }
                        }
                        // Every registered instance receives this event, and the finished tab
                        // reloads so the confirmed order shows up there.
                        EventBus.getDefault().post(new EventBusOrderFinishRefreshEntity());
                    }else{
                        toast(responseJson.getMessage());
                    }
                }else{
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onComplete() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int position, final ResponseOrderListEntity.DataBean.ListBean bean) {
        // A progress dialog stays open from the send until onComplete hides it, on success or
        // failure.
        RequestOrderCancelEntity entity = new RequestOrderCancelEntity(
                bean.getOrderNumber(),
                bean.getOrderStatus());

        showDialog();
        ApiClient.post(entity, "/api/user/order/cancel", tag, new ApiCallback() {
            @Override
            public void onSuccess(String from) {
                ResponseCodeAndMsgEntity responseJson = JsonUtils.fromJson(from, ResponseCodeAndMsgEntity.class);
                if (responseJson != null){
                    if( responseJson.getCode() == 200 ){
                        toast("取消成功");
                        if(adapter != null){
                            // Same removal as for a confirmed receipt, but no refresh event is
                            // posted, because cancelled orders do not join another tab here.
                            adapter.remove(position);
                            if(adapter.getItemCount() == 0){
                                showEmptyHint();
                            }
                        }

                    }else{
                        toast(responseJson.getMessage());
                    }
                }else{
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onComplete() {
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }
}
