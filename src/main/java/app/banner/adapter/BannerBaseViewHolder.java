package app.banner.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.zhpan.bannerview.BaseViewHolder;

/**
 * Page holder of the banner ({@link com.zhpan.bannerview.BannerViewPager}) under this library's name.
 */
public class BannerBaseViewHolder<T> extends BaseViewHolder<T> {

    public BannerBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
