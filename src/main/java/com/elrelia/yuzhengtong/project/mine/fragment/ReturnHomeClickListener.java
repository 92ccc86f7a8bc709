/*
 * Empty-hint button that closes the order screen through the fragment's finish() and posts an
 * event for the main screen to switch fragments.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import com.elrelia.yuzhengtong.entity.EventBusSwitchMainFragmentEntity;

import app.shared.core.annotation.SingleClick;

import org.greenrobot.eventbus.EventBus;

public class ReturnHomeClickListener implements View.OnClickListener {
    private final MyOrderFragment fragment;

    public ReturnHomeClickListener(MyOrderFragment myOrderFragment) {
        this.fragment = myOrderFragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        fragment.finish();
        // The event carries the value 1, which the receiver of EventBusSwitchMainFragmentEntity
        // handles.
        EventBus.getDefault().post(new EventBusSwitchMainFragmentEntity(1));
    }
}
