// Stand-in for RxJava 2's io.reactivex.Observable under its obfuscated name f.a.i_2
// (a thin wrapper around the real Observable).
package f.a;

import android.util.Log;

import f.a.n0.b_2;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Obfuscated Observable: {@code l} = just, {@code a(Scheduler)} = observeOn, {@code o} = map,
 * {@code j} = subscribe.
 */
public class i_2<T> {

    private final Observable<T> source;

    private i_2(Observable<T> source) {
        this.source = source;
    }

    public static <T> i_2<T> l(T item) {
        return new i_2<>(Observable.just(item));
    }

    public i_2<T> a(Scheduler scheduler) {
        return new i_2<>(source.observeOn(scheduler));
    }

    public <R> i_2<R> o(Function<? super T, ? extends R> mapper) {
        return new i_2<>(source.map(mapper));
    }

    /** Errors are only logged. */
    public b_2 j(Consumer<? super T> onNext) {
        Disposable d = source.subscribe(onNext, e -> Log.w("RxJava", "unhandled error", e));
        return new b_2() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
