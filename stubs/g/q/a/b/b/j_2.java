// Stand-in: obfuscated name of SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api).
package g.q.a.b.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * RefreshLayout under its shrunk name; {@code c(int)} is finishRefresh(delay).
 */
public interface j_2 extends RefreshLayout {

    RefreshLayout c(int delayed);
}
