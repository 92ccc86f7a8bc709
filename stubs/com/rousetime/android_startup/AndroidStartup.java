// Stand-in for com.rousetime.android_startup.AndroidStartup (android-startup library, not served
// by any registry). Written from what the app's startups override.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One start-up task. {@link #create(Context)} runs on the main thread if
 * {@link #callCreateOnMainThread()}, otherwise on a worker thread; {@link StartupManager#await()}
 * waits for the tasks whose {@link #waitOnMainThread()} is true. A task runs after its
 * {@link #dependencies()}.
 */
public abstract class AndroidStartup<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "android-startup");
        thread.setDaemon(true);
        return thread;
    });

    /** Does the work; the result is handed to dependent tasks. */
    public abstract T create(Context context);

    /** True to run {@link #create} on the main (calling) thread. */
    public abstract boolean callCreateOnMainThread();

    /** True if {@link StartupManager#await()} waits for this task. */
    public abstract boolean waitOnMainThread();

    /** Tasks that must finish first (null or empty for none). */
    public List<Class<? extends AndroidStartup<?>>> dependencies() {
        return null;
    }

    /** Executor of tasks that do not run on the main thread. */
    public Executor createExecutor() {
        return EXECUTOR;
    }

    /** Called with each dependency's result once it is done. */
    public void onDependenciesCompleted(AndroidStartup<?> startup, Object result) {
    }
}
