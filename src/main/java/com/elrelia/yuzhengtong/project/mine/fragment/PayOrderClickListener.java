/*
 * Handles the pay button on an unpaid order row by starting the payment-method screen with
 * PayParams built from the order number.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import com.elrelia.yuzhengtong.http.response.ResponseOrderListEntity;
import com.elrelia.yuzhengtong.other.PayParams;
import com.elrelia.yuzhengtong.project.market.activity.SelectPayWayActivity;

import app.shared.core.annotation.SingleClick;

public class PayOrderClickListener implements View.OnClickListener {
    private final MyOrderFragment.OrderAdapter adapter;
    private final ResponseOrderListEntity.DataBean.ListBean bean;

    public PayOrderClickListener(MyOrderFragment.OrderAdapter orderAdapter, ResponseOrderListEntity.DataBean.ListBean listBean) {
        this.adapter = orderAdapter;
        this.bean = listBean;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        PayParams params = new PayParams(bean.getOrderNumber());
        // The adapter's context is used to start the activity, so this listener needs no fragment
        // reference.
        SelectPayWayActivity.start(adapter.getAdapterContext(), params);
    }
}
