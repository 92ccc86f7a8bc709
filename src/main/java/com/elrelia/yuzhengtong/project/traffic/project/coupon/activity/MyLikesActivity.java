/*
 * Lists the user's favorites in two tabs, shops first and coupons second. A right title-bar button
 * toggles a single edit mode shared by both tabs. On each press the visible fragment is asked, if
 * it implements BooleanCallback, to accept the new mode. editMode and the button label change only
 * when the fragment returns true.
 */
package com.elrelia.yuzhengtong.project.traffic.project.coupon.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.MyLikeCouponFragment;
import com.elrelia.yuzhengtong.project.traffic.project.coupon.fragment.MyLikesStoresFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.traffic.ui.ebike.coupon.BooleanCallback;

public class MyLikesActivity extends MyActivity {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    public String[] tabTitles = {"商家", "券"};

    /**
     * One flag for the whole activity, not one per tab. It changes only through setEditMode.
     */
    public boolean editMode = false;

    public MyLikesPagerAdapter pagerAdapter;

    /**
     * Shows "完成" while editing and "管理" otherwise.
     */
    private void updateRightTitle() {
        getTitleBar().setRightTitle(editMode ? "完成" : "管理");

    }

    public static final void start(Context context) {
        context.startActivity(new Intent(context, MyLikesActivity.class));
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        updateRightTitle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_likes;
    }

    @Override
    public void initView() {
        pagerAdapter = new MyLikesPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyLikesStoresFragment.newInstance());
        pagerAdapter.addFragment(MyLikeCouponFragment.newInstance());
        vpContent.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    /**
     * Example: with editMode false, the current fragment gets accept(true). If it returns true,
     * editMode becomes true and the label reads "完成". A fragment without BooleanCallback, or one
     * that returns false, leaves both unchanged.
     */
    public void toggleEditMode() {
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof BooleanCallback) {
            if (((BooleanCallback) fragment).accept(!editMode)) {
                setEditMode(!editMode);
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        toggleEditMode();
    }

    public class MyLikesPagerAdapter extends BaseFragmentAdapter {

        public MyLikesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions follow the addFragment order in initView: 0 is the shops tab and 1 is the
            // coupons tab.
            return tabTitles[position];
        }
    }

}
