/*
 * Shows the full category grid that the home screen's "more" cell opens: five columns, loaded in
 * one request of up to 60 categories. Tapping a category opens its service list.
 */
package com.elrelia.yuzhengtong.project.homeservice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.common.MyActivity;
import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;
import com.elrelia.yuzhengtong.project.adapter.CategoryMoudleAdapter;

import app.main.base.util.AppLog;

import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.RxHttp;

public class HomeServiceMoudleMoreActivity extends MyActivity {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    public CategoryMoudleAdapter categoryAdapter;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, HomeServiceMoudleMoreActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_live_activity_moudle_more;
    }

    @Override
    public void initView() {
        // Five columns, as on the home grid.
        rvContent.setLayoutManager(new GridLayoutManager(this, 5));
        categoryAdapter = new CategoryMoudleAdapter();
        rvContent.setAdapter(categoryAdapter);
        // This grid has no "more" placeholder, so every tapped item opens a service list by its
        // title and id.
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CategoryPageEntity.CouponCategoryEntity category =
                        categoryAdapter.getItem(position);
                HomeServiceListActivity.start(HomeServiceMoudleMoreActivity.this,
                        category.getTitle(), category.getId());
            }
        });
    }

    @Override
    public void initData() {
        loadCategories();
    }

    private void loadCategories() {
        // Same request as the home screen's category load, page 1 with size 60 and assembly off,
        // but here the whole list is shown without cutting it to ten.
        RxHttp.postJson("/api/home/category/list")
                .setAssemblyEnabled(false)
                .add("pageNumber", 1)
                .add("pageSize", 60)
                .asClass(CategoryPageEntity.class)
                .to(RxLife.toMain(HomeServiceMoudleMoreActivity.this))
                .subscribe(entity -> {
                    // A null, missing or empty list leaves the grid empty with no hint.
                    if (entity == null) {
                        return;
                    }

                    if (entity.getList() == null) {
                        return;
                    }

                    if (entity.getList().size() == 0) {
                        return;
                    }

                    List<CategoryPageEntity.CouponCategoryEntity> list = entity.getList();
                    categoryAdapter.setNewInstance(list);
                }, error -> {
                    // Errors are only logged, and the grid stays empty.
                    AppLog.error(error.getMessage());
                });
    }
}
