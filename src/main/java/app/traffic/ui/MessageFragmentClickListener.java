/*
 * Relays a click on whatever view it is set on to the message fragment, calling the fragment's
 * static reloadPage with the held instance and true.
 */
package app.traffic.ui;

import android.view.View;

import com.elrelia.yuzhengtong.project.MessageFragment;

public class MessageFragmentClickListener implements View.OnClickListener {

    public final MessageFragment messageFragment;

    public MessageFragmentClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View v) {
        MessageFragment.reloadPage(messageFragment, true);
    }
}
