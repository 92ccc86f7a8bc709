// Stand-in for RxJava 3's io.reactivex.rxjava3.core.Observable under its obfuscated name h.a.a.c.q
// (a thin wrapper around the real Observable; the RxHttp parsers return it).
package h.a.a.c;

import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Obfuscated Observable: {@code o} = just, {@code a(Scheduler)} = observeOn, {@code x} = map,
 * {@code i}/{@code j}/{@code b} = subscribe, {@code to(RxLife)} binds to a lifecycle.
 * as/compose/convert/bindTo/bindLifecycle are the names the net.HttpRequest facade's callers
 * also use for the lifecycle binding.
 */
public class q<T> {

    private final Observable<T> source;

    public q(Observable<T> source) {
        this.source = source;
    }

    /** The wrapped Observable. */
    public Observable<T> observable() {
        return source;
    }

    public static <T> q<T> o(T item) {
        return new q<>(Observable.just(item));
    }

    public q<T> a(Scheduler scheduler) {
        return new q<>(source.observeOn(scheduler));
    }

    public <R> q<R> x(Function<? super T, ? extends R> mapper) {
        return new q<>(source.map(mapper));
    }

    /** Errors are only logged. */
    public Disposable i(Consumer<? super T> onNext) {
        return source.subscribe(onNext, RxLife.LOG_ERROR);
    }

    /** Errors are only logged. */
    public Disposable j(Consumer<? super T> onNext) {
        return source.subscribe(onNext, RxLife.LOG_ERROR);
    }

    public Disposable b(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return source.subscribe(onNext, onError);
    }

    public ObservableLife<T> to(RxLife life) {
        return new ObservableLife<>(source, life);
    }

    public ObservableLife<T> as(RxLife life) {
        return to(life);
    }

    public ObservableLife<T> compose(RxLife life) {
        return to(life);
    }

    public ObservableLife<T> convert(RxLife life) {
        return to(life);
    }

    public ObservableLife<T> bindTo(RxLife life) {
        return to(life);
    }

    public ObservableLife<T> bindLifecycle(RxLife life) {
        return to(life);
    }
}
