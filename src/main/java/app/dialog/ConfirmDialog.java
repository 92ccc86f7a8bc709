/*
 * Builds a two-button confirm dialog on BaseDialog.Builder: the message, cancel and OK views are
 * looked up once in the constructor, and both buttons route to onClick, which dismisses the dialog
 * and then calls the one stored Listener. The Callback, OnListener, OnConfirmListener and
 * ConfirmListener interfaces add nothing to Listener, and the four setter names all write the same
 * field.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 确认对话框（一段提示文字，取消 / 确定两个按钮）
 */
public final class ConfirmDialog {

    /**
     * Confirm callback. The dialog is already dismissed when either method runs; onCancel is
     * optional.
     */
    public interface Listener {
        void onConfirm();

        default void onCancel() {
        }
    }

    /** The same callback under the other names callers use. */
    public interface Callback extends Listener {
    }

    public interface OnListener extends Listener {
    }

    public interface OnConfirmListener extends Listener {
    }

    public interface ConfirmListener extends Listener {
    }

    public static class Builder extends BaseDialog.Builder<Builder> {

        protected final TextView messageView;
        protected final TextView cancelView;
        protected final TextView confirmView;
        protected final View buttonDivider;

        /**
         * Only one listener is kept; each setter, under whichever name, replaces the previous one.
         */
        private Listener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_confirm);
            setAnimStyle(android.R.style.Animation_Dialog);

            messageView = findViewById(R.id.dlgConfirmMessage);
            cancelView = findViewById(R.id.dlgConfirmCancel);
            confirmView = findViewById(R.id.dlgConfirmOk);
            buttonDivider = findViewById(R.id.dlgConfirmDivider);

            setOnClickListener(R.id.dlgConfirmCancel, R.id.dlgConfirmOk);
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCallback(Listener callback) {
            return setListener(callback);
        }

        public Builder setOnConfirmListener(Listener listener) {
            return setListener(listener);
        }

        public Builder setConfirmListener(Listener listener) {
            return setListener(listener);
        }

        @Override
        public void onClick(View view) {
            // Dismissed first, so a listener may open another dialog (or a login screen) at once.
            dismiss();
            // With no listener, both buttons only close the dialog.
            if (listener == null) {
                return;
            }
            // Only the two ids registered in the constructor reach this method; any other id does
            // nothing after the dismiss.
            if (view.getId() == R.id.dlgConfirmOk) {
                listener.onConfirm();
            } else if (view.getId() == R.id.dlgConfirmCancel) {
                listener.onCancel();
            }
        }
    }
}
