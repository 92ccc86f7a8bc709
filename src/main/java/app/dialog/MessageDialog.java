/*
 * Prompt dialog with a title, a message and cancel and confirm buttons, whose texts are set
 * through chained setters. Either button closes the dialog and then calls the matching method of
 * the optional listener. OnListener and Builder let callers supply only onConfirm and use the
 * shorter builder name.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import app.main.core.util.ViewUtils;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 提示对话框
 */
public final class MessageDialog {

    /**
     * Receives the button choice after the dialog has already been dismissed.
     */
    public interface MessageListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * {@link MessageListener} under the name most callers use; onCancel may be left out.
     */
    public interface OnListener extends MessageListener {
        @Override
        default void onCancel() {
        }
    }

    /**
     * {@link MessageDialogBuilder} under the name most callers use.
     */
    public static class Builder extends MessageDialogBuilder {
        /**
         * Setters inherited from MessageDialogBuilder return MessageDialogBuilder, so chaining
         * continues on that type rather than on Builder.
         */
        public Builder(Context context) {
            super(context);
        }
    }

    public static class MessageDialogBuilder extends BaseDialog.Builder<MessageDialogBuilder>{

        public TextView titleView;
        public TextView messageView;
        public Button cancelButton;
        public Button confirmButton;

        /**
         * When no listener is set, both buttons only close the dialog.
         */
        public MessageListener listener;

        public MessageDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            setAnimStyle(android.R.style.Animation_Toast);

            titleView = findViewById(R.id.tvTitle);
            messageView = findViewById(R.id.tvMessage);
            cancelButton = findViewById(R.id.btnCancel);
            confirmButton = findViewById(R.id.btnConfirm);

            // Both button ids are sent to onClick below.
            setOnClickListener(R.id.btnCancel, R.id.btnConfirm);
        }

        /**
         * Each setter writes straight into its view, so it takes effect even when called after the
         * dialog is shown.
         */
        public MessageDialogBuilder setTitle(CharSequence title) {
            ViewUtils.setText(titleView, title);
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            ViewUtils.setText(messageView, message);
            return this;
        }

        public MessageDialogBuilder setCancelText(CharSequence cancel) {
            ViewUtils.setText(cancelButton, cancel);
            return this;
        }

        public MessageDialogBuilder setConfirmText(CharSequence confirm) {
            ViewUtils.setText(confirmButton, confirm);
            return this;
        }

        /**
         * 设置提示监听器
         */
        public MessageDialogBuilder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the view id is checked, so the listener always runs
            // after the dialog has been closed.
            dismiss();
            int viewId = view.getId();
            if (viewId == R.id.btnCancel) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (viewId == R.id.btnConfirm) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
    }
}
