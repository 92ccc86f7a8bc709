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
 * Robolectric drops when the previous test ends. After each test its requests are let finish and
 * the EventBus is replaced (see {@link ClickRearmingLifecycle#afterTest}).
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
        }

        /**
         * Lets the test's requests finish and delivers their answers while its activities still
         * exist, and starts the next test with an empty EventBus: activities are never destroyed,
         * so their subscriptions would otherwise outlive the test.
         */
        @Override
        public void afterTest(java.lang.reflect.Method method) {
            okhttp3.Dispatcher dispatcher =
                    com.elrelia.yuzhengtong.http.RxHttpManager.getOkHttpClient().dispatcher();
            long end = System.currentTimeMillis() + 5_000;
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.yield();
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            org.robolectric.util.ReflectionHelpers.setStaticField(
                    org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            super.afterTest(method);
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
