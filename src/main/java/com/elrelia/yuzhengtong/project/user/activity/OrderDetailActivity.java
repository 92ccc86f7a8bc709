/*
 * Shows one order, fetched by the number passed to start. initData reads that number and requests
 * the order. Success runs bindOrderDetail, while failure shows an error view whose retry repeats
 * the request. orderStatus drives showOrderState, which picks the icon and texts and decides
 * whether the pay bar shows and the address can be changed. For an unpaid order, tapping the
 * address opens AddressListActivity, and the choice is posted to the server before it is shown.
 * The submit button opens SelectPayWayActivity for this order.
 */
package com.elrelia.yuzhengtong.project.user.activity;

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
import com.elrelia.yuzhengtong.http.entity.AddressDetailEntity;
import com.elrelia.yuzhengtong.http.entity.OrderDetailEntity;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.market.activity.AddressListActivity;
import com.elrelia.yuzhengtong.project.market.activity.SelectPayWayActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.ImageLoader;
import app.main.core.hint.HintView;
import app.main.util.NumberFormatter;
import app.main.base.util.PhoneMasker;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.RxHttp;

/**
 *    desc   : 订单详情
 */
public class OrderDetailActivity extends MyActivity implements HintView {

    /**
     * Status codes as returned by getOrderStatus. showOrderState and bindOrderDetail branch on
     * them, and any other value leaves the related views as they were.
     */
    public static final int STATE_UNPAID = 1;
    public static final int STATE_WAITING_SEND = 2;
    public static final int STATE_WAITING_RECEIVE = 3;
    public static final int STATE_COMPLETED = 4;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;
    @BindView(R.id.ivOrderState)
    public ImageView ivOrderState;
    @BindView(R.id.ivAddressArrow)
    public ImageView ivAddressArrow;
    @BindView(R.id.tvOrderState)
    public TextView tvOrderState;
    @BindView(R.id.llAddressContainer)
    public LinearLayout llAddressContainer;
    @BindView(R.id.tvReceiverName)
    public TextView tvReceiverName;
    @BindView(R.id.tvReceiverPhone)
    public TextView tvReceiverPhone;
    @BindView(R.id.tvReceiverAddress)
    public TextView tvReceiverAddress;
    @BindView(R.id.llGoodsContainer)
    public LinearLayout llGoodsContainer;
    @BindView(R.id.tvTotalPrice)
    public TextView tvTotalPrice;
    @BindView(R.id.tvExpressFee)
    public TextView tvExpressFee;
    @BindView(R.id.tvGoodsTotalPrice)
    public TextView tvGoodsTotalPrice;
    @BindView(R.id.tvOrderNum)
    public TextView tvOrderNum;
    @BindView(R.id.tvCreateOrderTime)
    public TextView tvCreateOrderTime;
    @BindView(R.id.tvPayTime)
    public TextView tvPayTime;
    @BindView(R.id.tvConfirmReceive)
    public TextView tvConfirmReceive;
    @BindView(R.id.tvOrderStateDesc)
    public TextView tvOrderStateDesc;
    @BindView(R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(R.id.flBottomOpration)
    public FrameLayout flBottomOpration;
    @BindView(R.id.rlConfirmReceiver)
    public RelativeLayout rlConfirmReceiver;
    @BindView(R.id.llOrderState)
    public LinearLayout llOrderState;
    @BindView(R.id.llOrderInfo)
    public LinearLayout llOrderInfo;
    @BindView(R.id.rlOrderNumber)
    public RelativeLayout rlOrderNumber;
    @BindView(R.id.rlPayTime)
    public RelativeLayout rlPayTime;
    @BindView(R.id.rlCreateTime)
    public RelativeLayout rlCreateTime;

    /**
     * Read from the intent in initData. It is used in the detail URL, the address update and
     * PayParams.
     */
    public long orderNumber;

    /**
     * Defaults to unpaid, so initView first shows the unpaid layout. bindOrderDetail replaces it
     * with the server's status.
     */
    public int orderStatus = STATE_UNPAID;

    /**
     * Comes from the response or from an address the user picked and the server accepted. It is
     * also passed to the address picker as the current choice.
     */
    public AddressDetailEntity address;

    /**
     * Stored under the "orderNumber" extra, which initData reads back with getLong.
     */
    public static final void start(Context context, long orderNumber) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // Runs before any data arrives, so it uses the default unpaid status until bindOrderDetail
        // calls it again.
        showOrderState();
    }


    /**
     * Needs a non-null address. The full address is the province, city, district and detail joined
     * with no separators.
     */
    private void showReceiverInfo() {
        ViewUtils.setText(tvReceiverName, address.getUserName());
        ViewUtils.setText(tvReceiverPhone, PhoneMasker.mask(address.getPhone()));
        // This local builder shadows the field, which is why the getters go through this.address.
        StringBuffer address = new StringBuffer();
        address.append(this.address.getProvince())
                .append(this.address.getCity())
                .append(this.address.getDistrict())
                .append(this.address.getAddress());
        ViewUtils.setText(tvReceiverAddress, address.toString());
    }

    @Override
    public void initData() {
        orderNumber = getLong("orderNumber");
        showLoading();
        // The loading state is cleared by showComplete or showError once the request ends.
        requestData();
    }

    @OnClick({R.id.llAddressContainer, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only reachable while the container is enabled, which showOrderState allows only for
            // unpaid orders.
            case R.id.llAddressContainer:
                chooseAddress();
                break;
            case R.id.btnSubmit:
                SelectPayWayActivity.start(this, new PayParams(orderNumber));
                break;
        }
    }

    private void chooseAddress() {
        // The current address is passed in as the preselection. The callback applies a choice only
        // for RESULT_SELECTED with a non-null "entity" extra, so a cancel leaves the address
        // unchanged.
        AddressListActivity.start(this, AddressListActivity.FROM_SELECT, address, new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == AddressListActivity.RESULT_SELECTED) {
                    if (data != null) {
                        AddressDetailEntity entity = data.getParcelableExtra("entity");
                        if (entity != null) {
                            updateAddress(entity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the unpaid branch shows the pay bar and arrow and makes the address clickable. The
     * other three hide the bar, make the arrow invisible but keep its space, and disable the
     * container.
     */
    private void showOrderState() {
        if (orderStatus == STATE_UNPAID) {
            ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_unpay);
            ViewUtils.setText(tvOrderState, "待支付");
            ViewUtils.setText(tvOrderStateDesc, "请及时支付您的订单，避免缺货无法购买~");
            ViewUtils.setVisibility(flBottomOpration, View.VISIBLE);
            ViewUtils.setVisibility(ivAddressArrow, View.VISIBLE);
            ViewUtils.setEnabled(llAddressContainer, true);
        } else if (orderStatus == STATE_WAITING_SEND) {
            ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_waiting_send);
            ViewUtils.setText(tvOrderState, "待发货");
            ViewUtils.setText(tvOrderStateDesc, "您的订单已完成付款，正在等待发货~");
            ViewUtils.setVisibility(flBottomOpration, View.GONE);
            ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
            ViewUtils.setEnabled(llAddressContainer, false);
        } else if (orderStatus == STATE_WAITING_RECEIVE) {
            ViewUtils.setImageResource(ivOrderState, R.drawable.ic_order_detail_waiting_receiver);
            ViewUtils.setText(tvOrderState, "待收货");
            ViewUtils.setText(tvOrderStateDesc, "您的订单已发出，请注意电话信息，以免影响收货~");
            ViewUtils.setVisibility(flBottomOpration, View.GONE);
            ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
            ViewUtils.setEnabled(llAddressContainer, false);
        } else if (orderStatus == STATE_COMPLETED) {
            ViewUtils.setImageResource(ivOrderState, R.drawable.ic_maincolor_fill_circle_checked);
            ViewUtils.setText(tvOrderState, "已完成");
            ViewUtils.setText(tvOrderStateDesc, "您的订单已确认收货，完成交易！如有疑问可联系客服~");
            ViewUtils.setVisibility(flBottomOpration, View.GONE);
            ViewUtils.setVisibility(ivAddressArrow, View.INVISIBLE);
            ViewUtils.setEnabled(llAddressContainer, false);
        }
    }


    /**
     * Passed to showError, so tapping retry repeats the same detail request.
     */
    public View.OnClickListener retryListener = v -> {
        refresh(OrderDetailActivity.this);
    };

    private void requestData() {
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle. That makes touching views inside the callbacks possible.
        RxHttp.get("/api/user/order/" + orderNumber).asClass(OrderDetailEntity.class).to(RxLife.toMain(this))
                .subscribe(data -> {
                    showComplete();
                    bindOrderDetail(data);
                }, e -> {
                    showError(retryListener);
                });
    }

    private void bindOrderDetail(OrderDetailEntity data) {
        // The status is set before showOrderState so the header matches the server's state.
        orderStatus = data.getOrderStatus();
        showOrderState();

        // With no address, the container is hidden, which also keeps the picker unreachable while
        // the field may be null.
        if (data.getAddress() != null) {
            ViewUtils.setVisibility(llAddressContainer, View.VISIBLE);
            this.address = data.getAddress();
            showReceiverInfo();
        } else {
            ViewUtils.setVisibility(llAddressContainer, View.GONE);
        }

        List<OrderDetailEntity.GoodsListBean> goodsList = null;
        // Cleared first so a retry or refresh replaces the goods rows instead of adding
        // duplicates.
        llGoodsContainer.removeAllViews();
        goodsList = data.getGoodsList();
        double totalAmount = 0d;
        int totalPoints = 0;
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                OrderDetailEntity.GoodsListBean item = goodsList.get(i);
                // Inflated with attachToRoot false and added explicitly, so layout params come
                // from llGoodsContainer.
                View goodsItemView = LayoutInflater.from(this).inflate(R.layout.layout_order_goods_item, llGoodsContainer, false);
                llGoodsContainer.addView(goodsItemView);

                ImageView imageView = goodsItemView.findViewById(R.id.ivGoodCover);
                ImageLoader.with(imageView).load(item.getGoodsPosterUrl()).into(imageView);
                ViewUtils.setText(goodsItemView.findViewById(R.id.tvGoodsName), item.getGoodsName());

                TextView tvSku = goodsItemView.findViewById(R.id.tvSku);
                StringBuffer skuBuffer = new StringBuffer();
                // Each SKU value is followed by four spaces, including the last one.
                for (int i1 = 0; i1 < item.getSkuList().size(); i1++) {
                    skuBuffer.append(item.getSkuList().get(i1));
                    skuBuffer.append("    ");
                }
                ViewUtils.setText(tvSku, skuBuffer.toString());

                ViewUtils.setText(goodsItemView.findViewById(R.id.tvGoodsCount), "x" + item.getQuantity());
                TextView tvSinglePrice = goodsItemView.findViewById(R.id.tvSinglePrice);
                // Unit price format: zero points gives "￥" plus the price. Points with a price
                // give, for example, "100积分+9.9元". Points with a zero price give "100积分".
                if (item.getPoints() == 0) {
                    ViewUtils.setText(tvSinglePrice, "￥" + item.getPrice());
                } else {
                    StringBuffer buffer = new StringBuffer()
                            .append(item.getPoints())
                            .append("积分");
                    if (item.getPrice() != 0) {
                        buffer.append('+');
                        buffer.append(item.getPrice());
                        buffer.append("元");
                    }
                    ViewUtils.setText(tvSinglePrice, buffer.toString());
                }
                // Totals accumulate quantity times the unit values. For example, quantity 2 at 50
                // points and 3.5 each adds 100 points and 7.0 to the amount.
                totalPoints += item.getQuantity() * item.getPoints();
                totalAmount += item.getQuantity() * item.getPrice();
            }
        } else {
            // With no goods, both totals stay 0, so the goods total below shows "￥" plus the
            // formatted zero.
            ViewUtils.setVisibility(llGoodsContainer, View.GONE);
        }
        // Same format as the unit price, but applied to the totals and with the amount passed
        // through NumberFormatter.
        if (totalPoints == 0) {
            ViewUtils.setText(tvGoodsTotalPrice, "￥" + NumberFormatter.format(totalAmount));
        } else {
            StringBuffer totalBuffer = new StringBuffer();
            totalBuffer.append(totalPoints).append("积分");
            if (totalAmount != 0) {
                totalBuffer.append('+');
                totalBuffer.append(NumberFormatter.format(totalAmount));
                totalBuffer.append("元");
            }
            ViewUtils.setText(tvGoodsTotalPrice, totalBuffer.toString());
        }


        // This field shows only the cash amount, whatever the point total is.
        ViewUtils.setText(tvTotalPrice, "￥" + NumberFormatter.format(totalAmount));

        ViewUtils.setText(tvOrderNum, String.valueOf(data.getOrderNumber()));
        ViewUtils.setText(tvCreateOrderTime, data.getOrderTime());
        // The pay time and confirm rows depend on status. Unpaid shows a waiting text and hides
        // the confirm row. Paid-but-not-received shows the pay time and a waiting-for-confirmation
        // text. Completed shows the completion time.
        if (orderStatus == STATE_UNPAID) {
            ViewUtils.setText(tvPayTime, "等待支付");
            ViewUtils.setVisibility(rlConfirmReceiver, View.GONE);
        } else if (orderStatus == STATE_WAITING_SEND || orderStatus == STATE_WAITING_RECEIVE) {
            ViewUtils.setText(tvPayTime, data.getPayTime());
            ViewUtils.setVisibility(rlConfirmReceiver, View.VISIBLE);
            ViewUtils.setText(tvConfirmReceive, "等待确认收货");
        } else if (orderStatus == STATE_COMPLETED) {
            ViewUtils.setText(tvPayTime, data.getPayTime());
            ViewUtils.setVisibility(rlConfirmReceiver, View.VISIBLE);
            ViewUtils.setText(tvConfirmReceive, data.getCompletedTime());
        }
    }


    /**
     * A static entry point used by retryListener to reach the private requestData of a given
     * instance.
     */
    public static void refresh(OrderDetailActivity activity) {
        activity.requestData();
    }


    private void updateAddress(AddressDetailEntity entity) {
        showDialog();
        // The local address and the view change only on success, so a failed update keeps the
        // previous address on screen and toasts the error.
        RxHttp.postJson("/api/order/update").add("orderNumber", orderNumber).add("userAddressId", entity.getId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    hideDialog();
                    toast("修改收货地址成功");
                    address = entity;
                    showReceiverInfo();
                }, e -> {
                    hideDialog();
                    toast(e.getMessage());
                });

    }


}
