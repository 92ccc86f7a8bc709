// Stand-in for com.rousetime.android_startup.model.StartupConfig (android-startup library, not
// served by any registry).
package com.rousetime.android_startup.model;

import com.rousetime.android_startup.StartupListener;

/** Settings of a {@link com.rousetime.android_startup.StartupManager} run. */
public class StartupConfig {

    private final long awaitTimeout;
    private final StartupListener listener;

    private StartupConfig(Builder builder) {
        this.awaitTimeout = builder.awaitTimeout;
        this.listener = builder.listener;
    }

    /** Longest time await() blocks, in milliseconds. */
    public long getAwaitTimeout() {
        return awaitTimeout;
    }

    public StartupListener getListener() {
        return listener;
    }

    public static class Builder {

        private long awaitTimeout = 10000;
        private StartupListener listener;

        public Builder setAwaitTimeout(long awaitTimeout) {
            this.awaitTimeout = awaitTimeout;
            return this;
        }

        public Builder setListener(StartupListener listener) {
            this.listener = listener;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(this);
        }
    }
}
