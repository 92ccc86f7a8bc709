// Stand-in: obfuscated name of BannerViewPager 3.x's BaseViewHolder (com.zhpan.bannerview).
package g.r.a;

import android.view.View;

import androidx.annotation.NonNull;

import com.zhpan.bannerview.BaseViewHolder;

/**
 * BaseViewHolder under its shrunk name.
 */
public class b<T> extends BaseViewHolder<T> {

    public b(@NonNull View itemView) {
        super(itemView);
    }
}
