/*
 * Builds OkHttp requests from a url and an optional JSON entity, enqueues them on the client from
 * RxHttpManager, and hands the outcome to an ApiCallback on the main thread. post and request
 * serialize the entity with JsonUtils, and get sends no body. Both go through send, which tags the
 * request and fires onStart. It then routes network errors, unreadable bodies and non-2xx codes to
 * the failure path and everything else to success. deliver runs one outcome and then the end
 * callbacks as a single main-thread task.
 */
package app.common.core.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;

import java.io.IOException;

import app.common.core.util.json.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback-style HTTP calls on the app's shared OkHttpClient (token, 401 refresh). The request
 * entity is sent as a JSON body; the callback gets the raw response body and parses the envelope
 * itself. Relative urls are resolved against {@link Url#BASE_URL}. {@code tag} marks the call;
 * when it is a LifecycleOwner that has been destroyed, the callback is skipped.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper; OkHttp calls back on its own threads, so every callback runs
     * through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ApiClient() {
    }

    /** POSTs {@code requestEntity} as JSON. */
    public static void post(Object requestEntity, String url, Object tag, ApiCallback callback) {
        // A null entity still yields a body, since Gson serializes null as the text null.
        RequestBody body = RequestBody.create(JSON, JsonUtils.toJson(requestEntity));
        send(new Request.Builder().url(resolve(url)).post(body), tag, callback);
    }

    /** Same as {@link #post}. */
    public static void request(Object requestEntity, String url, Object tag, ApiCallback callback) {
        post(requestEntity, url, tag, callback);
    }

    public static void get(String url, Object tag, ApiCallback callback) {
        send(new Request.Builder().url(resolve(url)).get(), tag, callback);
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Adds a slash only when url lacks one: "user/info" and "/user/info" both become BASE_URL
        // + "/user/info".
        return Url.BASE_URL + (url.startsWith("/") ? "" : "/") + url;
    }

    private static void send(Request.Builder builder, Object tag, ApiCallback callback) {
        if (tag != null) {
            builder.tag(tag);
        }
        // Run directly on the main thread, or posted before the call is enqueued, so onStart
        // always precedes the result task on the same handler queue.
        runOnMain(callback::onStart);
        RxHttpManager.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(tag, () -> callback.dispatchFailure(e), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // Closing the body releases the connection; a missing body reads as "".
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A body that fails to read takes the same path as a network error, so the
                    // caller sees one failure kind.
                    onFailure(call, e);
                    return;
                }
                // The body is read before the status check so the response is closed either way; a
                // 500 becomes IOException("HTTP 500") and its body text is dropped.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                deliver(tag, () -> callback.dispatchSuccess(body), callback);
            }
        });
    }

    private static void deliver(Object tag, Runnable result, ApiCallback callback) {
        MAIN.post(() -> {
            // Checked when the task runs, not when the call started, so a screen destroyed while
            // waiting gets neither the result nor the end callbacks, though onStart already ran.
            if (tag instanceof LifecycleOwner
                    && ((LifecycleOwner) tag).getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            result.run();
            callback.dispatchEnd();
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
