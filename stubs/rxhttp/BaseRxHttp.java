// Stand-in for RxHttp's rxhttp.BaseRxHttp and its Param/Parser types (RxHttp is not served by the
// registry). The request core behind rxhttp.RxHttp and the net.HttpRequest facade.
package rxhttp;

import android.util.Log;

import com.elrelia.yuzhengtong.http.PageList;
import com.elrelia.yuzhengtong.http.Url;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * One HTTP request: method, url, parameters and body style, and the parsers that turn it into an
 * Observable. Relative urls are resolved against {@link Url#BASE_URL}. GET/DELETE send the
 * parameters as a query, POST as a form or as a JSON object. The call runs on the io scheduler
 * and results arrive on the Android main thread.
 * <p>
 * Backend replies are the envelope {"code", "message", "data"}: asClass/asList/asPageList unwrap
 * {@code data}; a code other than 200 becomes an error carrying {@code message}. asString gives the
 * raw body.
 */
public class BaseRxHttp {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";

    private static final String TAG = "RxHttp";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    /** Last successful body per request, for {@link CacheMode#REQUEST_NETWORK_FAILED_READ_CACHE}. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private static volatile OkHttpClient client;

    private final String method;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean jsonBody;
    private String rawJson;
    private boolean assemblyEnabled = true;
    private CacheMode cacheMode = CacheMode.ONLY_NETWORK;

    /**
     * @param jsonBody    POST body as a JSON object (else a form)
     * @param formatArgs  if any, {@code url} is a format string for them
     */
    protected BaseRxHttp(String method, String url, boolean jsonBody, Object... formatArgs) {
        this.method = method;
        this.url = resolve(formatArgs != null && formatArgs.length > 0 ? String.format(url, formatArgs) : url);
        this.jsonBody = jsonBody;
    }

    /** Sets the client all requests go through (the app's, with its interceptors). */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (BaseRxHttp.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Url.BASE_URL + (url.startsWith("/") ? "" : "/") + url;
    }

    // ---------------------------------------------------------------- parameters

    /** Adds a parameter (query, form field or JSON member). Null values are left out. */
    public BaseRxHttp add(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Adds every member of a JSON object to the body, which becomes a JSON body; any other JSON
     * text is sent as the whole body.
     */
    public BaseRxHttp addAll(String json) {
        jsonBody = true;
        JsonElement element = null;
        try {
            element = json == null ? null : JsonParser.parseString(json);
        } catch (JsonParseException ignored) {
        }
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        } else {
            rawJson = json;
        }
        return this;
    }

    /**
     * Whether the common parameters are added. The app's only common parameter is the token
     * header, which the shared OkHttpClient adds to every backend request, so this is kept only
     * as a flag.
     */
    public BaseRxHttp setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
        return this;
    }

    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    public BaseRxHttp setCacheMode(CacheMode mode) {
        cacheMode = mode == null ? CacheMode.ONLY_NETWORK : mode;
        return this;
    }

    // ---------------------------------------------------------------- parsers

    /** {@code data} as {@code type}; for String.class a non-string {@code data} comes as JSON text. */
    public <T> LifecycleObservable<T> asClass(Class<T> type) {
        return parse(type);
    }

    /** {@code data} as a JSON array of {@code type}. */
    public <T> LifecycleObservable<List<T>> asList(Class<T> type) {
        return parse(TypeToken.getParameterized(List.class, type).getType());
    }

    /** {@code data} as a page of {@code type}. */
    public <T> LifecycleObservable<PageList<T>> asPageList(Class<T> type) {
        return parse(TypeToken.getParameterized(PageList.class, type).getType());
    }

    /** The raw response body. */
    public LifecycleObservable<String> asString() {
        return new LifecycleObservable<>(call(body -> body));
    }

    private <T> LifecycleObservable<T> parse(Type type) {
        return new LifecycleObservable<>(call(body -> BaseRxHttp.<T>parseData(body, type)));
    }

    private interface BodyParser<T> {
        T parse(String body) throws IOException;
    }

    private <T> Observable<T> call(BodyParser<T> parser) {
        Observable<T> source = Observable.create(emitter -> {
            Call call = getOkHttpClient().newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try {
                T result = parser.parse(execute(call));
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Throwable e) {
                if (!emitter.tryOnError(e)) {
                    Log.d(TAG, "dropped error after dispose: " + e);
                }
            }
        });
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // ---------------------------------------------------------------- transport

    Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (GET.equals(method) || DELETE.equals(method)) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("bad url: " + url);
            }
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), text(e.getValue()));
            }
            builder.url(urlBuilder.build()).method(method, null);
        } else {
            builder.url(url).method(method, body());
        }
        return builder.build();
    }

    private RequestBody body() {
        if (jsonBody) {
            return RequestBody.create(JSON, rawJson != null ? rawJson : GSON.toJson(params));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), text(e.getValue()));
        }
        return form.build();
    }

    private static String text(Object value) {
        if (value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()) {
            return ((JsonElement) value).getAsString();
        }
        return String.valueOf(value);
    }

    private String cacheKey() {
        return method + " " + url + " " + (rawJson != null ? rawJson : GSON.toJson(params));
    }

    /** Runs the call; a non-2xx status is an error. Honours the cache mode. */
    private String execute(Call call) throws IOException {
        boolean cached = cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            String body = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new ResponseException(response.code(), statusMessage(response.code(), body));
            }
            if (cached) {
                CACHE.put(cacheKey(), body);
            }
            return body;
        } catch (IOException e) {
            String body = cached && !call.isCanceled() ? CACHE.get(cacheKey()) : null;
            if (body != null) {
                return body;
            }
            throw e;
        }
    }

    private static String statusMessage(int status, String body) {
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            String message = string(envelope, "message");
            if (message != null && !message.isEmpty()) {
                return message;
            }
        } catch (RuntimeException ignored) {
        }
        return "HTTP " + status;
    }

    /** Unwraps the envelope and converts {@code data} to {@code type}. */
    @SuppressWarnings("unchecked")
    static <T> T parseData(String body, Type type) throws IOException {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ResponseException(-1, "invalid response");
        }
        JsonElement codeElement = envelope.get("code");
        int code = codeElement == null || codeElement.isJsonNull() ? -1 : codeElement.getAsInt();
        String message = string(envelope, "message");
        if (code != 200) {
            throw new ResponseException(code, message != null && !message.isEmpty() ? message : "request failed (" + code + ")");
        }
        JsonElement data = envelope.get("data");
        if (type == String.class) {
            if (data == null || data.isJsonNull()) {
                return (T) (message == null ? "" : message);
            }
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        if (data == null || data.isJsonNull()) {
            throw new ResponseException(code, "data is null");
        }
        try {
            return GSON.fromJson(data, type);
        } catch (JsonParseException e) {
            throw new ResponseException(code, "unexpected data: " + e.getMessage());
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * A failed request: HTTP status, or the envelope code with the server's message. The message
     * is what screens show.
     */
    public static class ResponseException extends IOException {

        private final int code;

        public ResponseException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
