/*
 * Listener with one no-argument method, onSuccess, for reporting a successful share.
 */
package app.share.model;

public interface ShareCallback {
    void onSuccess();
}
