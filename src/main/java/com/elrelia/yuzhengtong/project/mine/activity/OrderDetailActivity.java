/*
 * Shows one order fetched by its number and lets the buyer pay for it, or change its delivery
 * address while it is unpaid. start puts the number in the intent, and initData reads it, shows
 * the loading page and calls loadOrderDetail. On success the data goes to renderOrderDetail; on
 * failure the error page appears with a ClickListener that repeats the same fetch.
 * renderOrderDetail stores the server's orderStatus and address in fields, then updateStateView
 * and showReceiverInfo draw from those fields. Choosing another address goes through chooseAddress
 * to modifyAddress, which replaces the address field only after the server accepts the change.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.request.RequestOrderModifyAddressEntity;
import com.elrelia.yuzhengtong.http.response.ResponseAddressListEntity;
import com.elrelia.yuzhengtong.http.response.ResponseCodeAndMsgEntity;
import com.elrelia.yuzhengtong.http.response.ResponseMyOrderDetailEntity;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.market.activity.AddressListActivity;
import com.elrelia.yuzhengtong.project.market.activity.SelectPayWayActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseActivity;

import app.main.ImageLoader;
import app.shared.core.annotation.SingleClick;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.common.core.util.PhoneUtils;
import lib.app.common.util.PriceFormatter;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends MyActivity
        implements HintPage {


    /**
     * Status codes compared with getOrderStatus. Both status switches handle these four values, 1
     * to 4, and any other value leaves the views as they were.
     */
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_WAITING_SEND = 2;
    @BindView(R.id.ivOrderState)
    public ImageView ivOrderState;
    @BindView(R.id.tvOrderState)
    public TextView tvOrderState;
    @BindView(R.id.tvOrderStateDesc)
    public TextView tvOrderStateDesc;
    @BindView(R.id.llOrderState)
    public LinearLayout llOrderState;
    @BindView(R.id.tvReceiverName)
    public TextView tvReceiverName;
    @BindView(R.id.tvReceiverPhone)
    public TextView tvReceiverPhone;
    @BindView(R.id.tvReceiverAddress)
    public TextView tvReceiverAddress;
    @BindView(R.id.ivAddressArrow)
    public ImageView ivAddressArrow;
    @BindView(R.id.llAddressContainer)
    public LinearLayout llAddressContainer;
    @BindView(R.id.llGoodsContainer)
    public LinearLayout llGoodsContainer;
    @BindView(R.id.tvGoodsTotalPrice)
    public TextView tvGoodsTotalPrice;
    @BindView(R.id.tvExpressFee)
    public TextView tvExpressFee;
    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;
    @BindView(R.id.tvOrderNum)
    public TextView tvOrderNum;
    @BindView(R.id.tvCreateOrderTime)
    public TextView tvCreateOrderTime;
    @BindView(R.id.tvPayTime)
    public TextView tvPayTime;
    @BindView(R.id.tvConfirmReceive)
    public TextView tvConfirmReceive;
    @BindView(R.id.llOrderInfo)
    public LinearLayout llOrderInfo;
    @BindView(R.id.rlOrderNumber)
    public RelativeLayout rlOrderNumber;
    @BindView(R.id.rlCreateTime)
    public RelativeLayout rlCreateTime;
    @BindView(R.id.rlPayTime)
    public RelativeLayout rlPayTime;
    @BindView(R.id.rlConfirmReceiver)
    public RelativeLayout rlConfirmReceiver;
    @BindView(R.id.flBottomOpration)
    public FrameLayout flBottomOpration;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.btnSubmit)
    public Button btnSubmit;

    /**
     * 订单编号
     */
    public long orderNumber;
    /**
     * 订单状态
     */
    public int orderStatus = STATUS_UNPAID;
    /**
     * 绑定的收货地址
     */
    public ResponseAddressListEntity.AddressDetailBean address;
    /**
     * Shared by every error page that loadOrderDetail shows, so each retry tap runs the same fetch
     * again.
     */
    public View.OnClickListener clickListener = new ClickListener(this);

    public static final int STATUS_WAITING_RECEIVE = 3;
    public static final int STATUS_COMPLETED = 4;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }


    @Override
    public void initData() {
        // The key must match the extra written by start. The loading page stays up until
        // loadOrderDetail either renders the order or shows the error page.
        orderNumber = getLong("orderNumber");
        showLoading();
        loadOrderDetail();
    }

    void loadOrderDetail() {
        // Fetches the order by number. A null parse result, a code other than 200 or a missing
        // data object each call onError with null, which ignores the exception and shows the retry
        // page, so a bad response looks the same as a network failure.
        ApiClient.get("/api/user/order/" + orderNumber, requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                ResponseMyOrderDetailEntity entity = JsonUtils.fromJson(data, ResponseMyOrderDetailEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        if (entity.getData() != null) {
                            // The content is shown before it is filled in, and renderOrderDetail
                            // then resets the state views from the server's status.
                            showComplete();
                            renderOrderDetail(entity.getData());
                        } else {
                            onError((Exception) null);
                        }
                    } else {
                        onError((Exception) null);
                    }
                } else {
                    onError((Exception) null);
                }
            }

            @Override
            public void onError(Exception e) {
                showError(clickListener);
            }
        });
    }

    @Override
    public void initView() {
        // Draws the state for the default unpaid status; renderOrderDetail calls this again once
        // the real status arrives.
        updateStateView();
    }

    /**
     * Only the unpaid state shows the bottom pay bar and the address arrow and enables the address
     * row, so payment can be started and the address changed only before the order is paid. The
     * other three states hide the bar, keep the arrow's space with INVISIBLE and disable the row.
     */
    private void updateStateView() {
        switch (orderStatus) {
            case STATUS_UNPAID: //未支付
                ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_unpay);
                ViewUtils.setText(tvOrderState, "待支付");
                ViewUtils.setText(tvOrderStateDesc, "请及时支付您的订单，避免缺货无法购买~");
                ViewUtils.setVisibility(flBottomOpration, View.VISIBLE);
                ViewUtils.setVisibility(ivAddressArrow, View.VISIBLE);
                ViewUtils.setEnabled(llAddressContainer, true);
                break;

            case STATUS_WAITING_SEND: //待发货
                ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_waiting_send);
                ViewUtils.setText(tvOrderState, "待发货");
                ViewUtils.setText(tvOrderStateDesc, "您的订单已完成付款，正在等待发货~");
                ViewUtils.setVisibility(flBottomOpration, View.GONE);
                ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
                ViewUtils.setEnabled(llAddressContainer, false);
                break;

            case STATUS_WAITING_RECEIVE: //待收货
                ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_waiting_receiver);
                ViewUtils.setText(tvOrderState, "待收货");
                ViewUtils.setText(tvOrderStateDesc, "您的订单已发出，请注意电话信息，以免影响收货~");
                ViewUtils.setVisibility(flBottomOpration, View.GONE);
                ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
                ViewUtils.setEnabled(llAddressContainer, false);
                break;

            case STATUS_COMPLETED: //已完成
                ViewUtils.setImageResource(ivOrderState, R.drawable.ic_maincolor_fill_circle_checked);
                ViewUtils.setText(tvOrderState, "已完成");
                ViewUtils.setText(tvOrderStateDesc, "您的订单已确认收货，完成交易！如有疑问可联系客服~");
                ViewUtils.setVisibility(flBottomOpration, View.GONE);
                ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
                ViewUtils.setEnabled(llAddressContainer, false);
                break;
        }
    }

    @SingleClick
    @OnClick({R.id.btnSubmit, R.id.llAddressContainer})
    public void onViewClicked(View view) {
        // Both views are bound to one handler, so the view id decides which action runs.
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Payment is handed off with only the order number.
                SelectPayWayActivity.start(this, new PayParams(orderNumber));
                break;

            case R.id.llAddressContainer: //重新选择收货地址
                chooseAddress();
                break;
        }
    }

    private void chooseAddress() {
        // Opens the address list in selection mode with the current address. Only a
        // RESULT_SELECTED result carrying a non-null "entity" extra leads to a server update; any
        // other result changes nothing.
        AddressListActivity.start(this, AddressListActivity.FROM_SELECT, address, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == AddressListActivity.RESULT_SELECTED && data != null) {
                    ResponseAddressListEntity.AddressDetailBean bean = data.getParcelableExtra("entity");
                    if (bean != null) {
                        modifyAddress(bean);
                    }
                }
            }
        });
    }

    /**
     * 修改当前订单的收货地址
     */
    private void modifyAddress(ResponseAddressListEntity.AddressDetailBean newAddress) {
        // The request carries only the order number and the new address id.
        RequestOrderModifyAddressEntity requestOrderModifyAddressEntity
                = new RequestOrderModifyAddressEntity(orderNumber, newAddress.getId());
        // The loading page covers the screen during the update, and onFinish calls showComplete to
        // lift it.
        showLoading();
        ApiClient.post(requestOrderModifyAddressEntity, "/api/order/update", requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                ResponseCodeAndMsgEntity entity = JsonUtils.fromJson(data, ResponseCodeAndMsgEntity.class);
                if (entity != null) {
                    if (entity.getCode() == 200) {
                        toast("修改收货地址成功");
                        // The field is replaced only after a 200 code, so the address shown
                        // matches what the server accepted. A rejected change keeps the old
                        // address and toasts the server message.
                        address = newAddress;
                        showReceiverInfo();
                    } else {
                        toast(entity.getMessage());
                    }
                } else {
                    toast(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }

            @Override
            public void onFinish() {
                showComplete();
            }
        });
    }

    /**
     * 呈现订单详情数据
     */
    private void renderOrderDetail(ResponseMyOrderDetailEntity.DataBean data) {
        // The status is stored before updateStateView runs, so the state views match the server
        // value rather than the default.
        orderStatus = data.getOrderStatus();
        updateStateView();
        //1、显示收货信息
        if (data.getAddress() != null) {
            // An order without an address hides the whole row and leaves the address field as it
            // was, so this path never calls showReceiverInfo with a null address.
            ViewUtils.setVisibility(llAddressContainer, View.VISIBLE);
            address = data.getAddress();
            showReceiverInfo();
        } else {
            ViewUtils.setVisibility(llAddressContainer, View.GONE);
        }

        //2、下单的商品
        llGoodsContainer.removeAllViews();
        // Old item views are cleared first, so that rendering again does not add a second copy of
        // every item. Each item adds points times quantity and price times quantity to the totals.
        // For example, 2 of an item at 100 points plus 5, and 1 of an item at 0 points and 20,
        // give pointTotal 200 and priceTotal 30.
        List<ResponseMyOrderDetailEntity.DataBean.GoodsListBean> goodsList
                = data.getGoodsList();
        int pointTotal = 0;
        double priceTotal = 0;
        // A null or empty list hides the container and leaves both totals at zero, so the goods
        // total shows a zero cash amount.
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); ++i) {
                ResponseMyOrderDetailEntity.DataBean.GoodsListBean goodsBean = goodsList.get(i);
                View goodsView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_order_goods_item, llGoodsContainer, false);
                llGoodsContainer.addView(goodsView);
                ImageView ivGoodCover = goodsView.findViewById(R.id.ivGoodCover);
                ImageLoader.with(ivGoodCover).load(goodsBean.getGoodsPosterUrl())
                        .into(ivGoodCover);
                ViewUtils.setText(goodsView.findViewById(R.id.tvGoodsName),
                        goodsBean.getGoodsName());
                TextView tvSku = goodsView.findViewById(R.id.tvSku);
                StringBuffer sb = new StringBuffer();
                // Each sku entry is followed by four spaces, so entries red and L become "red    L
                // ".
                for (int j = 0; j < goodsBean.getSkuList().size(); ++j) {
                    sb.append(goodsBean.getSkuList().get(j)).append("    ");
                }
                ViewUtils.setText(tvSku, sb.toString());
                ViewUtils.setText(goodsView.findViewById(R.id.tvGoodsCount),
                        "x" + goodsBean.getQuantity());
                TextView tvSinglePrice = goodsView.findViewById(R.id.tvSinglePrice);
                // Items with no points show the cash price alone. Point items show their points
                // and add "+", the price and 元 only when the price is non-zero, so 50 points with
                // price 0 shows just 50积分.
                if (goodsBean.getPoints() == 0) {
                    ViewUtils.setText(tvSinglePrice, "￥" + goodsBean.getPrice());
                } else {
                    sb = new StringBuffer();
                    sb.append(goodsBean.getPoints()).append("积分");
                    if (goodsBean.getPrice() != 0) {
                        sb.append('+').append(goodsBean.getPrice()).append("元");
                    }
                    ViewUtils.setText(tvSinglePrice, sb.toString());
                }
                pointTotal += goodsBean.getPoints() * goodsBean.getQuantity();
                priceTotal += goodsBean.getQuantity() * goodsBean.getPrice();
            }
        } else {
            ViewUtils.setVisibility(llGoodsContainer, View.GONE);
        }
        //更新商品金额
        if (pointTotal == 0) {
            // PriceFormatter formats the cash amount in both forms, including the mixed one, for
            // example "200积分+25.00元".
            ViewUtils.setText(tvGoodsTotalPrice, "￥" + PriceFormatter.format(priceTotal));
        } else {
            // With points present, the total is written as the points, followed by the formatted
            // cash part only when priceTotal is non-zero. The example above gives 200积分+, then the
            // formatted 30 and 元.
            StringBuffer sb = new StringBuffer();
            sb.append(pointTotal);
            sb.append("积分");
            if (priceTotal != 0) {
                sb.append('+').append(PriceFormatter.format(priceTotal)).append("元");
            }

            ViewUtils.setText(tvGoodsTotalPrice, sb.toString());
        }
        // The bottom total shows only the summed cash amount; points never appear here.
        ViewUtils.setText(tvTotalPrice, "￥" + PriceFormatter.format(priceTotal));
        //更新订单号、下单时间和付款时间
        ViewUtils.setText(tvOrderNum, String.valueOf(data.getOrderNumber()));
        ViewUtils.setText(tvCreateOrderTime, data.getOrderTime());

        // The pay time and the confirm row depend on status. Paid orders show the server's pay
        // time. Awaiting-shipment and awaiting-receipt orders show a waiting text in the confirm
        // row, and completed ones show the completion time there. Unpaid orders show a
        // waiting-for-payment text and hide the row.
        switch (orderStatus) {
            case STATUS_WAITING_SEND:
            case STATUS_WAITING_RECEIVE: {
                ViewUtils.setText(tvPayTime, data.getPayTime());
                ViewUtils.setVisibility(rlConfirmReceiver, View.VISIBLE);
                ViewUtils.setText(tvConfirmReceive, "等待确认收货");
            }
            break;

            case STATUS_UNPAID: {
                ViewUtils.setText(tvPayTime, "等待支付");
                ViewUtils.setVisibility(rlConfirmReceiver, View.GONE);
            }
            break;

            case STATUS_COMPLETED: {
                ViewUtils.setText(tvPayTime, data.getPayTime());
                ViewUtils.setVisibility(rlConfirmReceiver, View.VISIBLE);
                ViewUtils.setText(tvConfirmReceive, data.getCompletedTime());
            }
            break;
        }

    }

    /**
     * Requires address to be non-null; it is called only after that field has been set. The
     * address line joins province, city, district and detail with no separators.
     */
    private void showReceiverInfo() {
        ViewUtils.setText(tvReceiverName, address.getUserName());
        ViewUtils.setText(tvReceiverPhone, PhoneUtils.format(address.getPhone()));
        StringBuffer sb = new StringBuffer();
        sb.append(address.getProvince()).append(address.getCity())
                .append(address.getDistrict()).append(address.getAddress());
        ViewUtils.setText(tvReceiverAddress, sb.toString());
    }

    /**
     * 传入订单编号
     */
    public static final void start(Context context, long orderNumber) {
        // This extra key is the one initData reads back with getLong.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivity(intent);
    }

}
