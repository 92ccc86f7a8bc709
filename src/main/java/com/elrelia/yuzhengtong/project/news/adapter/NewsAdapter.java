/*
 * Binds each news item into a recycler_item_news row by setting the title, publisher and
 * publish-time text, and by either hiding the cover or loading it center-cropped with 6-pixel
 * rounded corners. The adapter also implements LoadMoreModule, so a host list can attach paging to
 * it.
 */
package com.elrelia.yuzhengtong.project.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.NewsEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class NewsAdapter extends BaseQuickAdapter<NewsEntity, BaseViewHolder> implements LoadMoreModule {


    public NewsAdapter() {
        super(R.layout.recycler_item_news);

    }
    @Override
    public void convert(@NotNull BaseViewHolder holder, NewsEntity item) {

        //标题
        TextView titleView = holder.findView(R.id.tv_news_title);
        titleView.setText(item.getTitle());

        TextView descView = holder.findView(R.id.tv_news_desc);
        ImageView coverView = holder.findView(R.id.iv_news_cover);
        // A null or empty cover URL hides the image with GONE so the row collapses. Rows are
        // recycled, so the else branch must set VISIBLE again, or a reused row would keep a hidden
        // cover.
        if(TextUtils.isEmpty(item.getCoverUrl())){
            coverView.setVisibility(View.GONE);
        }else{
            coverView.setVisibility(View.VISIBLE);
            ImageLoader.with(coverView)
                    .load(item.getCoverUrl())
                    .transform(new CenterCrop(), new RoundedCorners(6))
                    .into(coverView);
        }

        TextView toppingView = holder.findView(R.id.tv_topping_tag);


        TextView publisherView = holder.findView(R.id.tv_news_publisher);
        publisherView.setText(item.getPublisher());

        TextView publish_time = holder.findView(R.id.tv_news_publish_time);
        publish_time.setText(item.getPublishTime());


    }
}
