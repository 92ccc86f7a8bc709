package com.elrelia.yuzhengtong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.StubServer;

/**
 * Robolectric runner of the app's tests: starts the stand-in backend once for the JVM on a free
 * localhost port, before any Application is created, and points the app's base URL setting at it.
 * The server's classes stay outside the sandbox, so tests read the same state the app changed.
 * Before each test ButterKnife's click debounce is re-armed: its re-arm is a posted runnable, which
 * Robolectric drops when the previous test ends. After each test its requests are let finish
 * (counted from subscription, see {@link CountingScheduler}: an answer landing in the next test
 * wrote the old user's vehicle into the new test's EbikeStore), its windows are closed, the EventBus
 * is replaced and the per-process statics are reset (see {@link ClickRearmingLifecycle#afterTest}).
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("yzt.baseUrl", server.baseUrl());
            System.setProperty("yzt.ossEndpoint", server.baseUrl());
            System.setProperty("yzt.taobaoApiUrl", server.baseUrl() + "/taobao/router/rest");
            System.setProperty("yzt.jdApiUrl", server.baseUrl() + "/jd/api");
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return ClickRearmingLifecycle.class;
    }

    public static class ClickRearmingLifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(java.lang.reflect.Method method) {
            super.beforeTest(method);
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setIoSchedulerHandler(CountingScheduler::new);
        }

        /**
         * Lets the test's requests finish (also those subscribed but not yet handed to OkHttp by
         * the io scheduler, and the loads their answers chain on) and delivers their answers while
         * its activities still exist, and starts the next test with an empty EventBus: activities are never destroyed,
         * so their subscriptions would otherwise outlive the test.
         */
        @Override
        public void afterTest(java.lang.reflect.Method method) {
            okhttp3.Dispatcher dispatcher =
                    com.elrelia.yuzhengtong.http.RxHttpManager.getOkHttpClient().dispatcher();
            org.robolectric.shadows.ShadowLooper mainLooper =
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
            long end = System.currentTimeMillis() + 5_000;
            while (System.currentTimeMillis() < end) {
                mainLooper.idle();
                // Read in this order: an io task posts its answer before it counts as done, and
                // an answer's handler may start the next load of a chain before the looper is idle.
                if (CountingScheduler.PENDING.get() == 0
                        && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                        && mainLooper.isIdle()) {
                    break;
                }
                Thread.yield();
            }
            // The test's windows close (activities are never destroyed): a frame they scheduled
            // would otherwise run in the next test's set-up, before its Application exists.
            android.view.WindowManagerGlobal.getInstance().closeAll(null, null, null);
            mainLooper.idle();
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            resetProcessState();
            super.afterTest(method);
        }

        /**
         * The statics a new process would start without: those holding this test's Application,
         * activity or view, and per-process queues and caches (Robolectric makes a new
         * Application, files and preferences for each test, but keeps the classes).
         */
        private static void resetProcessState() {
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    app.core.main.util.AppContext.class, "sApplication", null);
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    com.umeng.message.PushAgent.class, "sInstance", null);
            cn.jzvd.Jzvd.CURRENT_JZVD = null;
            org.robolectric.util.ReflectionHelpers.<java.util.Collection<?>>getStaticField(
                    app.main.ActivePopupManager.class, "QUEUE").clear();
            org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(
                    rxhttp.BaseRxHttp.class, "CACHE").clear();
        }
    }

    /**
     * The io scheduler of RxJava, counting the tasks handed to it to run now (a request's call:
     * RxHttp subscribes on io and observes on the main thread) until they have run or are
     * disposed. Delayed and periodic tasks are not counted. Lets {@link ClickRearmingLifecycle}
     * wait for requests that OkHttp's dispatcher does not see yet.
     */
    public static final class CountingScheduler extends io.reactivex.rxjava3.core.Scheduler {
        static final java.util.concurrent.atomic.AtomicInteger PENDING =
                new java.util.concurrent.atomic.AtomicInteger();

        private final io.reactivex.rxjava3.core.Scheduler delegate;

        CountingScheduler(io.reactivex.rxjava3.core.Scheduler delegate) {
            this.delegate = delegate;
        }

        @Override
        public Worker createWorker() {
            Worker worker = delegate.createWorker();
            java.util.Set<java.util.concurrent.atomic.AtomicBoolean> open =
                    java.util.concurrent.ConcurrentHashMap.newKeySet();
            return new Worker() {
                @Override
                public io.reactivex.rxjava3.disposables.Disposable schedule(
                        Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                    if (delay > 0) {
                        return worker.schedule(run, delay, unit);
                    }
                    java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
                    PENDING.incrementAndGet();
                    open.add(done);
                    Runnable finish = () -> {
                        open.remove(done);
                        if (done.compareAndSet(false, true)) {
                            PENDING.decrementAndGet();
                        }
                    };
                    io.reactivex.rxjava3.disposables.Disposable task = worker.schedule(() -> {
                        try {
                            run.run();
                        } finally {
                            finish.run();
                        }
                    });
                    if (worker.isDisposed()) {
                        finish.run();
                    }
                    return io.reactivex.rxjava3.disposables.Disposable.fromAction(() -> {
                        task.dispose();
                        finish.run();
                    });
                }

                @Override
                public void dispose() {
                    worker.dispose();
                    for (java.util.concurrent.atomic.AtomicBoolean done : open) {
                        if (done.compareAndSet(false, true)) {
                            PENDING.decrementAndGet();
                        }
                    }
                    open.clear();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
