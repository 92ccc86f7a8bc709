// Stand-in: obfuscated name of SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener).
package e.k.a.b.f;

import androidx.annotation.NonNull;

import e.k.a.b.b.j_2;

/**
 * OnRefreshListener with the callback itself shrunk: {@code a(j_2)} is onRefresh. It declares no
 * member named onRefresh, so implementations can still call their host's own onRefresh().
 * SmartRefreshLayout.a(d_2) adapts it.
 */
public interface d_2 {

    void a(@NonNull j_2 refreshLayout);
}
