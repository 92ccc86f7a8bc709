/*
 * Holds the card page whose add button opens AddCardActivity. initView and initData are empty
 * because the layout and the ButterKnife @OnClick binding do all the work.
 */
package com.elrelia.yuzhengtong.project.card.fragment;

import android.view.View;

import butterknife.OnClick;

import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.project.card.MyCardActivity;
import com.elrelia.yuzhengtong.project.card.activity.AddCardActivity;

import app.main.core.base.BaseFragment;

public class MyCardFragment extends BaseFragment<MyCardActivity> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_card;
    }

    public static final MyCardFragment newInstance() {
        MyCardFragment fragment = new MyCardFragment();
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.mBtnAddCard})
    public void onViewClicked(View view) {
        // Only mBtnAddCard is listed in @OnClick, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.mBtnAddCard:
                startActivity(AddCardActivity.class);
                break;
        }
    }
}
