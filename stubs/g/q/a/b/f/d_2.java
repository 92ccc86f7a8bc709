// Stand-in: obfuscated name of SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout.listener).
package g.q.a.b.f;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import g.q.a.b.b.j_2;

/**
 * OnRefreshListener whose callback takes the shrunk RefreshLayout type.
 */
public interface d_2 extends OnRefreshListener {

    void onRefresh(@NonNull j_2 refreshLayout);

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh((j_2) refreshLayout);
    }
}
