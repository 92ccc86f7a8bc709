// Stand-in for RxLife's com.rxjava.rxlife.ObservableLife (RxLife is not served by the registry).
package com.rxjava.rxlife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * An Observable bound to a lifecycle scope ({@link RxLife}); subscribing starts it and the scope
 * ends it. execute/request/callback are the names the net.HttpRequest facade's callers use for
 * {@code subscribe(..)}.
 */
public class ObservableLife<T> {

    private final Observable<T> source;
    private final RxLife life;

    public ObservableLife(Observable<T> source, RxLife life) {
        this.source = source;
        this.life = life;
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
