/*
 * Confirmation callback for the unlike dialog, which sends a single ticket through the fragment's
 * bulk delete path.
 */
package com.elrelia.yuzhengtong.project.mine.fragment;

import com.elrelia.yuzhengtong.http.response.ResponseMyLikeTicketsEntity;

import app.dialog.MessageDialog;

public class UnlikeConfirmListener implements MessageDialog.OnListener {
    private final MyLikeTicketsFragment fragment;
    private final ResponseMyLikeTicketsEntity.DataBean.ListBean ticket;

    public UnlikeConfirmListener(MyLikeTicketsFragment fragment, ResponseMyLikeTicketsEntity.DataBean.ListBean ticket) {
        this.fragment = fragment;
        this.ticket = ticket;
    }

    // Selects the ticket and deletes the current selection
    @Override
    public void onConfirm() {
        // deleteSelectedTickets sends whatever selectedTickets holds, so the ticket has to be
        // added there first.
        fragment.selectedTickets.add(ticket);
        fragment.deleteSelectedTickets();
    }
}
