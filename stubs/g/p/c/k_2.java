// Stand-in for RxLife's entry class com.rxjava.rxlife.RxLife under its obfuscated name g.p.c.k_2.
package g.p.c;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

/**
 * Obfuscated RxLife: {@code d(owner)} = {@code RxLife.asOnMain(owner)}.
 */
public final class k_2 {

    private k_2() {
    }

    public static RxLife d(LifecycleOwner owner) {
        return RxLife.d(owner);
    }

    public static RxLife d(View view) {
        return RxLife.d(view);
    }
}
