/*
 * Shows one ticket's detail. start() packs the coupon id into the launching intent, and initData
 * reads it back under the same "id" key and requests the ticket. bindTicket then fills the price,
 * name, code and shop views. The QR code is drawn from a string in the response on a background
 * thread and handed back to the UI thread, so it can appear after the text fields.
 */
package com.elrelia.yuzhengtong.project.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CouponShowEntity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import app.main.core.util.DensityUtils;
import app.main.core.util.ViewUtils;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

/**
 * 我的门票
 */

public class ShowTicketsActivity extends MyActivity {
    @BindView(R.id.tvPrice)
    public TextView tvPrice;//商品价格
    @BindView(R.id.tvTicketName)
    public TextView tvTicketName;//商品名称
    @BindView(R.id.tvTicketNum)
    public TextView tvTicketNum;//商品编号
    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;//适用商家
    @BindView(R.id.ivQr)
    public ImageView ivQr;//二维码

    public int couponId;

    /**
     * The price is the raw amount with a yuan sign in front, so an amount of 20 shows as ￥20. The
     * QR code is started before the shop name is set, but it finishes asynchronously.
     */
    private void bindTicket(CouponShowEntity ticketEntity) {
        ViewUtils.setText(tvPrice, "￥" + ticketEntity.getCouponAmount());
        ViewUtils.setText(tvTicketName, ticketEntity.getCouponName());
        ViewUtils.setText(tvTicketNum, ticketEntity.getCouponCode());
        showQrCode(ticketEntity.getQrCode());
        ViewUtils.setText(tvStoreName, ticketEntity.getShopName());
    }


    /**
     * The loading dialog is hidden in both the success and the error callback. RxLife.toMain
     * delivers them on the main thread and binds the request to this activity's lifecycle.
     */
    private void requestData() {
        showDialog();
        RxHttp.get("/api/user/coupon/" + couponId)
                .asClass(CouponShowEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(ticketEntity -> {
                    hideDialog();
                    bindTicket(ticketEntity);

                }, throwable -> {
                    hideDialog();
                    toast(throwable.getMessage());
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_show_tickets;
    }

    @Override
    public void initData() {
        couponId = getInt("id");
        requestData();
    }

    @Override
    public void initView() {

    }

    public static final void start(Context context, int id) {
        Intent intent = new Intent(context, ShowTicketsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);


    }

    /**
     * A null or empty string produces no image and leaves ivQr as laid out. The 150dp square
     * bitmap is encoded on a new thread so it does not block the UI. setImageBitmap must run on
     * the UI thread, hence runOnUiThread.
     */
    private void showQrCode(String qrURL) {
        if (TextUtils.isEmpty(qrURL)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(qrURL, DensityUtils.dp2px(ShowTicketsActivity.this, 150));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivQr.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

    }
}
