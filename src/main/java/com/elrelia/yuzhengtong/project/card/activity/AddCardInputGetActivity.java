/*
 * Hosts the card input step in a title-bar layout. initView sets the title and adds
 * AddCardInputFragment into flContent, tagged with its simple class name for later lookup through
 * the fragment manager.
 */
package com.elrelia.yuzhengtong.project.card.activity;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;

import app.traffic.ui.card.AddCardInputFragment;

public class AddCardInputGetActivity extends MyActivity {

    @Override
    public void initView() {
        getTitleBar().setTitle("添加证件/卡片");
        showInputFragment();
    }

    private void showInputFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, AddCardInputFragment.newInstance(), AddCardInputFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_framelayout;
    }

    @Override
    public void initData() {

    }
}
