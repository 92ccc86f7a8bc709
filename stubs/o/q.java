// Stand-in for RxHttp's generated rxhttp.RxHttp under its obfuscated name o.q (see rxhttp.RxHttp).
package o;

import com.elrelia.yuzhengtong.http.PageList;

import java.util.List;

import rxhttp.RxHttp;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Obfuscated RxHttp entry and request builder.
 * <ul>
 * <li>{@code q.e(url[, formatArgs])} = get: parameters go in the query ({@link v});</li>
 * <li>{@code q.k(url[, formatArgs])} = postJson: parameters go in a JSON object body ({@link u});</li>
 * <li>{@code a(key, value)} = add, {@code a(boolean)} = setAssemblyEnabled,
 * {@code a(CacheMode)} = setCacheMode, {@code h(json)} = addAll(json object);</li>
 * <li>{@code d(Class)} = asClass, {@code e(Class)} = asList, {@code f(Class)} = asPageList,
 * {@code l()} = asString, each an Observable ({@code h.a.a.c.q}) delivering on the main thread.</li>
 * </ul>
 * The builder methods return the request's own type {@code P} ({@link u} or {@link v}).
 */
public class q<P extends q<P>> extends RxHttp {

    protected q(String method, String url, boolean jsonBody, Object... formatArgs) {
        super(method, url, jsonBody, formatArgs);
    }

    public static v e(String url, Object... formatArgs) {
        return new v(url, formatArgs);
    }

    public static u k(String url, Object... formatArgs) {
        return new u(url, formatArgs);
    }

    public P a(String key, Object value) {
        add(key, value);
        return self();
    }

    public P a(boolean assemblyEnabled) {
        setAssemblyEnabled(assemblyEnabled);
        return self();
    }

    public P a(CacheMode cacheMode) {
        setCacheMode(cacheMode);
        return self();
    }

    public P h(String json) {
        addAll(json);
        return self();
    }

    @SuppressWarnings("unchecked")
    private P self() {
        return (P) this;
    }

    public <T> h.a.a.c.q<T> d(Class<T> type) {
        return asClass(type);
    }

    public <T> h.a.a.c.q<List<T>> e(Class<T> type) {
        return asList(type);
    }

    public <T> h.a.a.c.q<PageList<T>> f(Class<T> type) {
        return asPageList(type);
    }

    public h.a.a.c.q<String> l() {
        return asString();
    }
}
