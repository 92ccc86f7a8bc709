package app.rx.life;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

/**
 * Binds a request's Observable to a screen: {@code .as(LifecycleBinder.bind(this))}. The
 * subscription is disposed when the owner is destroyed, so no callback runs on a dead screen.
 */
public final class LifecycleBinder {

    private LifecycleBinder() {
    }

    public static RxLife bind(LifecycleOwner owner) {
        return RxLife.as(owner);
    }

    /** Like {@link #bind}, with results switched to the main thread. */
    public static RxLife asOnMain(LifecycleOwner owner) {
        return RxLife.asOnMain(owner);
    }
}
