/*
 * Binds one service outlet per row: a rounded poster, name, score, business hours, address, and
 * distance formatted in metres or kilometres. Its navigate and call buttons do no work themselves;
 * they pass the outlet's coordinates or phone number to the listener, if one is set.
 */
package com.elrelia.yuzhengtong.project.traffic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elrelia.yuzhengtong.R;
import com.elrelia.yuzhengtong.http.entity.EbikeServiceEntity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.main.ImageLoader;
import app.main.core.util.DensityUtils;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

public class EbikeServiceAdapter extends BaseQuickAdapter<EbikeServiceEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * May be null; in that case taps on navigate and call are ignored. The field is read when the
     * tap happens, not when the row is bound.
     */
    public OnOutletActionListener actionListener;

    public EbikeServiceAdapter() {
        super(R.layout.ebike_service_recycler_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, EbikeServiceEntity item) {
        ImageView ivCover = helper.findView(R.id.iv_cover);

        // The same drawable is used while loading and on failure. The image is center-cropped
        // first and then given 3dp rounded corners, converted to pixels for the screen density.
        ImageLoader.getRequestManager(ivCover)
                    .load(item.getPosterUrl())
                    .placeholder(R.drawable.ic_image_placeholder)
                    .error(R.drawable.ic_image_placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(getContext(), 3)))
                    .into(ivCover);

        // Set outlet name
        ((TextView)helper.findView(R.id.tv_outlets_name)).setText(item.getOutletName());

        // Set rating
        ((TextView)helper.findView(R.id.tv_rating)).setText(item.getScore());

        // Set business hours
        TextView tvBusinessHours = helper.findView(R.id.tv_business_hours);
        // Both times are needed; otherwise the text is cleared so a recycled row never shows
        // another outlet's hours.
        if (item.getStartTime() != null && item.getEndTime() != null) {
            tvBusinessHours.setText(item.getStartTime() + " - " + item.getEndTime());
        } else {
            tvBusinessHours.setText("");
        }
        // Set address
        ((TextView)helper.findView(R.id.tv_address)).setText(item.getAddress());

        // Set distance
        ((TextView)helper.findView(R.id.tv_distance)).setText(formatDistance(item.getDistance()));

        // Set navigation click listener
        helper.findView(R.id.fl_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onNavigate(item.getOutletName(), item.getLat(), item.getLng());
                }
            }
        });

        // Set phone click listener
        helper.findView(R.id.fl_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCallPhone(item.getPhone());
                }
            }
        });
    }

    public void setActionListener(OnOutletActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Format distance as meters below 1000, else as km with two decimal places
     * @param distance distance in meters
     * @return formatted distance string (e.g., "1.50km" or "500m")
     */
    private String formatDistance(int distance) {
        String distanceStr = "";
        // Below 1000 the value is shown as whole metres, for example 500 gives "500m" and 999
        // gives "999m".
        if (distance < 1000) {
            distanceStr = distance + "m";
        } else {
            // Multiplying by 1.0 forces floating-point division. With integer division, 1500 /
            // 1000 would give 1 instead of 1.5.
            double val = distance * 1.0 / 1000;
            // Always two decimals, for example 1500 gives "1.50km" and 1000 gives "1.00km".
            distanceStr = new DecimalFormat("0.00").format(val) + "km";
        }
        return distanceStr;
    }

    /**
     * Interface for handling outlet actions
     */
    public interface OnOutletActionListener {
        /**
         * Receives the coordinates exactly as the entity returns them.
         */
        void onNavigate(String outletName, double latitude, double longitude);
        void onCallPhone(String phoneNumber);
    }
}
