// Stand-in for RxAndroid 2's io.reactivex.android.schedulers.AndroidSchedulers under its obfuscated
// name f.a.l0.e.a_2.
package f.a.l0.e;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    private a_2() {
    }

    /** mainThread() */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
