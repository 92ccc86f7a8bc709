/*
 * Shows one claimed coupon as a ticket. initData reads the "id" extra and fetches that coupon.
 * bindTicket then fills the price, name, code and shop name and starts QR rendering of the
 * returned QR content. The QR bitmap is encoded on a background thread and posted back to the UI
 * thread. launch is the entry point that supplies the id.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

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

public class ShowTicketsActivity extends MyActivity {

    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;
    @BindView(R.id.tvTicketName)
    public TextView tvTicketName;
    @BindView(R.id.tvTicketNum)
    public TextView tvTicketNum;
    @BindView(R.id.ivQr)
    public ImageView ivQr;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;

    public int couponId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_tickets;
    }

    @Override
    public void initView() {
    }


    @Override
    public void initData() {
        couponId = getInt("id");
        requestData();
    }

    private void bindTicket(CouponShowEntity coupon) {
        // The amount is prefixed with a full-width yen sign, for example 20 gives "￥20".
        ViewUtils.setText(tvPrice, "￥" + coupon.getCouponAmount());
        ViewUtils.setText(tvTicketName, coupon.getCouponName());
        ViewUtils.setText(tvTicketNum, coupon.getCouponCode());
        loadQrCode(coupon.getQrCode());
        ViewUtils.setText(tvStoreName, coupon.getShopName());
    }

    /**
     * A progress dialog covers the request. On failure there is only a toast, with no retry, and
     * the views stay unfilled.
     */
    private void requestData() {
        showDialog();
        RxHttp.get("/api/user/coupon/" + couponId)
                .asClass(CouponShowEntity.class)
                .to(RxLife.toMain(this))
                .subscribe(info -> {
                    hideDialog();
                    bindTicket(info);
                }, err -> {
                    hideDialog();
                    toast(err.getMessage());
                });
    }

    /**
     * Empty content leaves the image view blank. The square size is 150 dp converted to pixels, so
     * a density-3 screen gives 450 px.
     */
    private void loadQrCode(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, DensityUtils.dp2px(ShowTicketsActivity.this, 150));
                // setImageBitmap has to run on the UI thread, so the bitmap built on the worker
                // thread is posted back here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivQr.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Puts couponId under "id", the key initData reads.
     */
    public static final void launch(Context activity, int couponId) {
        Intent intent = new Intent(activity, ShowTicketsActivity.class);
        intent.putExtra("id", couponId);
        activity.startActivity(intent);
    }

}
