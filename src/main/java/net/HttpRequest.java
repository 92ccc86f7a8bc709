package net;

import http.HttpGetRequest;
import rxhttp.BaseRxHttp;
import rxhttp.LifecycleObservable;
import rxhttp.wrapper.cahce.CacheMode;

import java.util.List;

/**
 * Readable-name request builder over RxHttp's core (rxhttp.BaseRxHttp), the same core
 * {@code rxhttp.RxHttp} uses: the shared OkHttpClient (token, 401 refresh), relative urls against
 * {@code Url.BASE_URL}, calls on the io scheduler, results on the main thread.
 * <p>
 * Factories: {@code get}/{@code delete} put parameters in the query; {@code post},
 * {@code postForm} and {@code create} send a form, {@code postJson} a JSON object. Adding a JSON
 * text ({@code setJsonBody}/{@code json}/{@code addJson}) makes the body JSON.
 * Parsers: asClass and its synonyms unwrap the envelope's {@code data}; asString gives the raw body.
 * The result is bound with {@code as(LifecycleBinder.bind(owner))} (or to/compose/convert/bindTo/
 * bindLifecycle) and then subscribed.
 */
public class HttpRequest extends BaseRxHttp {

    protected HttpRequest(String method, String url, boolean jsonBody, Object... formatArgs) {
        super(method, url, jsonBody, formatArgs);
    }

    public static HttpGetRequest get(String url, Object... formatArgs) {
        return new HttpGetRequest(GET, url, formatArgs);
    }

    public static HttpGetRequest delete(String url, Object... formatArgs) {
        return new HttpGetRequest(DELETE, url, formatArgs);
    }

    public static HttpPostRequest post(String url, Object... formatArgs) {
        return new HttpPostRequest(url, false, formatArgs);
    }

    public static HttpPostRequest postForm(String url, Object... formatArgs) {
        return new HttpPostRequest(url, false, formatArgs);
    }

    public static HttpPostRequest postJson(String url, Object... formatArgs) {
        return new HttpPostRequest(url, true, formatArgs);
    }

    /** A form POST. */
    public static HttpPostRequest create(String url, Object... formatArgs) {
        return new HttpPostRequest(url, false, formatArgs);
    }

    // ---------------------------------------------------------------- parameters

    @Override
    public HttpRequest add(String key, Object value) {
        super.add(key, value);
        return this;
    }

    public HttpRequest addParam(String key, Object value) {
        return add(key, value);
    }

    public HttpRequest params(String key, Object value) {
        return add(key, value);
    }

    public HttpRequest param(String key, Object value) {
        return add(key, value);
    }

    public HttpRequest set(String key, Object value) {
        return add(key, value);
    }

    /** Adds the members of a JSON object (or sends the JSON text as the body). */
    public HttpRequest setJsonBody(String json) {
        addAll(json);
        return this;
    }

    public HttpRequest json(String json) {
        return setJsonBody(json);
    }

    public HttpRequest addJson(String json) {
        return setJsonBody(json);
    }

    @Override
    public HttpRequest setAssemblyEnabled(boolean enabled) {
        super.setAssemblyEnabled(enabled);
        return this;
    }

    public HttpRequest setCommonParamsEnabled(boolean enabled) {
        return setAssemblyEnabled(enabled);
    }

    /** true: on a failed request the last successful response is used. */
    public HttpRequest setCache(boolean enabled) {
        setCacheMode(enabled ? CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE : CacheMode.ONLY_NETWORK);
        return this;
    }

    /** A caller-side flag; it does not change the request. */
    public HttpRequest setFlag(boolean flag) {
        return this;
    }

    // ---------------------------------------------------------------- parsers (synonyms)

    public <T> LifecycleObservable<T> asObject(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<T> asEntity(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<T> asResponse(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<T> parseAs(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<T> parseObject(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<T> responseType(Class<T> type) {
        return asClass(type);
    }

    public <T> LifecycleObservable<List<T>> parseList(Class<T> type) {
        return asList(type);
    }

    public <T> LifecycleObservable<List<T>> responseListType(Class<T> type) {
        return asList(type);
    }
}
