// Stand-in for com.rousetime.android_startup.StartupManager (android-startup library, not served
// by any registry). Runs the tasks for real: in dependency order, on the main (calling) thread or
// on their executor, as each task asks.
package com.rousetime.android_startup;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.rousetime.android_startup.model.CostTimesModel;
import com.rousetime.android_startup.model.StartupConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs a set of {@link AndroidStartup} tasks; built with {@link Builder}. */
public class StartupManager {

    private static final String TAG = "StartupManager";

    private final Context mContext;
    private final StartupConfig mConfig;
    private final List<AndroidStartup<?>> mStartups;
    private final Map<Class<?>, CountDownLatch> mDone = new HashMap<>();
    private final Map<Class<?>, Object> mResults = new HashMap<>();
    private final List<CostTimesModel> mCosts = new ArrayList<>();
    private AtomicInteger mRemaining;
    private long mStartTime;

    private StartupManager(Context context, StartupConfig config, List<AndroidStartup<?>> startups) {
        mContext = context;
        mConfig = config != null ? config : new StartupConfig.Builder().build();
        mStartups = sort(startups);
    }

    /** Orders the tasks so that each comes after its dependencies. */
    private static List<AndroidStartup<?>> sort(List<AndroidStartup<?>> startups) {
        Map<Class<?>, AndroidStartup<?>> byClass = new LinkedHashMap<>();
        for (AndroidStartup<?> startup : startups) {
            if (byClass.put(startup.getClass(), startup) != null) {
                throw new IllegalArgumentException(startup.getClass().getName() + " was added twice");
            }
        }
        List<AndroidStartup<?>> sorted = new ArrayList<>();
        Map<Class<?>, Integer> state = new HashMap<>();
        for (AndroidStartup<?> startup : startups) {
            visit(startup, byClass, state, sorted);
        }
        return sorted;
    }

    private static void visit(AndroidStartup<?> startup, Map<Class<?>, AndroidStartup<?>> byClass,
                              Map<Class<?>, Integer> state, List<AndroidStartup<?>> sorted) {
        Integer s = state.get(startup.getClass());
        if (s != null) {
            if (s == 1) {
                throw new IllegalStateException("Circular dependency at " + startup.getClass().getName());
            }
            return;
        }
        state.put(startup.getClass(), 1);
        List<Class<? extends AndroidStartup<?>>> deps = startup.dependencies();
        if (deps != null) {
            for (Class<? extends AndroidStartup<?>> dep : deps) {
                AndroidStartup<?> d = byClass.get(dep);
                if (d == null) {
                    throw new IllegalStateException(dep.getName() + " is a dependency of "
                            + startup.getClass().getName() + " but was not added");
                }
                visit(d, byClass, state, sorted);
            }
        }
        state.put(startup.getClass(), 2);
        sorted.add(startup);
    }

    /** Starts every task; main-thread tasks have run when this returns. */
    public StartupManager start() {
        mStartTime = SystemClock.elapsedRealtime();
        mRemaining = new AtomicInteger(mStartups.size());
        for (AndroidStartup<?> startup : mStartups) {
            mDone.put(startup.getClass(), new CountDownLatch(1));
        }
        if (mStartups.isEmpty()) {
            complete();
        }
        for (AndroidStartup<?> startup : mStartups) {
            if (startup.callCreateOnMainThread()) {
                run(startup, true);
            } else {
                startup.createExecutor().execute(() -> run(startup, false));
            }
        }
        return this;
    }

    private void run(AndroidStartup<?> startup, boolean mainThread) {
        try {
            List<Class<? extends AndroidStartup<?>>> deps = startup.dependencies();
            if (deps != null) {
                for (Class<? extends AndroidStartup<?>> dep : deps) {
                    mDone.get(dep).await();
                    Object result;
                    AndroidStartup<?> depStartup = null;
                    synchronized (mResults) {
                        result = mResults.get(dep);
                    }
                    for (AndroidStartup<?> s : mStartups) {
                        if (s.getClass() == dep) {
                            depStartup = s;
                        }
                    }
                    startup.onDependenciesCompleted(depStartup, result);
                }
            }
            CostTimesModel cost = new CostTimesModel(startup.getClass().getName(), mainThread,
                    startup.waitOnMainThread(), SystemClock.elapsedRealtime());
            Object result = startup.create(mContext);
            cost.setEndTime(SystemClock.elapsedRealtime());
            synchronized (mResults) {
                mResults.put(startup.getClass(), result);
                mCosts.add(cost);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            if (mainThread) {
                throw e;
            }
            Log.e(TAG, startup.getClass().getName() + " failed", e);
        } finally {
            mDone.get(startup.getClass()).countDown();
            if (mRemaining.decrementAndGet() == 0) {
                complete();
            }
        }
    }

    private void complete() {
        StartupListener listener = mConfig.getListener();
        if (listener != null) {
            List<CostTimesModel> costs;
            synchronized (mResults) {
                costs = new ArrayList<>(mCosts);
            }
            listener.onCompleted(SystemClock.elapsedRealtime() - mStartTime, costs);
        }
    }

    /** Blocks until the tasks with waitOnMainThread() are done, at most the configured timeout. */
    public void await() {
        long deadline = SystemClock.elapsedRealtime() + mConfig.getAwaitTimeout();
        try {
            for (AndroidStartup<?> startup : mStartups) {
                if (!startup.waitOnMainThread()) {
                    continue;
                }
                long left = deadline - SystemClock.elapsedRealtime();
                if (left <= 0 || !mDone.get(startup.getClass()).await(left, TimeUnit.MILLISECONDS)) {
                    Log.w(TAG, "await timed out at " + startup.getClass().getName());
                    return;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Result of a finished task, or null. */
    public Object obtainInitializedResult(Class<? extends AndroidStartup<?>> clazz) {
        synchronized (mResults) {
            return mResults.get(clazz);
        }
    }

    public static class Builder {

        private final List<AndroidStartup<?>> mStartups = new ArrayList<>();
        private StartupConfig mConfig;

        public Builder addStartup(AndroidStartup<?> startup) {
            mStartups.add(startup);
            return this;
        }

        public Builder addAllStartup(List<AndroidStartup<?>> startups) {
            mStartups.addAll(startups);
            return this;
        }

        public Builder setConfig(StartupConfig config) {
            mConfig = config;
            return this;
        }

        public StartupManager build(Context context) {
            return new StartupManager(context, mConfig, mStartups);
        }
    }
}
