/*
 * Shows a coupon that was just received: amount, shop name, usage rule and validity period, bound
 * from a CouponGetEntity through bindCoupon. Cancel closes the dialog. The "my tickets" button
 * opens MyCouponActivity and then closes the dialog. The background is dimmed while it is shown.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.CouponGetEntity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.activity.MyCouponActivity;
import app.main.core.util.ViewUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.ClickAction;

/**
 * des ：优惠券
 */

public final class CouponGetDialog {

    public static final class CouponGetDialogBuilder
            extends BaseDialog.Builder<CouponGetDialogBuilder> implements ClickAction {

        //优惠金额
        public TextView priceView;

        //店铺名称
        public TextView storeNameView;
        public TextView conditionsView;
        public TextView timeLimitView;

        public CouponGetDialogBuilder(Context context) {
            super(context);


            setContentView(R.layout.dialog_get_tickets);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);

            priceView = findViewById(R.id.tvPrice);
            storeNameView = findViewById(R.id.tvStoreName);
            conditionsView = findViewById(R.id.tvUserConditions);
            timeLimitView = findViewById(R.id.tvUserTimeLimit);

            // Both button ids are routed to onClick, which tells them apart by view id.
            setOnClickListener(R.id.btnCancel, R.id.btnMyTickets);



        }

        public CouponGetDialogBuilder bindCoupon(CouponGetEntity couponGetEntity) {

            // A full-width yen sign is put in front of the amount; for example, an amount of 5 is
            // shown as "￥5".
            ViewUtils.setText(priceView, "￥" + couponGetEntity.getCouponAmount());
            ViewUtils.setText(storeNameView, couponGetEntity.getShopName());
            ViewUtils.setText(conditionsView, couponGetEntity.getUseRole());
            // The start and end times are joined with a single hyphen as they come from the
            // entity, without any reformatting.
            ViewUtils.setText(timeLimitView, couponGetEntity.getExpireStartTime() + "-" + couponGetEntity.getExpireEndTime());

            return this;
        }


        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnCancel) {
                dismiss();
            } else if (view.getId() == R.id.btnMyTickets) {
                // The coupon list activity is started first and the dialog is dismissed
                // afterwards.
                startActivity(MyCouponActivity.class);
                dismiss();
            }
        }

    }
}
