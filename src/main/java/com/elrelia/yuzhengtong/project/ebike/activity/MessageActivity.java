/*
 * Hosts the message list fragment and a title-bar toggle for the alarm push setting of the vehicle
 * whose id EbikeStore holds. The first state comes from the push status endpoint. Each tap on the
 * right title calls the open endpoint and, on success, flips the local flag instead of reading the
 * state again. refreshRightTitle then shows the action opposite to the current state.
 */
package com.elrelia.yuzhengtong.project.ebike.activity;

import android.view.View;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.ebike.fragment.MessageFragment;
import com.hjq.bar.TitleBar;

import app.traffic.ui.ebike.storage.EbikeStore;

import app.rx.life.LifecycleBinder;

import net.HttpRequest;

public class MessageActivity extends MyActivity {

    /**
     * Stays false until the status reply arrives. The right title is set only by
     * refreshRightTitle.
     */
    public boolean alarmEnabled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {

        // commitNow adds the fragment synchronously, so it is attached by the time initView
        // returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, MessageFragment.newInstance())
                .commitNow();


    }

    @Override
    public void initData() {
        loadPushStatus();
    }

    private void loadPushStatus() {
        HttpRequest.get("/api/vehicle/vcom/push/status/" + EbikeStore.getEbikeId())
                .asClass(Boolean.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        on -> {
                            alarmEnabled = on;
                            refreshRightTitle();
                        },
                        e -> toast(e.getMessage())
                );
    }

    @Override
    public void onRightClick(View v) {
        toggleAlarm();
    }

    private void toggleAlarm() {
        HttpRequest.get("/api/vehicle/message/open/" + EbikeStore.getEbikeId())
                .asClass(String.class)
                .to(LifecycleBinder.bind(this))
                .subscribe(
                        res -> {
                            // Any successful reply flips the flag; the response body is not read.
                            alarmEnabled = !alarmEnabled;
                            refreshRightTitle();
                        },
                        e -> toast(e.getMessage())
                );
    }

    /**
     * When alarms are on, the title offers to close them; when off, it offers to open them.
     */
    private void refreshRightTitle() {
        TitleBar bar = getTitleBar();
        if (bar != null) {
            if (alarmEnabled) {
                bar.setRightTitle("关闭警报");
            } else {
                bar.setRightTitle("开启警报");
            }
        }
    }


}
