/*
 * Retry handler for the order detail's error page: each click calls loadOrderDetail on the
 * activity passed in, fetching the order again.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.view.View;

import app.shared.core.annotation.SingleClick;

/**
 * 加载失败时点击重新加载订单详情
 */
public class ClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    public ClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        activity.loadOrderDetail();

    }

}
