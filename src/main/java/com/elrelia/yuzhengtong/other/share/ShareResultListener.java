/*
 * A callback with a single method, onSuccess, which takes no arguments and passes back no details.
 */
package com.elrelia.yuzhengtong.other.share;

public interface  ShareResultListener {
    public void onSuccess();
}
