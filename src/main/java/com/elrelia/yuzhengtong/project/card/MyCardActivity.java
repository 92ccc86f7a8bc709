/*
 * Shows two swipeable tabs, the first holding MyCardFragment and the second MyCredentialsFragment.
 * initView builds a CardPagerAdapter on the support fragment manager, attaches it to the
 * ViewPager, and links the TabLayout, which takes its tab labels from getPageTitle. The titles
 * array alone sets both the page count and the labels.
 */
package com.elrelia.yuzhengtong.project.card;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.project.card.fragment.MyCardFragment;
import com.elrelia.yuzhengtong.project.card.fragment.MyCredentialsFragment;
import com.hjq.base.BaseFragmentAdapter;

import app.main.core.base.BaseFragment;

public class MyCardActivity extends MyActivity {

    public static final void start(Context context) {
        Intent intent = new Intent(context, MyCardActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    @Override
    public void initView() {
        CardPagerAdapter pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // Passing true makes the TabLayout rebuild its tabs whenever the adapter's data changes.
        tabLayout.setupWithViewPager(vpContent, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    public void initData() {

    }

    public class CardPagerAdapter extends BaseFragmentAdapter<BaseFragment> {
        /**
         * Its length is the page count, so adding a title adds a page; getItem would then return
         * MyCredentialsFragment for that new position.
         */
        public String[] titles = {"我的卡券", "我的证件"};

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public BaseFragment getItem(int position) {
            // Only position 0 gives the card fragment; every other position falls through to
            // credentials.
            if (position == 0) {
                return MyCardFragment.newInstance();
            }
            return MyCredentialsFragment.newInstance();
        }
    }
}
