/*
 * Loads the outlet categories, then builds one tab per category and a pager whose adapter gets the
 * same list, so tabs and pages come from the same list in the same order. initData shows the
 * loading hint first. An empty or null list shows the empty hint, and a failure shows the error
 * hint with a retry listener that calls back through refreshCategories. Tabs and pager are joined
 * by TabViewPagerDelegate only after both are filled.
 */
package com.elrelia.yuzhengtong.project.traffic.project;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.angcyo.tablayout.DslTabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeServiceCategoryEntity;
import com.elrelia.yuzhengtong.project.traffic.TrafficHomeActivity;
import com.elrelia.yuzhengtong.widget.HintLayout;

import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;
import app.main.core.base.BaseFragment;
import app.traffic.ui.pager.EbikeServicePagerAdapter;
import app.traffic.ui.ebike.EbikeServiceHomeClickListener;
import app.rx.life.LifecycleBinder;
import com.elrelia.yuzhengtong.helper.dsltablayout.TabViewPagerDelegate;

import java.util.List;

import net.HttpRequest;

public class EbikeServiceHomeFragment extends BaseFragment<TrafficHomeActivity> implements HintView{

    @BindView(R.id.tl_category)
    public DslTabLayout tlCategory;
    @BindView(R.id.vp_content)
    public ViewPager vpContent;
    @BindView(R.id.hint_layout)
    public HintLayout hintLayout;

    public static final EbikeServiceHomeFragment newInstance(){
        return new EbikeServiceHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.traffic_fragment_ebike_service;
    }

    @Override
    public void initView() {
        tlCategory.setItemAutoEquWidth(true);
    }

    @Override
    public void initData() {
        showLoading();
        loadCategories();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Relay for the retry listener built with this fragment.
     */
    public static void refreshCategories(EbikeServiceHomeFragment fragment) {
        // There is no paging state, so a retry simply repeats the whole category request.
        fragment.loadCategories();
    }

    private void loadCategories(){
        HttpRequest.get("/api/outlet/get/type")
                .setAssemblyEnabled(false)
                .asList(EbikeServiceCategoryEntity.class)
                .as(LifecycleBinder.bind(this))
                .subscribe(list -> {
                    hideDialog();
                    // Tabs and pager are built only for a non-empty list, so an empty reply leaves
                    // the tab layout unfilled.
                    if(list == null || list.size() == 0) {
                        showEmpty();
                    }else {
                        addCategoryTabs(list);
                        showComplete();
                    }
                },e ->{
                    hideDialog();
                    showError(new EbikeServiceHomeClickListener(this));
                });
    }

    /**
     * Tab labels come from each entity's getObject value. Adding all tab views before
     * setupViewPager lets the delegate link the finished tabs to the adapter's pages.
     */
    private void addCategoryTabs(List<EbikeServiceCategoryEntity> list){
        for (int i = 0 ;i < list.size() ; i++){
            TextView itemView = (TextView)LayoutInflater.from(getAttachActivity())
                    .inflate(R.layout.tablayout_main_navi_item_textview,tlCategory,false);
            itemView.setText(list.get(i).getObject());
            tlCategory.addView(itemView);
        }
        // Child fragment manager is used because the pages are nested inside this fragment.
        EbikeServicePagerAdapter adapter = new EbikeServicePagerAdapter(getChildFragmentManager(),list);
        vpContent.setAdapter(adapter);
        tlCategory.setupViewPager(new TabViewPagerDelegate(vpContent,tlCategory));
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Like the other HintView methods below, this passes this fragment to HintHelper;
     * getHintLayout supplies the bound layout.
     */
    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId) {
        HintHelper.showLayout(this, drawableId, stringId);
    }

    @Override
    public void showLayout(@DrawableRes int drawableId, @StringRes int stringId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showLayout(this, drawableId, stringId, buttonId, listener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, CharSequence buttonText, View.OnClickListener listener) {
        HintHelper.showLayout(this, drawable, hint, buttonText, listener);
    }

    @Override
    public void showError(View.OnClickListener listener) {
        HintHelper.showError(this, listener);
    }

    @Override
    public void showActionLayout(@DrawableRes int drawableId, @StringRes int stringId, @StringRes int buttonId, View.OnClickListener listener) {
        HintHelper.showActionLayout(this, drawableId, stringId, buttonId, listener);
    }

    @Override
    public void showComplete() {
        HintHelper.showComplete(this);
    }

    @Override
    public void showLoading(@RawRes int id) {
        HintHelper.showLoading(this, id);
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        HintHelper.showEmpty(this);
    }
}
