/*
 * Wraps the region picker builder so callers pass a single-method OnListener. A selection is
 * forwarded unchanged, and cancel is handled internally.
 */
package app.common.main.dialog;

import android.content.Context;

import com.hjq.base.BaseDialog;

import base.app.ui.dialog.RegionDialogHelper;
import base.app.ui.dialog.RegionPickerDialog;

/**
 *    desc   : 地址（省市区）选择对话框: the region picker ({@link RegionPickerDialog}) with a
 *             selection-only listener; cancel just closes it.
 */
public final class AddressDialog {

    public interface OnListener {
        void onSelected(BaseDialog dialog, String province, String city, String district);
    }

    public static class Builder extends RegionPickerDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setListener(OnListener listener) {
            // The adapter passes province, city and district straight through. Cancel goes to
            // RegionDialogHelper with the adapter itself, so the caller's listener never hears of
            // it.
            setListener(new RegionPickerDialog.OnRegionSelectedListener() {
                @Override
                public void onRegionSelected(BaseDialog dialog, String province, String city, String district) {
                    listener.onSelected(dialog, province, city, district);
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                    RegionDialogHelper.cancel(this, dialog);
                }
            });
            return this;
        }
    }
}
