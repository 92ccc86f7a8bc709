/*
 * Hosts the housing-estate selection step in a title-bar layout. initView sets the pass title and
 * adds AddCartSelectHousingEstateFragment into flContent, tagged with its simple class name.
 */
package com.elrelia.yuzhengtong.project.card.activity;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.card.fragment.AddCartSelectHousingEstateFragment;

public class AddCartSelectHousingEstateActivity extends MyActivity {

    @Override
    public void initView() {
        getTitleBar().setTitle("领取通行证");
        showHousingEstateFragment();
    }

    @Override
    public void initData() {

    }

    public void showHousingEstateFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, AddCartSelectHousingEstateFragment.newInstance(), AddCartSelectHousingEstateFragment.class.getSimpleName())
                .commit();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_titlebar_framelayout;
    }

    /**
     * Only delegates to the parent, so keyboard hiding behaves exactly as in MyActivity.
     */
    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }
}
