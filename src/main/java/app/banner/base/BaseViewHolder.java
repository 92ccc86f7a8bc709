package app.banner.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Page holder of the banner ({@link com.zhpan.bannerview.BannerViewPager}) under this library's name.
 */
public class BaseViewHolder<T> extends com.zhpan.bannerview.BaseViewHolder<T> {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
