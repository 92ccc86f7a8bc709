/*
 * Shows a tabbed market screen. initData sets the hint layout to loading, then loadCategories
 * requests the goods category list. A non-empty reply becomes a ViewPager of GoodsFragment pages
 * tied to the TabLayout, with a fixed recommended tab first. An empty list shows the empty state.
 * A parse failure, a non-200 code or a failed request shows the error state, and a retry click
 * there returns through MarketRetryListener to loadCategories.
 */
package com.elrelia.yuzhengtong.project;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.MainActivity;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyFragment;
import com.elrelia.yuzhengtong.http.request.RequestOnePageEntity;
import com.elrelia.yuzhengtong.http.response.ResponseGoodsCategoryEntity;
import com.elrelia.yuzhengtong.project.market.fragment.GoodsFragment;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseFragmentAdapter;

import app.shared.core.annotation.SingleClick;
import app.main.core.hint.HintPage;
import app.common.core.http.ApiCallback;
import app.common.core.http.ApiClient;
import app.common.core.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *    @Description:    市场
 */
public class MarketFragment extends MyFragment<MainActivity> implements HintPage {

    public static final MarketFragment newInstance() {
        return new MarketFragment();
    }


    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.vpContent)
    public ViewPager vpContent;

    @BindView(R.id.ivMoreMenu)
    public ImageView ivMoreMenu;

    /**
     * Returned by getHintLayout to meet the HintPage contract that the loading, complete, empty
     * and error calls rely on.
     */
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;

    /**
     * Built once per fragment instance and holds a reference back to it. It is handed to showError
     * so that clicking the error state reloads the categories.
     */
    public View.OnClickListener retryListener = new MarketRetryListener(this);

    /**
     *  供重试监听器重新加载分类
     */
    public static void refreshCategories(MarketFragment fragment) {
        // Calls loadCategories directly, without the showLoading step that initData runs first.
        fragment.loadCategories();
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Loading is shown before the request goes out, so the hint layout covers the pager until
        // the callback picks the complete, empty or error state.
        showLoading();
        loadCategories();
    }

    /**
     *  获取商品分类列表
     */
    private void loadCategories(){
       ApiClient.request(RequestOnePageEntity.getInstance()
                ,"/api/goods/category/list",requestTag,new ApiCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ResponseGoodsCategoryEntity result =  JsonUtils.fromJson(json, ResponseGoodsCategoryEntity.class);
                        if(result != null) {
                            // Only code 200 counts as success. Any other code is sent into
                            // onFailure with the server message, which onFailure ignores, so every
                            // failure ends in the same error state with the retry listener.
                            if(result.getCode() == 200){
                                // A null data object, a null list or a zero-size list is treated
                                // as empty rather than as an error, and no tabs are built.
                                if(result.getData() != null && result.getData().getList() != null
                                        && result.getData().getList().size() >0){
                                    // Tabs are built before showComplete, so the pager already has
                                    // its adapter when the complete state is shown.
                                    setupTabs(result.getData().getList());
                                    showComplete();
                                }else{
                                    showEmpty();
                                }
                            }else {
                                onFailure(new Exception(result.getMessage()));
                            }
                        }else {
                            // JsonUtils returned null, so an unparseable reply follows the same
                            // error path as a failed request.
                            onFailure(new Exception("解析数据失败"));
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        showError(retryListener);
                    }
                } );
    }

    /**
     * 设置选项卡
     * @param categories    分类列表
     */
    private void setupTabs(List<ResponseGoodsCategoryEntity.DataBean.ListBean> categories){
        // The callback can arrive after the fragment is detached. getChildFragmentManager needs an
        // attached fragment, so the method returns before touching the pager.
        if (!isAdded()){
            return ;
        }
        ArrayList<GoodsFragment.GoodsCategoryEntity> goodsCategoryEntities = new ArrayList<GoodsFragment.GoodsCategoryEntity>();
        // Position 0 is always a fixed recommended entry with flag true and id 0. Server
        // categories follow in their received order, so three categories give four tabs: 推荐 first,
        // then the three titles at positions 1 to 3.
        goodsCategoryEntities.add(new GoodsFragment.GoodsCategoryEntity(true,0,"推荐"));
        for(int index = 0; index < categories.size(); index ++){
            ResponseGoodsCategoryEntity.DataBean.ListBean category = categories.get(index);
            goodsCategoryEntities.add(new GoodsFragment.GoodsCategoryEntity(false,category.getId(),category.getTitle()));
        }
        MarketCategoryAdapter adapter = new MarketCategoryAdapter(getChildFragmentManager(),goodsCategoryEntities);
        vpContent.setAdapter(adapter);
        // The true argument makes the TabLayout rebuild its tabs whenever the adapter's data
        // changes, taking titles from getPageTitle.
        tabLayout.setupWithViewPager(vpContent, true);

    }

    /**
     * Count, titles and pages all index the same list, so the title and the GoodsFragment at
     * position i come from the same entry.
     */
    public class MarketCategoryAdapter extends BaseFragmentAdapter<GoodsFragment>{
        public ArrayList<GoodsFragment.GoodsCategoryEntity>  categories;

        /**
         * 带参构造函数
         *
         * @param fm 外部 Fragment 使用 getChildFragmentManager
         *           内部 Fragment 使用 getFragmentManager
         */
        public MarketCategoryAdapter(FragmentManager fm
                , ArrayList<GoodsFragment.GoodsCategoryEntity> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCategoryName();
        }

        @NonNull
        @Override
        public GoodsFragment getItem(int position) {
            // Each call builds a new GoodsFragment from the entity at that position.
            return  GoodsFragment.newInstance(categories.get(position));

        }
    }

    @Override
    public boolean isFeatureEnabled() {
       // Returns the opposite of the base class's answer.
       return !super.isFeatureEnabled();
    }

    @OnClick(R.id.ivMoreMenu)
    @SingleClick
    public void onViewClicked(View view) {
        // Passes the more-menu icon view to the host activity's showMenuPopu.
        getAttachActivity().showMenuPopu(ivMoreMenu);
    }

}
