// Stand-in for RxLife (com.rxjava.rxlife, RxJava 3 flavour; not served by the registry).
// The app binds its requests with it, directly and through its LifecycleBinder.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A lifecycle scope for subscriptions: a LifecycleOwner (disposed on ON_DESTROY) or a View
 * (disposed when detached from its window). Passed to an Observable's {@code to(..)}/{@code as(..)}.
 */
public final class RxLife {

    private static final String TAG = "RxLife";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private final View view;
    private final boolean onMain;

    private RxLife(LifecycleOwner owner, View view, boolean onMain) {
        this.owner = owner;
        this.view = view;
        this.onMain = onMain;
    }

    /** Bound to {@code owner}; results on the main thread. */
    public static RxLife toMain(LifecycleOwner owner) {
        return new RxLife(owner, null, true);
    }

    /** Bound to {@code view}'s window attachment; results on the main thread. */
    public static RxLife toMain(View view) {
        return new RxLife(null, view, true);
    }

    /** Bound to {@code owner}; results on the thread the source delivers on. */
    public static RxLife as(LifecycleOwner owner) {
        return new RxLife(owner, null, false);
    }

    /** Bound to {@code owner}; results on the main thread. */
    public static RxLife asOnMain(LifecycleOwner owner) {
        return new RxLife(owner, null, true);
    }

    /** Logs an error nobody handles, instead of crashing. */
    public static final Consumer<Throwable> LOG_ERROR = e -> Log.w(TAG, "unhandled error", e);

    /**
     * Subscribes to {@code source}; the subscription ends when the scope ends. Nothing is
     * subscribed if the owner is already destroyed.
     */
    public <T> Disposable subscribe(Observable<T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Scope scope = new Scope();
        Observable<T> upstream = onMain ? source.observeOn(AndroidSchedulers.mainThread()) : source;
        if (owner != null && isMainThread() && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            scope.finished = true;
            return scope;
        }
        scope.upstream = upstream.doFinally(scope::detach).subscribe(onNext, onError);
        scope.attach();
        return scope;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void runOnMain(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** Links one subscription to the owner or view. */
    private final class Scope implements Disposable, LifecycleEventObserver, View.OnAttachStateChangeListener {

        volatile Disposable upstream;
        volatile boolean finished;

        void attach() {
            runOnMain(() -> {
                if (finished) {
                    return;
                }
                if (owner != null) {
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        dispose();
                        return;
                    }
                    owner.getLifecycle().addObserver(this);
                }
                if (view != null) {
                    view.addOnAttachStateChangeListener(this);
                }
            });
        }

        void detach() {
            finished = true;
            runOnMain(() -> {
                if (owner != null) {
                    owner.getLifecycle().removeObserver(this);
                }
                if (view != null) {
                    view.removeOnAttachStateChangeListener(this);
                }
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dispose();
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            if (d != null) {
                d.dispose();
            }
            detach();
        }

        @Override
        public boolean isDisposed() {
            Disposable d = upstream;
            return finished || d == null || d.isDisposed();
        }
    }
}
