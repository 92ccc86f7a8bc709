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
 * Robolectric drops when the previous test ends.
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
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
