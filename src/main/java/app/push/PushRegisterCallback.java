package app.push;

/**
 * Result of the push registration: the device token, or the reason it failed.
 */
public interface PushRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
