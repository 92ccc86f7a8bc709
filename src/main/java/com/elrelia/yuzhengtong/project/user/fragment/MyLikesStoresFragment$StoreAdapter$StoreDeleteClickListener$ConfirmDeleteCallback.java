package com.elrelia.yuzhengtong.project.user.fragment;

import app.dialog.ConfirmDialog;
import app.dialog.DialogUtil;

/**
 * On confirm, reuses the fragment's multi-delete path for a single store.
 */
public class MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener$ConfirmDeleteCallback implements ConfirmDialog.Callback {
    public final MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener listener;

    public MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener$ConfirmDeleteCallback(MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // Clearing first makes the request carry only this store, not any earlier selection.
        listener.storeAdapter.getFragment().select_stores.clear();
        this.listener.storeAdapter.getFragment().select_stores.add(this.listener.item);
        MyLikesStoresFragment.deleteSelectedStores(listener.storeAdapter.getFragment());
    }

    @Override
    public void onCancel() {
        DialogUtil.handleCancel(this);
    }
}
