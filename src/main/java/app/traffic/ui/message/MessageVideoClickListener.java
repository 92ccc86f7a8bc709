/*
 * On click, calls MessageVideoActivity's static loadMoreData with the activity fixed at
 * construction; the clicked view is not used.
 */
package app.traffic.ui.message;

import android.view.View;

import com.elrelia.yuzhengtong.project.message.MessageVideoActivity;

public class MessageVideoClickListener implements View.OnClickListener {

    public final MessageVideoActivity activity;

    public MessageVideoClickListener(MessageVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageVideoActivity.loadMoreData(activity);
    }
}
