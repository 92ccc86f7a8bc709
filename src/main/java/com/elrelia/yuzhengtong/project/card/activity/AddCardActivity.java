/*
 * Hosts the first add-card step in a title-bar layout. initView sets the title and adds
 * AddCardSelectTypeFragment into flContent, tagged with its simple class name so it can be found
 * through the fragment manager.
 */
package com.elrelia.yuzhengtong.project.card.activity;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.card.fragment.AddCardSelectTypeFragment;

public class AddCardActivity extends MyActivity {

    @Override
    public void initView() {
        getTitleBar().setTitle("添加证件/卡片");
        showSelectTypeFragment();
    }

    private void showSelectTypeFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, AddCardSelectTypeFragment.newInstance(), AddCardSelectTypeFragment.class.getSimpleName())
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
