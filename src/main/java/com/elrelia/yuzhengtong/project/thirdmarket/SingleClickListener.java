package com.elrelia.yuzhengtong.project.thirdmarket;

import android.view.View;

import app.shared.core.annotation.SingleClick;

/**
 * Retry handler for the error page; reloads the given activity's theme goods.
 */
public class SingleClickListener implements View.OnClickListener {
    private final ThemeGoodListActivity activity;
    public SingleClickListener(ThemeGoodListActivity activity) {
        this.activity = activity;
    }
    // repeated taps on the same view in quick succession are ignored
    @SingleClick
    @Override
    public void onClick(View v) {

        ThemeGoodListActivity.refreshThemeGoods(activity);
    }
}
