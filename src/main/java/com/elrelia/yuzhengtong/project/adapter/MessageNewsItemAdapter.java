/*
 * Binds news entries into message_main_recycler_item_news rows: a rounded cover, the title and the
 * update time. LoadMoreModule provides paging.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MessageMainNewsPageEntity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class MessageNewsItemAdapter extends BaseQuickAdapter<MessageMainNewsPageEntity.NewsEntity, BaseViewHolder> implements LoadMoreModule {

    public MessageNewsItemAdapter() {
        super(R.layout.message_main_recycler_item_news);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MessageMainNewsPageEntity.NewsEntity item) {
        ImageView cover = holder.findView(R.id.iv_cover);
        // Glide applies the transforms in order: CenterCrop first fits the bitmap to the view's
        // size, then RoundedCorners(6) rounds the cropped result with a 6-pixel radius. In the
        // reverse order, the crop would cut away the rounded corners.
        ImageLoader.getRequestManager(cover).load(item.getBannerUrl()).transform(new CenterCrop(), new RoundedCorners(6)).into(cover);
        TextView tvTitle = holder.findView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        TextView tvTime = holder.findView(R.id.tv_time);
        // The update time is shown as the string the entity returns, with no formatting.
        tvTime.setText(item.getUpdateTime());
    }

}
