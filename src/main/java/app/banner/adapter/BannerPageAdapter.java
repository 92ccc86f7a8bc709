package app.banner.adapter;

import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Page adapter of the banner ({@link com.zhpan.bannerview.BannerViewPager}) under this library's name.
 */
public abstract class BannerPageAdapter<T, VH extends BaseViewHolder<T>> extends BaseBannerAdapter<T, VH> {
}
