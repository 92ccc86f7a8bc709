/*
 * On click, calls MessageNewsItemActivity's static requestPage with the held activity and true;
 * the clicked view is ignored.
 */
package app.traffic.ui.message;

import android.view.View;

import com.elrelia.yuzhengtong.project.message.MessageNewsItemActivity;

public class MessageNewsItemClickListener implements View.OnClickListener {
    public final MessageNewsItemActivity activity;

    public MessageNewsItemClickListener(MessageNewsItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageNewsItemActivity.requestPage(activity, true);
    }
}
