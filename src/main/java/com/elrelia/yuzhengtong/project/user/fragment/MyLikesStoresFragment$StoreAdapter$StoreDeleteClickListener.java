package com.elrelia.yuzhengtong.project.user.fragment;

import android.view.View;

import com.elrelia.yuzhengtong.http.entity.MyLikesStoreListPageEntity;

import app.dialog.ConfirmDialog;

/**
 * Handles a row's unlike icon: it asks for confirmation before deleting that one store.
 */
public class MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener implements View.OnClickListener {
    /**
     * The row item captured at bind time; this is what gets deleted on confirm.
     */
    public final MyLikesStoreListPageEntity.StoreEntity item;
    public final MyLikesStoresFragment.StoreAdapter storeAdapter;

    public MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener(MyLikesStoresFragment.StoreAdapter storeAdapter, MyLikesStoreListPageEntity.StoreEntity item) {
        this.storeAdapter = storeAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog.Builder(MyLikesStoresFragment.StoreAdapter.getAdapterContext(storeAdapter))
                .setMessage("确定删除收藏？")
                .setListener(new MyLikesStoresFragment$StoreAdapter$StoreDeleteClickListener$ConfirmDeleteCallback(this))
                .show();
    }

}
