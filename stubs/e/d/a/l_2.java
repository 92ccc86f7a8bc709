// Stand-in: obfuscated name of DslTabLayout's ViewPagerDelegate (com.angcyo.tablayout), not served here.
package e.d.a;

/**
 * Connects a DslTabLayout to a pager: {@code a(from, to)} is called when a tab is picked and must
 * move the pager; {@code b()} returns the pager's current page.
 */
public interface l_2 {

    void a(int fromIndex, int toIndex);

    int b();
}
