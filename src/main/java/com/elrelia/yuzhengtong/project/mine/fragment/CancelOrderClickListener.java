/*
 * Handles the cancel button on an unpaid order row by passing the row's position and order bean to
 * MyOrderFragment, which asks for confirmation before any cancel request is sent.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.http.response.ResponseOrderListEntity;

import app.shared.core.annotation.SingleClick;

public class CancelOrderClickListener implements View.OnClickListener {

    private final MyOrderFragment.OrderAdapter adapter;
    private final BaseViewHolder holder;
    private final ResponseOrderListEntity.DataBean.ListBean bean;

    public CancelOrderClickListener(MyOrderFragment.OrderAdapter orderAdapter, BaseViewHolder baseViewHolder, ResponseOrderListEntity.DataBean.ListBean listBean) {
        this.adapter = orderAdapter;
        this.holder = baseViewHolder;
        this.bean = listBean;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time, not bind time, so it still points at
        // the right row after earlier rows were removed.
        MyOrderFragment.showCancelDialogFor(adapter.getFragment(), holder.getAdapterPosition(), bean);
    }
}
