// Stand-in for RxJava 3's io.reactivex.rxjava3.schedulers.Schedulers under its obfuscated name h.a.a.n.b.
package h.a.a.n;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class b {

    private b() {
    }

    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
