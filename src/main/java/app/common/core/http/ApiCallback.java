package app.common.core.http;

/**
 * Callback of {@link ApiClient}, on the main thread: {@code onStart}, then the raw response body
 * or the error, then the end. Callers override the spelling they use, so every spelling is here:
 * success onSuccess/onSucceed, failure onError/onFail/onFailure, end onFinish/onEnd/onComplete.
 */
public abstract class ApiCallback {

    public void onStart() {
    }

    public void onSuccess(String body) {
    }

    public void onSucceed(String body) {
    }

    public void onError(Exception e) {
    }

    public void onFail(Exception e) {
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
    }

    public void onEnd() {
    }

    public void onComplete() {
    }

    final void dispatchSuccess(String body) {
        onSuccess(body);
        onSucceed(body);
    }

    final void dispatchFailure(Exception e) {
        onError(e);
        onFail(e);
        onFailure(e);
    }

    final void dispatchEnd() {
        onFinish();
        onEnd();
        onComplete();
    }
}
