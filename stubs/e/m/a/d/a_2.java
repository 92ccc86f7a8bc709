// Stand-in: obfuscated name of BannerViewPager 2.x's holder.HolderCreator (com.zhpan.bannerview.holder).
package e.m.a.d;

/**
 * 2.x binder factory under its shrunk name: {@code a()} is createViewHolder.
 */
public interface a_2<VH extends b_2> {

    VH a();
}
