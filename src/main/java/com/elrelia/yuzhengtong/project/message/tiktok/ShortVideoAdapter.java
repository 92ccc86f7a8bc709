/*
 * Binds short-video entries into list rows of a paged adapter; LoadMoreModule gives it the
 * load-more footer that callers reach through getLoadMoreModule(). For each row it points the
 * row's JzvdStdTikTok at the entry's video address with looping turned on, loads the poster image
 * into the player, and fills the title and content text views.
 */
package com.elrelia.yuzhengtong.project.message.tiktok;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.MessageMainVideoPageEntity;

import app.main.ImageLoader;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

public class ShortVideoAdapter extends BaseQuickAdapter<MessageMainVideoPageEntity.VideoEntity, BaseViewHolder> implements LoadMoreModule {


    public ShortVideoAdapter() {
        super(R.layout.message_main_recycler_item_short_video);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, MessageMainVideoPageEntity.VideoEntity entity) {
        JzvdStdTikTok video = baseViewHolder.findView(R.id.videoplayer);
        JZDataSource jzDataSource = new JZDataSource(entity.getVideoAddress(),entity.getVideoName());
        // Looping is set before setUp so the data source handed to the player already has it.
        jzDataSource.looping = true;
        video.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
        // The poster image goes into the player's own posterImageView, which JzvdStdTikTok scales
        // with FIT_CENTER.
        ImageLoader.with(video.getContext())
                .load(entity.getVideoPoster())
                .into(video.posterImageView);
        TextView tvTitle = baseViewHolder.findView(R.id.tv_title);
        tvTitle.setText(entity.getVideoName());
        TextView tvContent = baseViewHolder.findView(R.id.tv_content);
        tvContent.setText(entity.getVideoContent());
    }
}
