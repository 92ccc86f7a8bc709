// Stand-in: obfuscated name of BannerViewPager 3.x's BaseBannerAdapter (com.zhpan.bannerview).
package g.r.a;

import com.zhpan.bannerview.BaseBannerAdapter;

/**
 * BaseBannerAdapter under its shrunk name.
 */
public abstract class a<T, VH extends com.zhpan.bannerview.BaseViewHolder<T>> extends BaseBannerAdapter<T, VH> {
}
