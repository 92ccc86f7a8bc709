package com.elrelia.yuzhengtong.other;

import android.app.Activity;

/**
 * Soft-keyboard listener names used by the login screen. The watching itself is done by
 * {@link app.config.KeyboardWatcher}; {@link #attach(Activity, SoftKeyboardStateListener)} hands a
 * listener of this kind to it.
 */
public final class KeyboardWatcher {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private KeyboardWatcher() {
    }

    public static app.config.KeyboardWatcher attach(Activity activity, SoftKeyboardStateListener listener) {
        app.config.KeyboardWatcher watcher = app.config.KeyboardWatcher.attach(activity);
        watcher.setCallback(listener == null ? null : new app.config.KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden() {
                listener.onSoftKeyboardClosed();
            }
        });
        return watcher;
    }
}
