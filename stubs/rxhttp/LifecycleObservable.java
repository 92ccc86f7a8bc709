// Part of the RxHttp stand-in: the RxJava 3 Observable that its parsers (asClass, asList,
// asPageList, asString) return, with the lifecycle binding added.
package rxhttp;

import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/**
 * An {@link Observable} over a request. {@code to(RxLife)} binds it to a lifecycle scope;
 * as/compose/convert/bindTo/bindLifecycle are the names the net.HttpRequest facade's callers
 * also use for that binding.
 */
public class LifecycleObservable<T> extends Observable<T> {

    private final Observable<T> source;

    public LifecycleObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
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
