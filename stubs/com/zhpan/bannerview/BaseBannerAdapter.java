// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.BaseBannerAdapter), which no registry serves here.
package com.zhpan.bannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the pages of a {@link BannerViewPager}: a layout per view type, a holder per inflated
 * page, and the binding of one data item to a holder.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> {

    protected final List<T> mList = new ArrayList<>();

    /** The layout inflated for a page of {@code viewType}. */
    protected abstract int getLayoutId(int viewType);

    /** Wraps a freshly inflated page view. */
    protected abstract VH createViewHolder(View itemView, int viewType);

    /** Binds {@code data} (page {@code position} of {@code pageSize}) to {@code holder}. */
    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    protected int getViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return mList;
    }

    public void setData(List<? extends T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public int getListSize() {
        return mList.size();
    }
}
