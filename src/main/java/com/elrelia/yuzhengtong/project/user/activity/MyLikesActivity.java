/*
 * Shows the user's liked stores, tickets and goods in three tabs, with a title-bar button that
 * toggles manage mode. A right click asks the visible fragment, if it is a ResultCallback, to
 * accept the new mode, and the activity flips isManaging and relabels the button only when that
 * call returns true. Titles come from tabTitles by page position, in the same order as the
 * fragments are added.
 */
package com.elrelia.yuzhengtong.project.user.activity;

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
import com.elrelia.yuzhengtong.project.user.fragment.MyLikeGoodsFragment;
import com.elrelia.yuzhengtong.project.user.fragment.MyLikeTicketsFragment;
import com.elrelia.yuzhengtong.project.user.fragment.MyLikesStoresFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.traffic.ui.user.ResultCallback;

public class MyLikesActivity extends MyActivity {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;


    /**
     * 标题
     */
    public String[] tabTitles = {
            "商家",
            "券",
            "商品"
    };
    /**
     * 是否是管理状态
     */
    public boolean isManaging = false;


    /**
     * Kept as a field so toggleManaging can reach the visible fragment.
     */
    public LikesPagerAdapter pagerAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_likes;
    }

    public static final void start(Context context){
        context.startActivity(new Intent(context , MyLikesActivity.class));
    }

    @Override
    public void initView() {
        pagerAdapter = new LikesPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment( MyLikesStoresFragment.newInstance());
        pagerAdapter.addFragment(MyLikeTicketsFragment.newInstance());
        pagerAdapter.addFragment(MyLikeGoodsFragment.newInstance());

        vpContent.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpContent);
    }

    @Override
    public void initData() {

    }


    /**
     * Also callable by fragments, keeping the button label in step with the mode.
     */
    public void setManaging(boolean isManaging){
        this.isManaging = isManaging;
        refreshRightTitle();
    }

    private void refreshRightTitle(){
        getTitleBar().setRightTitle(isManaging ?"完成" :"管理");
    }


    /**
     * A fragment that is not a ResultCallback leaves the mode unchanged.
     */
    public void toggleManaging(){
        Fragment fragmet = pagerAdapter.getCurrentFragment();
        if(fragmet instanceof ResultCallback){
            boolean ret = ((ResultCallback) fragmet).accept(!isManaging);
            if(ret)  setManaging(!isManaging);
        }
    }

    @Override
    public void onRightClick(View v) {
        toggleManaging();
    }

    public class  LikesPagerAdapter extends BaseFragmentAdapter{

        public LikesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position, so it must stay in step with the three fragments added in
            // initView.
            return tabTitles[position];
        }
    }
}
