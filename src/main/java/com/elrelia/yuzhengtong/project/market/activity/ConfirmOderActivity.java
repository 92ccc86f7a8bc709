/*
 * Shows a confirm-order screen for a set of goods items passed in through the start intent,
 * together with a source flag saying whether they came from the cart or from buy-now. initData
 * unpacks both extras, draws one row per item with its cash and/or points price and the totals,
 * and then fetches the user's default delivery address. The address lives in selectedAddress: the
 * default-address request or the address picker sets it, and showAddress redraws it. Submitting
 * builds an order request from the same goods array and address and posts it. The reply then leads
 * either to the order list or to the pay-way screen, after which this screen and any goods-detail
 * screens are closed.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.AddressDetailEntity;
import com.elrelia.yuzhengtong.http.entity.ConfirmOrderEntity;
import com.elrelia.yuzhengtong.http.entity.RequestConfirmOrderEntity;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.user.activity.MyOrderActivity;
import com.hjq.base.BaseActivity;

import app.main.ImageLoader;
import app.core.main.helper.ActivityTracker;
import app.main.util.NumberFormatter;
import app.main.base.util.PhoneMasker;
import app.main.core.util.ViewUtils;
import app.rx.life.LifecycleBinder;

import java.util.ArrayList;
import java.util.List;

import net.HttpRequest;
import network.util.json.JsonConverter;

/**
 * 确认订单
 */
public class ConfirmOderActivity extends MyActivity {

    /**
     * The add-address placeholder and the filled address block both open the picker; showAddress
     * keeps exactly one of them visible.
     */
    @OnClick({R.id.btnSubmit,R.id.llAddressContainer,R.id.flAddReceiverAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitOrder();
                break;
            case R.id.flAddReceiverAddress:
            case R.id.llAddressContainer:
                chooseAddress();
                break;
        }
    }

    /**
     * Checks an address and a non-empty goods array first; either failure shows a toast and sends
     * no request. Each GoodsBean is then converted into an OrderGoodsBean in the same order as the
     * array.
     */
    private void submitOrder() {
        if (selectedAddress == null) {
            toast("请先选择地址");
            return;
        }
        if (goodsArray == null || goodsArray.length == 0) {
            toast("未知错误，请重新下单");
            return;
        }
        List<RequestConfirmOrderEntity.OrderGoodsBean> goodsBeans = new ArrayList<>();
        RequestConfirmOrderEntity.OrderGoodsBean goodsBean;

        int pointsTotal=0;
        for (int i = 0; i < goodsArray.length; i++) {
            GoodsBean bean = (GoodsBean) goodsArray[i];
            // The last argument marks whether the item has a per-unit points price, e.g. points
            // 500 gives true and points 0 gives false.
            goodsBean = new RequestConfirmOrderEntity.OrderGoodsBean(
                    bean.getGoodsId(), bean.getCount(),bean.skuId,bean.getSkuText(),bean.points!=0);
            goodsBeans.add(goodsBean);
            pointsTotal=bean.getPointsTotal();
        }

        Object params = null;
        // The request shape follows the source flag: cart orders send only goods and address id,
        // while buy-now orders also send a points total, given as null instead of 0.
        if (fromWhere == FROM_CART) {
            params = RequestConfirmOrderEntity.getGoodsCart(goodsBeans, selectedAddress.getId());
        } else if (fromWhere == FROM_BUY) {
            params = RequestConfirmOrderEntity.getGoods(goodsBeans,
                    selectedAddress.getId(),pointsTotal==0?null:pointsTotal);
        }

        // The dialog shown here is hidden at the start of both the success and the error callback,
        // so it closes whichever way the request ends.
        showDialog();
        HttpRequest.postJson("/api/order/create")
                .addJson(JsonConverter.toJson(params))
                .parseAs(ConfirmOrderEntity.class)
                .convert(LifecycleBinder.bind(this))
                .subscribe(entity -> {
                    hideDialog();
                    if (entity != null) {
                        // A points-only order skips payment and opens the order list on its
                        // waiting-to-receive tab; any other order passes the server's order number
                        // through PayParams to the pay-way screen.
                        if(entity.isOnlyPoints()){
                                MyOrderActivity.start(ConfirmOderActivity.this,MyOrderActivity.TAB_WAITING_RECEIVE);
                        }else{
                            PayParams payParams = new PayParams(entity.getOrderNumber());
                            SelectPayWayActivity.start(ConfirmOderActivity.this, payParams);
                        }
                            // Runs after either navigation, closing this screen, and the tracker
                            // then finishes goods-detail screens so going back does not land on
                            // the product just ordered.
                            finish();
                        ActivityTracker.getInstance().finishActivities(GoodsDetailActivity.class);
                    } else toast("创建失败，返回订单数据为空");

                }, e -> {
                    hideDialog();
                    // The error's own message is shown to the user as it is.
                    toast(e.getMessage());
                });
    }

    /**
     * Source flags written by start and compared with fromWhere in submitOrder to choose the
     * request shape.
     */
    public static final int FROM_CART = 2;

    public static final int FROM_BUY = 1;

    /**
     * Stays null until the default-address request or the picker supplies one; submitOrder refuses
     * to post while it is null.
     */
    public AddressDetailEntity selectedAddress;
    @BindView(R.id.flAddReceiverAddress)
    public FrameLayout flAddReceiverAddress;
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
    @BindView(R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(R.id.tvAddressNotify)
    public TextView tvAddressNotify;
    @BindView(R.id.tvGoodsTotalPrice)
    public TextView tvGoodsTotalPrice;
    @BindView(R.id.tvExpressFee)
    public TextView tvExpressFee;
    @BindView(R.id.tvBottomTotalPrice)
    public TextView tvBottomTotalPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        // Draws the address area from whatever selectedAddress holds at this point, which is the
        // placeholder while it is still null.
        showAddress();
    }

    /**
     * Toggles between the placeholder and the filled block. The address line joins province, city,
     * district and street with no separator, and the phone is shown through PhoneMasker.
     */
    private void showAddress() {
        if (selectedAddress == null) {
            ViewUtils.setVisibility(llAddressContainer, View.GONE);
            ViewUtils.setVisibility(flAddReceiverAddress, View.VISIBLE);
            return;
        }
        ViewUtils.setVisibility(llAddressContainer, View.VISIBLE);
        ViewUtils.setVisibility(flAddReceiverAddress, View.GONE);
        ViewUtils.setText(tvReceiverName, selectedAddress.getUserName());
        ViewUtils.setText(tvReceiverPhone, PhoneMasker.mask(selectedAddress.getPhone()));
        StringBuffer sb = new StringBuffer().append(selectedAddress.getProvince())
                .append(selectedAddress.getCity())
                .append(selectedAddress.getDistrict())
                .append(selectedAddress.getAddress());
        ViewUtils.setText(tvReceiverAddress, sb.toString());
    }

    /**
     * Filled from the "array" extra in initData; every element is cast to GoodsBean in renderGoods
     * and submitOrder.
     */
    public Parcelable[] goodsArray;
    public int fromWhere;

    /**
     * Clears the container before adding rows, so calling it again rebuilds the list instead of
     * appending to it. Item totals are summed as count times unit points and count times unit
     * price.
     */
    private void renderGoods() {
        if (goodsArray == null || goodsArray.length == 0) return;
        llGoodsContainer.removeAllViews();
        double totalPrice = 0;
        int pointsTotal = 0;
        for (int i = 0; i < goodsArray.length; i++) {
            GoodsBean bean = (GoodsBean) goodsArray[i];
            View itemView = LayoutInflater.from(this).inflate(R.layout.layout_order_goods_item, llGoodsContainer, false);
            llGoodsContainer.addView(itemView);
            ImageView ivGoodCover = itemView.findViewById(R.id.ivGoodCover);
            ImageLoader.getRequestManager(ivGoodCover)
                    .load(bean.getCoverUrl())
                    .into(ivGoodCover);

            TextView tvGoodName = itemView.findViewById(R.id.tvGoodsName);
            ViewUtils.setText(tvGoodName, bean.getName());
            TextView tvSku = itemView.findViewById(R.id.tvSku);
            StringBuffer stringBuffer = new StringBuffer();
            // The spec text is split on "##" and each part is followed by four spaces, e.g.
            // "Red##XL" becomes "Red    XL    ".
            String[] skuTitles = bean.getSkuText().split("##");
            for (int j = 0; j < skuTitles.length; j++) {
                stringBuffer.append(skuTitles[j]);
                stringBuffer.append("    ");
            }
            ViewUtils.setText(tvSku, stringBuffer.toString());
            TextView tvCount = itemView.findViewById(R.id.tvGoodsCount);
            ViewUtils.setText(tvCount, "x" + bean.getCount());
            TextView tvSinglePrice = itemView.findViewById(R.id.tvSinglePrice);
            // Unit price label: cash-only items show "￥" plus the raw double; points items show
            // the points and add the cash part only when it is non-zero, e.g. points 200 and price
            // 5.0 give "200积分+5.0元".
            if (bean.getPoints() == 0) {
                ViewUtils.setText(tvSinglePrice, "￥" + bean.getPrice());
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(bean.getPoints()).append("积分");
                if (bean.getPrice() != 0) {
                    buffer.append('+').append(bean.getPrice()).append("元");
                }
                ViewUtils.setText(tvSinglePrice, buffer.toString());
            }
            // Example: count 2 at 100 points and 3.5 each adds 200 to pointsTotal and 7.0 to
            // totalPrice.
            pointsTotal += bean.getCount() * bean.getPoints();
            totalPrice += bean.getCount() * bean.getPrice();
        }
        // With no points, all three labels show the formatted cash total. With points, only the
        // goods-total label shows the mixed form, while the other two still show cash alone; e.g.
        // 200 points and 0 cash give "200积分" there.
        if (pointsTotal == 0) {
            ViewUtils.setText(tvGoodsTotalPrice, "￥" + NumberFormatter.format(totalPrice));
            ViewUtils.setText(tvTotalPrice, "￥" + NumberFormatter.format(totalPrice));
            ViewUtils.setText(tvBottomTotalPrice, NumberFormatter.format(totalPrice));
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(pointsTotal);
            buffer.append("积分");
            if (totalPrice != 0) {
                buffer.append('+');
                // The cash part of the mixed label goes through NumberFormatter, like the
                // single-currency labels.
                buffer.append(NumberFormatter.format(totalPrice));
                buffer.append("元");
            }
            ViewUtils.setText(tvGoodsTotalPrice, buffer.toString());
            ViewUtils.setText(tvTotalPrice, "￥" + NumberFormatter.format(totalPrice));
            ViewUtils.setText(tvBottomTotalPrice, NumberFormatter.format(totalPrice));
        }
    }

    @Override
    public void initData() {
        // Extras are read under the same keys start writes. Goods are rendered before the address
        // request, since they depend only on the extras.
        goodsArray = getIntent().getParcelableArrayExtra("array");
        fromWhere = getInt("fromWhere");
        renderGoods();
        loadDefaultAddress();
    }

    /**
     * Both callbacks call showAddress. On error selectedAddress is left as it was, so the
     * placeholder stays unless an address was already chosen.
     */
    private void loadDefaultAddress() {
        showDialog();
        HttpRequest.get("/api/user/address/default")
                .parseAs(AddressDetailEntity.class)
                .convert(LifecycleBinder.bind(this))
                .subscribe(entity -> {
                    hideDialog();
                    selectedAddress = entity;
                    showAddress();
                }, e -> {
                    hideDialog();
                    showAddress();
                });
    }

    /**
     * Opens the address list in select mode with the current address. Only a RESULT_SELECTED
     * result that carries data replaces it; any other result leaves the address unchanged.
     */
    private void chooseAddress() {
        AddressListActivity.start(this, AddressListActivity.FROM_SELECT, selectedAddress, new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == AddressListActivity.RESULT_SELECTED && data != null) {
                    selectedAddress = data.getParcelableExtra("entity");
                    showAddress();
                }
            }
        });
    }







    /**
     * The extra keys "fromWhere" and "array" must match those initData reads.
     */
    public static final void start(Context context, int fromWhere, Parcelable[] goodsArray) {
        Intent intent = new Intent(context, ConfirmOderActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("array", goodsArray);
        context.startActivity(intent);
    }

    /**
     * One order line item passed between screens as a Parcelable. The alias setters below write
     * into the same fields as the plain setters, so the last one called wins.
     */
    public static class GoodsBean implements Parcelable {
        public double price;
        public int count;
        public String coverUrl;
        public int goodsId;
        public String name;
        public String skuId;
        public String skuText;
        public int points;
        /**
         * Distinct from points, which is per unit: the sender sets it, and submitOrder reads it
         * for the buy-now request.
         */
        public int pointsTotal;
        public int livePriceType;

        public int getCount() {
            return count;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }


        public void setCount(int count) {
            this.count = count;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public void setName(String name) {
            this.name = name;
        }


        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSkuText(String skuText) {
            this.skuText = skuText;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPointsTotal(int pointsTotal) {
            this.pointsTotal = pointsTotal;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getPointsTotal() {
            return pointsTotal;
        }

        /**
         * The senders name the fields as the goods and cart entities do; these set the same fields.
         */
        public void setCover(String cover) {
            this.coverUrl = cover;
        }

        public void setGoodsPosterUrl(String goodsPosterUrl) {
            this.coverUrl = goodsPosterUrl;
        }

        public void setGoodsName(String goodsName) {
            this.name = goodsName;
        }

        public void setSkuKey(String skuKey) {
            this.skuId = skuKey;
        }

        public void setSkuValue(String skuValue) {
            this.skuText = skuValue;
        }

        public void setQuantity(int quantity) {
            this.count = quantity;
        }

        public void setSalePrice(double salePrice) {
            this.price = salePrice;
        }

        public void setLivePriceType(int livePriceType) {
            this.livePriceType = livePriceType;
        }

        public int getPoints() {
            return points;
        }

        public double getPrice() {
            return price;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuText() {
            return skuText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor field for field;
            // adding a parcelled field means changing both.
            dest.writeInt(pointsTotal);
            dest.writeInt(goodsId);
            dest.writeString(coverUrl);
            dest.writeString(name);
            dest.writeString(skuId);
            dest.writeString(skuText);
            dest.writeInt(count);
            dest.writeDouble(price);
            dest.writeInt(points);
        }

        public GoodsBean() {
        }

        /**
         * Reads fields back in exactly the order writeToParcel wrote them.
         */
        public GoodsBean(Parcel in) {
            pointsTotal = in.readInt();
            goodsId = in.readInt();
            coverUrl = in.readString();
            name = in.readString();
            skuId = in.readString();
            skuText = in.readString();
            count = in.readInt();
            price = in.readDouble();
            points = in.readInt();
        }

        /**
         * Used by Android to rebuild each element when the goods array is read back from the
         * intent.
         */
        public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
            @Override
            public GoodsBean createFromParcel(Parcel source) {
                return new GoodsBean(source);
            }

            @Override
            public GoodsBean[] newArray(int size) {
                return new GoodsBean[size];
            }
        };
    }
}
