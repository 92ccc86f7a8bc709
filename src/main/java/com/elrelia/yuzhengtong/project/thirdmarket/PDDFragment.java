/*
 * Shows a search bar and five tabs over a ViewPager, each page a PDDGoodsListFragment created with
 * its tab index. initView inflates one tab view per title and adds the matching page in the same
 * loop, so tab i and page i line up. TabViewPagerDelegate then keeps the selected tab and the page
 * in step. Tapping the search bar opens PDDSearchActivity.
 */
package com.elrelia.yuzhengtong.project.thirdmarket;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.helper.dsltablayout.TabViewPagerDelegate;
import com.elrelia.yuzhengtong.project.thirdmarket.pdd.PDDSearchActivity;
import com.hjq.base.BaseFragmentAdapter;

import app.shared.core.annotation.SingleClick;

public class PDDFragment extends MyFragment<MainActivity> {
    public static final PDDFragment newInstance(){
        return new PDDFragment();
    }
    @BindView(R.id.llSearch)
    public LinearLayout llSearch;
    @BindView(R.id.tabLayout)
    public DslTabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;
    /**
     * Fixed tab labels. Their count decides how many tabs and pages are built, and each position
     * is passed to PDDGoodsListFragment.newInstance.
     */
    public String[] tabTitles = {"今日畅销","今日爆款","9.9包邮","品牌清仓","实时热销"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pdd;
    }

    @Override
    public void initView() {
        BaseFragmentAdapter pagerAdapter=new BaseFragmentAdapter(this);
        for (int i = 0; i < tabTitles.length; i++) {
            TextView title= (TextView) LayoutInflater.from(getAttachActivity()).inflate(R.layout.item_pdd_recommend_tab,tabLayout,false);
            title.setText(tabTitles[i]);
            tabLayout.addView(title);
            pagerAdapter.addFragment(PDDGoodsListFragment.newInstance(i));
        }
        vpContent.setAdapter(pagerAdapter);
        tabLayout.setupViewPager(new TabViewPagerDelegate(vpContent,tabLayout));
    }

    @Override
    public void initData() {

    }

    @SingleClick
    @OnClick(R.id.llSearch)
    public void onViewClicked(View view) {
        // The id check limits the handler to the search bar, the only view bound to it.
        if(view.getId()==R.id.llSearch){
            startActivity(PDDSearchActivity.class);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }
}
