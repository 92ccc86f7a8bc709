/*
 * Binds service entries into rows with a cover, title, intro, price line and earliest-visit text.
 * The caller picks the row layout through the constructor, and LoadMoreModule lets the list page
 * in more entries.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.HomeServicePageEntity;

import app.main.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class HomeServiceAdapter extends BaseQuickAdapter<HomeServicePageEntity.ServiceEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * layoutResId must hold iv_cover, tv_title, tv_intro, tv_price, tv_arrive_day and
     * tv_arrive_time, since convert looks up each of them.
     */
    public HomeServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, HomeServicePageEntity.ServiceEntity item) {
        ImageView cover = holder.findView(R.id.iv_cover);
        ImageLoader.getRequestManager(cover).load(item.getServicePosterUrl()).into(cover);
        TextView tvTitle = holder.findView(R.id.tv_title);
        tvTitle.setText(item.getServiceTitle());
        TextView tvIntro = holder.findView(R.id.tv_intro);
        tvIntro.setText(item.getServiceIntro());
        TextView tvPrice = holder.findView(R.id.tv_price);
        // Joins the original price, a fixed middle and the unit by string concatenation with no
        // formatting; for example, 50 and "小时" give "50元/每小时".
        tvPrice.setText(item.getOriginalPrice() + "元/每" + item.getPriceUnit());
        TextView tvArriveDay = holder.findView(R.id.tv_arrive_day);
        TextView tvArriveTime = holder.findView(R.id.tv_arrive_time);
        // The today flag picks between two fixed day labels. The time line below is set in either
        // case by appending 上门 to the visit time.
        if (item.isOnsiteServiceToday()) {
            tvArriveDay.setText("最快今日");
        } else {
            tvArriveDay.setText("最快明日");
        }
        tvArriveTime.setText(item.getOnsiteServiceTime() + "上门");
    }

}
