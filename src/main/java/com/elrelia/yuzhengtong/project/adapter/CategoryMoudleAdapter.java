/*
 * Binds category entries into home_service_recycler_item_home_moudle rows, each showing an icon
 * and a name.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.CategoryPageEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class CategoryMoudleAdapter extends BaseQuickAdapter<CategoryPageEntity.CouponCategoryEntity, BaseViewHolder> {

    public CategoryMoudleAdapter() {
        super(R.layout.home_service_recycler_item_home_moudle);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CategoryPageEntity.CouponCategoryEntity item) {
        ImageView icon = holder.findView(R.id.icon);
        TextView tvName = holder.findView(R.id.tv_name);
        // An entry flagged as more gets the local more drawable and string instead of its own icon
        // URL and title. Every other entry loads its icon URL and shows its title. Both branches
        // set both views, so a recycled row keeps no image or text from an earlier entry.
        if (item.isMore()) {
            icon.setImageResource(R.drawable.local_live_ic_moudle_more);
            tvName.setText(R.string.more);
        } else {
            ImageLoader.getRequestManager(icon).load(item.getIconUrl()).into(icon);
            tvName.setText(item.getTitle());
        }
    }

}
