// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.BaseViewHolder), which no registry serves here.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one banner page view ({@link #itemView}).
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Shows {@code data}, the page at {@code position} of {@code pageSize} pages. */
    public void bindData(T data, int position, int pageSize) {
    }
}
