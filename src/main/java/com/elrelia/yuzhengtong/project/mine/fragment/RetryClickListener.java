/*
 * Retry button on the error hint; it reloads the fragment's current tab as a refresh.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import app.shared.core.annotation.SingleClick;

public class RetryClickListener implements View.OnClickListener {
    private final MyOrderFragment fragment;

    public RetryClickListener(MyOrderFragment myOrderFragment) {
        this.fragment = myOrderFragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Passing true makes fetchOrders bump requestSeq and disable load-more while it runs.
        MyOrderFragment.loadOrders(fragment, true);
    }
}
