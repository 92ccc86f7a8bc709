/*
 * Opens the order detail screen for a tapped row, passing that row's order number taken from the
 * fragment's adapter.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elrelia.yuzhengtong.http.response.ResponseOrderListEntity;
import com.elrelia.yuzhengtong.project.mine.activity.OrderDetailActivity;

import app.shared.core.annotation.SingleClick;

public class OrderItemClickListener implements OnItemClickListener {
    private final MyOrderFragment fragment;

    public OrderItemClickListener(MyOrderFragment myOrderFragment) {
        this.fragment = myOrderFragment;
    }

    @SingleClick
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The item is read from the fragment's adapter field, not from the adapter argument; both
        // refer to the same list once initView has set it.
        ResponseOrderListEntity.DataBean.ListBean item = fragment.adapter.getItem(position);
        OrderDetailActivity.start(fragment.getContext(), item.getOrderNumber());
    }
}
