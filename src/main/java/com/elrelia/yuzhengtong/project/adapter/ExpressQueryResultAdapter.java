/*
 * Lists the track steps of an express query, one row per step with its text and time, and styles
 * the first row apart from the rest.
 */
package com.elrelia.yuzhengtong.project.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.ExpressQueryTrackResultEntity;

import org.jetbrains.annotations.NotNull;

public class ExpressQueryResultAdapter extends BaseQuickAdapter<ExpressQueryTrackResultEntity.TrackListBean, BaseViewHolder> {

    public ExpressQueryResultAdapter() {
        super(R.layout.express_query_item_result);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ExpressQueryTrackResultEntity.TrackListBean item) {
        TextView tvTrack = holder.findView(R.id.tv_track);
        tvTrack.setText(item.getContext());
        TextView tvTime = holder.findView(R.id.tv_time);
        tvTime.setText(item.getTime());
        ImageView ivCurrentFlag = holder.findView(R.id.iv_current_flag);
        // Position 0 gets the main-color dot and textColorMain for both texts; every later row
        // gets the dc dot and textColorHelper. Each branch sets the icon and both colors, so rows
        // recycled between position 0 and other positions are always repainted. getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) while layout is pending, and that value falls to
        // the helper styling.
        if (holder.getAdapterPosition() == 0) {
            ivCurrentFlag.setImageResource(R.drawable.bg_maincolor_circle);
            tvTrack.setTextColor(getContext().getResources().getColor(R.color.textColorMain));
            tvTime.setTextColor(getContext().getResources().getColor(R.color.textColorMain));
        } else {
            ivCurrentFlag.setImageResource(R.drawable.bg_dc_circle);
            tvTrack.setTextColor(getContext().getResources().getColor(R.color.textColorHelper));
            tvTime.setTextColor(getContext().getResources().getColor(R.color.textColorHelper));
        }
    }

}
