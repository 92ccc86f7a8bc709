/*
 * Click listener for the coupon screen's error state. Each click calls
 * ServiceFragment.refreshCategories on the stored fragment, which requests the categories again.
 */
package com.elrelia.yuzhengtong.project;

import android.view.View;

import app.shared.core.annotation.SingleClick;

/**
 *    @Description:    点击后请求数据
 */
public class ServiceRetryListener implements View.OnClickListener {
    private final ServiceFragment fragment;

    public ServiceRetryListener(ServiceFragment fragment){
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // 发起重试
        ServiceFragment.refreshCategories(fragment);
    }
}
