/*
 * Loads goods categories from the server and shows one pager tab per category, always preceded by
 * a fixed "推荐" tab. initData shows the loading hint and starts loadCategories; a non-empty
 * response goes through populateTabs, which builds GoodsPagerAdapter and links the TabLayout to
 * the ViewPager. A failed request shows an error with retryListener, which re-enters
 * loadCategories. The HintView methods all forward to HintHelper with this activity, which exposes
 * hintLayout through getHintLayout.
 */
package com.elrelia.yuzhengtong.project.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.GoodsCategoryListPageEntity;
import com.elrelia.yuzhengtong.project.market.fragment.GoodsFragment;
import com.elrelia.yuzhengtong.widget.HintLayout;
import com.hjq.base.BaseFragmentAdapter;

import app.rx.life.LifecycleBinder;
import app.main.core.hint.HintHelper;
import app.main.core.hint.HintView;

import java.util.ArrayList;
import java.util.List;

import net.HttpRequest;

/**
 * 交易市场activity
 */
public class MarketActivity extends MyActivity implements HintView {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.vpContent)
    public ViewPager vpContent;
    @BindView(R.id.ivMoreMenu)
    public ImageView ivMoreMenu;
    @BindView(R.id.hintLayout)
    public HintLayout hintLayout;

    /**
     * Static launcher; it needs no extras because the category list is always fetched fresh in
     * initData.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, MarketActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The loading hint is shown before the request so the hint layout covers the pager until a
        // response arrives.
        showLoading();
        loadCategories();
    }

    /**
     * Builds the tab entries and installs a new adapter. Example: a list of 3 server categories
     * gives 4 tabs, the fixed one at index 0 and the server ones at 1 to 3 in list order.
     */
    private void populateTabs(List<GoodsCategoryListPageEntity.GoodsCategoryEntity> list) {
        GoodsPagerAdapter pagerAdapter;
        ArrayList<GoodsFragment.GoodsCategoryEntity> categories = new ArrayList<>();

        // 第一个标签固定为推荐
        categories.add(new GoodsFragment.GoodsCategoryEntity(true, 0, "推荐"));
        for (int i = 0; i < list.size(); i++) {
            GoodsCategoryListPageEntity.GoodsCategoryEntity nsCategoryEntity = list.get(i);
            // Server categories get false as the first argument and carry their own id and title,
            // unlike the fixed tab with true and id 0.
            categories.add(new GoodsFragment.GoodsCategoryEntity(false, nsCategoryEntity.getId(), nsCategoryEntity.getTitle()));
        }
        pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager(), categories);
        vpContent.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page titled by getPageTitle; true keeps
        // the tabs refreshed when the adapter's data changes.
        tabLayout.setupWithViewPager(vpContent, true);
    }

    @OnClick(R.id.ivMoreMenu)
    public void onViewClicked(View view) {
    }

    @Override
    public HintLayout getHintLayout() {
        return hintLayout;
    }

    /**
     * Pager adapter over the category entries; tab count, titles and fragments all index into the
     * same categories list.
     */
    public class GoodsPagerAdapter extends BaseFragmentAdapter {
        public ArrayList<GoodsFragment.GoodsCategoryEntity> categories;

        public GoodsPagerAdapter(FragmentManager fm, ArrayList<GoodsFragment.GoodsCategoryEntity> categories) {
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
            return categories.get(position)
                    .getCategoryName();
        }

        @NonNull
        @Override
        public GoodsFragment getItem(int position) {
            // A new GoodsFragment is built from the entry at that position, so each page is tied
            // to its category.
            return GoodsFragment.newInstance(categories.get(position));
        }
    }

    @Override
    public void showLoading() {
        HintHelper.showLoading(this);
    }

    @Override
    public void showContent() {
        HintHelper.showContent(this);
    }

    @Override
    public void showError() {
        HintHelper.showError(this);
    }

    @Override
    public void showHint(@DrawableRes int id, @StringRes int resId) {
        HintHelper.showHint(this, id, resId);
    }

    @Override
    public void showErrorWithRetry(View.OnClickListener listener) {
        HintHelper.showErrorWithRetry(this, listener);
    }

    @Override
    public void showHintAction(@DrawableRes int resId, @StringRes int textId, @StringRes int btnTextId, View.OnClickListener listener) {
        HintHelper.showHintAction(this, resId, textId, btnTextId, listener);
    }

    @Override
    public void showRetryAction(@DrawableRes int resId, @StringRes int textId, @StringRes int btnTextId, View.OnClickListener listener) {
        HintHelper.showRetryAction(this, resId, textId, btnTextId, listener);
    }

    @Override
    public void showHintView(Drawable drawable, CharSequence title, CharSequence message, View.OnClickListener listener) {
        HintHelper.showHintView(this, drawable, title, message, listener);
    }

    @Override
    public void showAnimation(@RawRes int circularLogo) {
        HintHelper.showAnimation(this, circularLogo);
    }

    /**
     * Used as the retry action of the error hint; a tap issues the category request again.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            retryLoad(MarketActivity.this);
        }
    };

    public static void retryLoad(MarketActivity marketActivity) {
        marketActivity.loadCategories();
    }

    private void loadCategories() {
        // Asks for page 1 with a page size of 60 in a single request, and the subscription goes
        // through LifecycleBinder.bind(this).
        HttpRequest.post("/api/goods/category/list").add("pageNumber", 1).add("pageSize", 60)
                .asObject(GoodsCategoryListPageEntity.class).as(LifecycleBinder.bind(this)).subscribe(data -> {
            // Both a null list and an empty list lead to the plain error hint, which offers no
            // retry; only a request error reaches showErrorWithRetry.
            if (data.getList() != null && data.getList().size() > 0) {
                populateTabs(data.getList());
                showContent();
            } else {
                showError();
            }
        }, error -> {
            showErrorWithRetry(retryListener);
        });
    }
}
