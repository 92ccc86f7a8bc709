/*
 * Click handler for a row's unlike icon: it asks for confirmation in a message dialog and passes
 * the fragment and ticket on to UnlikeConfirmListener.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import android.view.View;

import com.elrelia.yuzhengtong.http.response.ResponseMyLikeTicketsEntity;

import app.dialog.MessageDialog;

public class UnlikeClickListener implements View.OnClickListener {

    private final MyLikeTicketsFragment.TicketAdapter adapter;
    private final MyLikeTicketsFragment fragment;
    private final ResponseMyLikeTicketsEntity.DataBean.ListBean ticket;

    public UnlikeClickListener(MyLikeTicketsFragment.TicketAdapter adapter, MyLikeTicketsFragment fragment, ResponseMyLikeTicketsEntity.DataBean.ListBean ticket) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built with the adapter's context, which TicketAdapter exposes through
        // getAdapterContext.
        new MessageDialog.Builder(adapter.getAdapterContext())
                .setMessage("确定删除收藏？")
                .setListener(new UnlikeConfirmListener(fragment, ticket))
                .show();
    }
}
