/*
 * Builder for a non-dimmed wait dialog with a spinner and one text line, inflated from dialog_wait
 * with a toast-style animation.
 */
package app.core.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrelia.yuzhengtong.R;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 等待加载对话框（转圈 + 一行文字），MyActivity.showDialog 用它挡住界面
 */
public final class WaitDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setBackgroundDimEnabled(false);
            // Looked up once here; setMessage depends on this view having been found in
            // dialog_wait.
            messageView = findViewById(R.id.dlgWaitMessage);
        }

        /** Replaces the default "加载中…"; null or empty hides the text. */
        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            // GONE rather than blank text removes the line's space, so setMessage("") or null
            // leaves only the spinner.
            messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
