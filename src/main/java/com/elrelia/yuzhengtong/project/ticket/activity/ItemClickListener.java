/*
 * Opens the ticket detail screen for a tapped card in the store screen's coupon grid. It looks up
 * the coupon by its adapter position and passes that coupon's id.
 */
package com.elrelia.yuzhengtong.project.ticket.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.shared.core.annotation.SingleClick;

public  class ItemClickListener implements OnItemClickListener {
        private final StoreDetailActivity activity;

        public ItemClickListener(StoreDetailActivity activity) {
            this.activity = activity;
        }

        @SingleClick
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            // couponAdapter is read from the activity at click time. initView creates the adapter
            // before it registers this listener, so it is always set by the time a tap arrives.
            TicketsDetailActivity.startTicketDetail(activity,activity.couponAdapter.getItem(position).getId());
        }
    }
