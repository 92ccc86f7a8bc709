// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview.holder.ViewHolder), which no registry serves here.
package com.zhpan.bannerview.holder;

import android.view.View;

/**
 * 2.x page binder: gives the page layout and binds data into the inflated view.
 */
public interface ViewHolder<T> {

    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
