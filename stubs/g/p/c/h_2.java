// Stand-in for RxLife's ObservableLife under its obfuscated name g.p.c.h_2.
package g.p.c;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * An Observable bound to a lifecycle scope ({@link RxLife}); subscribing starts it and the scope
 * ends it. {@code a(..)} is the obfuscated {@code subscribe(..)}; execute/request/callback are the
 * names the net.HttpRequest facade's callers use for it.
 */
public class h_2<T> {

    private final Observable<T> source;
    private final RxLife life;

    public h_2(Observable<T> source, RxLife life) {
        this.source = source;
        this.life = life;
    }

    public Disposable a(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    public Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** Errors are only logged. */
    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, RxLife.LOG_ERROR);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return life.subscribe(source, onNext, onError);
    }

    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public Disposable request(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    public Disposable callback(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
}
