/*
 * Coupon dialog bound from a GetCouponEntity. It fills the amount, shop name, usage rule and
 * validity period into the dialog_get_tickets layout and dims the screen behind it. Cancel simply
 * closes the dialog. The "my tickets" button opens the MyCouponActivity from the user package and
 * then closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.GetCouponEntity;
import com.elrelia.yuzhengtong.project.user.activity.MyCouponActivity;
import app.main.core.util.ViewUtils;
import com.hjq.base.BaseDialog;
import com.hjq.base.action.ClickAction;

/**
 * des ：优惠券
 */

public final class GetCouponDialog {

    public static final class GetCouponDialogBuilder
            extends BaseDialog.Builder<GetCouponDialogBuilder> implements ClickAction {

        //优惠金额
        public TextView priceView;

        //店铺名称
        public TextView storeNameView;
        public TextView conditionsView;
        public TextView timeLimitView;

        public GetCouponDialogBuilder(Context context) {
            super(context);


            setContentView(R.layout.dialog_get_tickets);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(true);

            priceView = findViewById(R.id.tvPrice);
            storeNameView = findViewById(R.id.tvStoreName);
            conditionsView = findViewById(R.id.tvUserConditions);
            timeLimitView = findViewById(R.id.tvUserTimeLimit);

            // Both buttons are handled in onClick by comparing view ids.
            setOnClickListener(R.id.btnCancel, R.id.btnMyTickets);



        }

        public GetCouponDialogBuilder bindCoupon(GetCouponEntity couponEntity) {

            // The amount gets a full-width yen prefix; an amount of 10 is shown as "￥10".
            ViewUtils.setText(priceView, "￥" + couponEntity.getCouponAmount());
            ViewUtils.setText(storeNameView, couponEntity.getShopName());
            ViewUtils.setText(conditionsView, couponEntity.getUseRole());
            // The validity period is the start and end values joined by "-", shown exactly as the
            // entity provides them.
            ViewUtils.setText(timeLimitView, couponEntity.getExpireStartTime() + "-" + couponEntity.getExpireEndTime());

            return this;
        }


        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnCancel) {
                dismiss();
            } else if (view.getId() == R.id.btnMyTickets) {
                // The activity is started before dismissal, so the dialog closes after the
                // navigation has been requested.
                startActivity(MyCouponActivity.class);
                dismiss();
            }
        }

    }
}
