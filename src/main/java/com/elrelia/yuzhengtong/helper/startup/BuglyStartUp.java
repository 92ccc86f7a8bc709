package com.elrelia.yuzhengtong.helper.startup;

import android.content.Context;

import com.rousetime.android_startup.AndroidStartup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Startup task for crash reporting. The crash-reporting SDK cannot be had in this build, so the
 * task only takes part in the startup protocol (runs off the main thread, nobody waits for it) and
 * initialises nothing.
 */
public class BuglyStartUp extends AndroidStartup<String> {

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    @Nullable
    @Override
    public String create(@NotNull Context context) {
        // No crash reporter here: nothing to initialise.
        return BuglyStartUp.class.getSimpleName();
    }
}
