/*
 * Order form dialog with a phone input, time and address rows and an address detail input. Taps on
 * the time row, the address row and confirm are only forwarded to the listener, and the dialog
 * stays open. Only cancel closes the dialog, so closing after confirm is up to the listener. The
 * builder registers itself to show the keyboard for the phone field half a second after the dialog
 * appears, and to hide it on dismissal. Chosen time and address values are not written by this
 * class; the views are public fields that callers can update.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 服务下单对话框
 */
public final class ServiceOrderDialog {

    public interface ServiceOrderListener {
        void onSelectAddress();

        void onSelectTime();

        void onConfirm();
    }

    public static final class ServiceOrderBuilder extends BaseDialog.Builder<ServiceOrderBuilder>
            implements BaseDialog.OnShowListener , BaseDialog.OnDismissListener{

        public EditText phoneInput;
        public TextView timeView;
        public TextView addressView;
        public EditText addressDetailInput;

        public LinearLayout addressContainer;
        public LinearLayout timeContainer;

        public ServiceOrderListener listener;

        public ServiceOrderBuilder(Context context) {
            super(context);
            setContentView(R.layout.home_service_dialog_order);
            setAnimStyle(android.R.style.Animation_Toast);
            // A touch outside the form does not close it, so typed input is not lost by accident.
            setCanceledOnTouchOutside(false);

            phoneInput = findViewById(R.id.et_phone);
            timeView = findViewById(R.id.tv_time);
            timeContainer = findViewById(R.id.ll_select_time);
            addressView = findViewById(R.id.tv_address);
            addressContainer = findViewById(R.id.ll_select_address);
            addressDetailInput = findViewById(R.id.et_address_detail);

            // All four ids are routed to this builder's onClick.
            setOnClickListener(R.id.ll_select_time, R.id.ll_select_address, R.id.btn_cancel, R.id.btn_confirm);

            // The builder is its own show and dismiss listener, which ties the keyboard handling
            // to the dialog's lifecycle.
            addOnShowListener(this);
            addOnDismissListener(this);
        }

        /**
         * 设置回调监听器
         */
        public ServiceOrderBuilder setListener(ServiceOrderListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                // Confirm does not dismiss; the listener decides whether the dialog closes.
                case R.id.btn_confirm:
                    if (listener != null)
                        listener.onConfirm();
                    break;
                case R.id.ll_select_address:
                    if (listener != null)
                        listener.onSelectAddress();
                    break;
                case R.id.ll_select_time:
                    if (listener != null)
                        listener.onSelectTime();
                    break;
            }
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The keyboard request for the phone field is posted 500 ms after the show callback
            // instead of being made at once.
            postDelayed(() -> {
                getSystemService(InputMethodManager.class).showSoftInput(phoneInput, 0);
            }, 500);
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
                // The keyboard is hidden using the phone input's window token, whichever field had
                // focus.
                getSystemService(InputMethodManager.class).hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        }
    }
}
