// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview.holder.HolderCreator), which no registry serves here.
package com.zhpan.bannerview.holder;

/**
 * 2.x factory of page binders, one per page view.
 */
public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
