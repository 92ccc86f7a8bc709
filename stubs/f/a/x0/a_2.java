// Stand-in for RxJava 2's io.reactivex.schedulers.Schedulers under its obfuscated name f.a.x0.a_2.
package f.a.x0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    private a_2() {
    }

    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
