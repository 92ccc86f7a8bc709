/*
 * Builds the non-cancelable privacy consent dialog. Its text holds a tappable policy link that
 * opens the backend page in BrowserActivity. The constructor assembles the linked text and routes
 * both buttons to onClick. setCallback must be called before a tap for the agree action to reach
 * the caller.
 */
package app.core.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.project.common.BrowserActivity;
import com.hjq.base.BaseDialog;

/**
 *    desc   : 隐私政策同意对话框。Agreeing dismisses it and calls {@link Callback#onAgree()} (the
 *             caller stores the consent); disagreeing only dismisses it, so it comes back on the
 *             next start. Back and outside touches do not close it.
 */
public final class PrivacyDialog {

    /** Path of the privacy policy page on the backend, the same page the settings screen opens. */
    public static final String PRIVACY_PATH = "/html/base/privacy";

    public interface Callback {
        void onAgree();
    }

    public static class Builder extends BaseDialog.Builder<Builder> {

        private Callback callback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy);
            setAnimStyle(android.R.style.Animation_Dialog);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            TextView contentView = findViewById(R.id.dlgPrivacyContent);
            // The link text is substituted into the content so its position can be found
            // afterwards to place the span.
            String link = getContext().getString(R.string.dlg_privacy_link);
            String text = getContext().getString(R.string.dlg_privacy_content, link);
            SpannableString content = new SpannableString(text);
            // indexOf takes the first match; if a translation of the content lacks the link text,
            // start is -1 and the text shows without any link.
            int start = text.indexOf(link);
            if (start >= 0) {
                content.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        BrowserActivity.start(getContext(), Url.BASE_URL + PRIVACY_PATH);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The span draws in the dlg_accent color with no underline, instead of the
                        // default link style.
                        ds.setColor(getContext().getResources().getColor(R.color.dlg_accent));
                        ds.setUnderlineText(false);
                    }
                }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentView.setText(content);
            // Without LinkMovementMethod the ClickableSpan never receives taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background flash on the pressed link.
            contentView.setHighlightColor(Color.TRANSPARENT);

            // Both buttons share onClick, which tells them apart by id.
            setOnClickListener(R.id.dlgPrivacyAgree, R.id.dlgPrivacyDisagree);
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissed first for either button; only agree with a non-null callback goes on to
            // onAgree, so a missing callback silently loses consent.
            dismiss();
            if (view.getId() == R.id.dlgPrivacyAgree && callback != null) {
                callback.onAgree();
            }
        }
    }
}
