package app.banner.base;

import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * Page adapter of the banner ({@link com.zhpan.bannerview.BannerViewPager}) under this library's name.
 */
public abstract class BaseAdapter<T, VH extends com.zhpan.bannerview.BaseViewHolder<T>> extends BaseBannerAdapter<T, VH> {
}
