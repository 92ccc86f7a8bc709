/*
 * Shows one coupon ticket. launch puts the ticket id into the intent; initData reads it back and
 * requests /api/user/coupon/{id}. A response with code 200 and non-null data fills the price,
 * name, code and shop text views and a QR image. A loading dialog opens before the request and is
 * hidden in onFinish. A non-200 code shows the server message, and an unparsable body shows a
 * parse-error string. The QR bitmap is encoded on a worker thread and then set on the UI thread.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.response.ResponseTicketsShowEntity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import lib.app.base.util.DisplayUtils;
import app.main.core.util.ViewUtils;
import app.common.core.util.json.JsonUtils;

public class ShowTicketsActivity extends MyActivity {

    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvTicketName)
    public TextView tvTicketName;
    @BindView(R.id.tvTicketNum)
    public TextView tvTicketNum;
    @BindView(R.id.ivQr)
    public ImageView ivQr;

    @BindView(R.id.tvStoreName)
    public TextView tvStoreName;

    /**
     * Read from the "id" extra in initData before requestTicket builds its URL from it; for
     * example, id 42 requests /api/user/coupon/42.
     */
    public int ticketId;

    /**
     * Other screens open the ticket through this method; the "id" key must match the key initData
     * reads.
     */
    public static final void launch(Context context, int id) {
        Intent intent = new Intent(context, ShowTicketsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_tickets;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // This must come before requestTicket, because the request path concatenates ticketId.
        ticketId = getInt("id");
        requestTicket();
    }

    private void requestTicket() {
        showDialog();
        ApiClient.get("/api/user/coupon/"+ticketId, tag, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                ResponseTicketsShowEntity responseTicketsShowEntity = JsonUtils.fromJson(result, ResponseTicketsShowEntity.class);
                // A null parse result is handled as unreadable data rather than as a server error.
                if (responseTicketsShowEntity != null) {
                    if (responseTicketsShowEntity.getCode() == 200) {
                        // A 200 reply with no data leaves the views as they are and shows no
                        // toast.
                        if (responseTicketsShowEntity.getData() != null) {
                            bindTicket(responseTicketsShowEntity.getData());
                        }
                    } else {
                        toast(responseTicketsShowEntity.getMessage());
                    }
                } else {
                    toastRes(R.string.net_parse_data_error);
                }
            }

            @Override
            public void onFinish() {
                hideDialog();
            }

            @Override
            public void onFailure(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    private void bindTicket(ResponseTicketsShowEntity.DataBean entity) {
        // The amount is prefixed with the yuan sign, so an amount of 20 shows "￥20".
        ViewUtils.setText(tvPrice,"￥"+entity.getCouponAmount());
        ViewUtils.setText(tvTicketName,entity.getCouponName());
        ViewUtils.setText(tvTicketNum,entity.getCouponCode());
        showQrCode(entity.getQrCode());
        ViewUtils.setText(tvStoreName,entity.getShopName());
    }

    private void showQrCode(String content) {
        // Null or empty content skips encoding and leaves ivQr unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Encode the QR image off the main thread, then show it on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The square size is 150dp converted to pixels for this screen's density.
                Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, DisplayUtils.dp2px(ShowTicketsActivity.this, 150));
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
