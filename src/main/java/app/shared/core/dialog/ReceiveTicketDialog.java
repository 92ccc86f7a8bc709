/*
 * Builds a dialog from the dialog_get_tickets layout, fills its four text views from one received
 * ticket, and reacts to its two buttons. Callers create the Builder, then call setTicket before
 * showing it. Both button taps arrive in the builder's onClick.
 */
package app.shared.core.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.response.ResponseGetTicketEntity;
import com.elrelia.yuzhengtong.project.mine.activity.MyTicketsActivity;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 领券成功对话框 of the old ticket screens (same layout as the coupon-received dialogs):
 *             amount, shop, conditions and validity; cancel closes it, the other button opens the
 *             old my-tickets screen.
 */
public final class ReceiveTicketDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView priceView;
        private final TextView storeNameView;
        private final TextView conditionsView;
        private final TextView timeLimitView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_get_tickets);
            setAnimStyle(android.R.style.Animation_Toast);
            priceView = findViewById(R.id.tvPrice);
            storeNameView = findViewById(R.id.tvStoreName);
            conditionsView = findViewById(R.id.tvUserConditions);
            timeLimitView = findViewById(R.id.tvUserTimeLimit);
            // Registers both button ids with this builder, so their taps reach onClick below
            // rather than the layout.
            setOnClickListener(R.id.btnCancel, R.id.btnMyTickets);
        }

        /**
         * A null ticket leaves the text views as the layout defines them; the builder is returned
         * either way for chaining.
         */
        public Builder setTicket(ResponseGetTicketEntity.DataBean ticket) {
            if (ticket != null) {
                // The amount is shown as the entity returns it, with no number formatting, after
                // the "￥" sign.
                priceView.setText("￥" + ticket.getCouponAmount());
                storeNameView.setText(ticket.getShopName());
                conditionsView.setText(ticket.getUseRole());
                // Validity is the start and end values joined by a hyphen, with no date
                // formatting.
                timeLimitView.setText(ticket.getExpireStartTime() + "-" + ticket.getExpireEndTime());
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnCancel) {
                dismiss();
            } else if (view.getId() == R.id.btnMyTickets) {
                // Opens the tickets screen and then closes the dialog; any other view id is
                // ignored.
                startActivity(MyTicketsActivity.class);
                dismiss();
            }
        }
    }
}
