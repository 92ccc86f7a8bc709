/*
 * Click handler for the error page's retry button: it holds the coupon detail activity and asks it
 * to fetch the coupon detail from the server again.
 */
package com.elrelia.yuzhengtong.project.ticket.activity;

import android.view.View;

import app.shared.core.annotation.SingleClick;

/**
 * 加载失败后点击重新加载优惠券详情
 */
public class RetryClickListener implements View.OnClickListener {

    /**
     * Activity whose detail request is repeated on each click; set once in the constructor.
     */
    public final TicketsDetailActivity activity;
    
        public RetryClickListener(TicketsDetailActivity activity){
            this.activity = activity;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            TicketsDetailActivity.reloadTicketDetail(activity);
        }
    }
