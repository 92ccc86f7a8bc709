/*
 * Binds message categories into message_main_recycler_item rows: icon, red dot, title and
 * description. LoadMoreModule provides paging.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MessageMainPageEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class MessageMainAdapter extends BaseQuickAdapter<MessageMainPageEntity.MessageMainEntity, BaseViewHolder> implements LoadMoreModule {

    public MessageMainAdapter() {
        super(R.layout.message_main_recycler_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MessageMainPageEntity.MessageMainEntity item) {
        ImageView icon = holder.findView(R.id.icon);
        ImageLoader.getRequestManager(icon).load(item.getIconUrl()).into(icon);
        View viewRedPoint = holder.findView(R.id.view_red_point);
        // GONE rather than INVISIBLE, so the dot takes no space when it is off. Setting it in both
        // states keeps recycled rows from showing a stale dot.
        viewRedPoint.setVisibility(item.isRedDotStatus() ? View.VISIBLE : View.GONE);
        TextView tvTitle = holder.findView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        TextView tvTime = holder.findView(R.id.tv_time);
        TextView tvIntro = holder.findView(R.id.tv_intro);
        tvIntro.setText(item.getDescription());
    }

}
