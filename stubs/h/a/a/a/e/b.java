// Stand-in for RxAndroid 3's io.reactivex.rxjava3.android.schedulers.AndroidSchedulers under its
// obfuscated name h.a.a.a.e.b.
package h.a.a.a.e;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

public final class b {

    private b() {
    }

    /** mainThread() */
    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
