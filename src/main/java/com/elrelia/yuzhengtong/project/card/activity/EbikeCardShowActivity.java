/*
 * Draws the QR string passed under "qrContent" as a bitmap. initData reads the extra and encodes
 * it on a background thread with size argument 400. It then posts the bitmap to the UI thread and
 * sets it on ivQr.
 */
package com.elrelia.yuzhengtong.project.card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

import qrcode.encoder.core.util.QrCodeEncoder;

public class EbikeCardShowActivity extends MyActivity {

    public static final void start(Context context, String qrContent) {
        Intent intent = new Intent(context, EbikeCardShowActivity.class);
        // The key must match the getString call in initData.
        intent.putExtra("qrContent", qrContent);
        context.startActivity(intent);
    }

    @BindView(R.id.ivQr)
    public ImageView ivQr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ebike_card_show;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        final String qrContent = getString("qrContent");
        // The try only covers creating and starting the thread; anything thrown inside run is not
        // caught here.
        try {
            // Encode the QR bitmap off the UI thread, then show it on the UI thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = QrCodeEncoder.createQrCode(qrContent, 400);
                    EbikeCardShowActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips display when either the bound view or the encoded bitmap is
                            // null.
                            if (null != ivQr && null != bitmap) {
                                ivQr.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
