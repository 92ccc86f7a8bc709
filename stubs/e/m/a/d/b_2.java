// Stand-in: obfuscated name of BannerViewPager 2.x's holder.ViewHolder (com.zhpan.bannerview.holder).
package e.m.a.d;

import android.view.View;

/**
 * 2.x page binder under its shrunk name: {@code a()} is getLayoutId, {@code a(View, T, int, int)} is onBind.
 */
public interface b_2<T> {

    int a();

    void a(View itemView, T data, int position, int size);
}
