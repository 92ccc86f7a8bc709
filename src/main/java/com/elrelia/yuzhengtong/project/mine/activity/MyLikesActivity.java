/*
 * Shows the user's saved items as three swipeable pages (merchants, coupons, goods) with matching
 * tabs, and drives an edit mode from the title bar's right button. A right click asks the page on
 * screen to switch mode. Only if that page implements EditModeHandler and accepts does the
 * activity flip its own flag and relabel the button between 管理 and 完成.
 */
package com.elrelia.yuzhengtong.project.mine.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.lib.core.ui.edit.EditModeHandler;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.mine.fragment.MyLikeGoodsFragment;
import com.elrelia.yuzhengtong.project.mine.fragment.MyLikeTicketsFragment;
import com.elrelia.yuzhengtong.project.mine.fragment.MyLikesStoresFragment;
import com.hjq.base.BaseFragmentAdapter;

/**
 * 我的收藏
 */

public class MyLikesActivity extends MyActivity {

    public LikesPagerAdapter pagerAdapter;

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    /**
     * Titles are looked up by page index, so their order must match the addFragment calls in
     * initView: index 0 stores, 1 tickets, 2 goods.
     */
    public String[] titles = {"商家", "券", "商品"};

    /**
     * One activity-wide flag, not one per page; it holds the mode the last accepting page was
     * switched to.
     */
    public boolean editMode = false;

    private void refreshRightTitle() {
        getTitleBar().setRightTitle(editMode ? "完成" : "管理");
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refreshRightTitle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_likes;
    }

    @Override
    public void initView() {
        // The adapter is kept in a field because toggleEdit later needs it to find the page
        // currently on screen.
        pagerAdapter = new LikesPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyLikesStoresFragment.newInstance());
        pagerAdapter.addFragment(MyLikeTicketsFragment.newInstance());
        pagerAdapter.addFragment(MyLikeGoodsFragment.newInstance());

        vpContent.setAdapter(pagerAdapter);
        // This runs after setAdapter so the tabs are built from the adapter's pages and their
        // getPageTitle labels.
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRightClick(View view) {
        toggleEdit();
    }

    /**
     * 切换当前页面的编辑模式，页面接受后更新右上角标题
     */
    public void toggleEdit() {
        // The requested mode is the opposite of the activity flag; if the page is not an
        // EditModeHandler or returns false, the flag and button label stay unchanged.
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof EditModeHandler) {
            if (((EditModeHandler)fragment).setEditMode(!editMode)) {
                setEditMode(!editMode);
            }
        }
    }

    public class LikesPagerAdapter extends BaseFragmentAdapter {

        public LikesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
