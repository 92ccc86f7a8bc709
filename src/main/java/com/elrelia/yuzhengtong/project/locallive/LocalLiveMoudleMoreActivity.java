/*
 * Shows coupon categories in a five-column grid and opens LocalLiveCategoryCouponActivity with the
 * title and id of the tapped category. initView builds the grid and its adapter. initData then
 * sends one POST for page 1 with up to 60 categories, and its success callback writes the list
 * into that adapter. The adapter must therefore exist before a response can arrive. No later page
 * is ever requested.
 */
package com.elrelia.yuzhengtong.project.locallive;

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
import app.rx.life.LifecycleBinder;

import java.util.List;

import net.HttpRequest;

public class LocalLiveMoudleMoreActivity extends MyActivity {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    public CategoryMoudleAdapter categoryAdapter;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, LocalLiveMoudleMoreActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_live_activity_moudle_more;
    }

    @Override
    public void initView() {
        // Five cells per row; each cell is one CategoryMoudleAdapter item.
        rvContent.setLayoutManager(new GridLayoutManager(LocalLiveMoudleMoreActivity.this, 5));
        categoryAdapter = new CategoryMoudleAdapter();
        rvContent.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position comes from the adapter, so it indexes the list that setNewInstance
                // last installed.
                CategoryPageEntity.CouponCategoryEntity categoryEntity = categoryAdapter.getItem(position);
                LocalLiveCategoryCouponActivity.start(LocalLiveMoudleMoreActivity.this, categoryEntity.getTitle(), categoryEntity.getId());
            }
        });
    }

    @Override
    public void initData() {
        loadCategories();
    }

    /**
     * A null response, a missing list or an empty list leaves the adapter untouched. The error
     * callback only logs it, so a failed request changes nothing on screen.
     */
    private void loadCategories() {
        // Only page 1 with pageSize 60 is fetched, with caching off, so every visit reloads from
        // the server. Categories past the 60th are never shown.
        HttpRequest.post("/api/couponCategory/list")
                .setCache(false)
                .params("pageNumber", 1)
                .params("pageSize", 60)
                .parseObject(CategoryPageEntity.class)
                .as(LifecycleBinder.bind(LocalLiveMoudleMoreActivity.this))
                .subscribe((CategoryPageEntity entity) -> {
                    if (entity == null)
                        return;
                    if (entity.getList() == null)
                        return;
                    if (entity.getList().size() == 0)
                        return;

                    List<CategoryPageEntity.CouponCategoryEntity> list = entity.getList();
                    // Replaces whatever the adapter held with the received list.
                    categoryAdapter.setNewInstance(list);
                }, (Throwable error) -> {
                    AppLog.log(error.getMessage());
                });
    }

}
