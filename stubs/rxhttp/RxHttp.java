// Stand-in for RxHttp's generated entry class rxhttp.RxHttp (RxHttp is not served by the registry).
package rxhttp;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * RxHttp entry and request builder.
 * <ul>
 * <li>{@code RxHttp.get(url[, formatArgs])}: parameters go in the query ({@link RxHttpNoBodyParam});</li>
 * <li>{@code RxHttp.postJson(url[, formatArgs])}: parameters go in a JSON object body
 * ({@link RxHttpJsonParam});</li>
 * <li>add, setAssemblyEnabled, setCacheMode, addAll(json object) set up the request;</li>
 * <li>asClass, asList, asPageList, asString (from {@link BaseRxHttp}) give an Observable
 * delivering on the main thread.</li>
 * </ul>
 * The builder methods return the request's own type {@code R} ({@link RxHttpJsonParam} or
 * {@link RxHttpNoBodyParam}).
 */
public class RxHttp<R extends RxHttp<R>> extends BaseRxHttp {

    protected RxHttp(String method, String url, boolean jsonBody, Object... formatArgs) {
        super(method, url, jsonBody, formatArgs);
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(url, formatArgs);
    }

    public static RxHttpJsonParam postJson(String url, Object... formatArgs) {
        return new RxHttpJsonParam(url, formatArgs);
    }

    @Override
    public R add(String key, Object value) {
        super.add(key, value);
        return self();
    }

    @Override
    public R setAssemblyEnabled(boolean assemblyEnabled) {
        super.setAssemblyEnabled(assemblyEnabled);
        return self();
    }

    @Override
    public R setCacheMode(CacheMode cacheMode) {
        super.setCacheMode(cacheMode);
        return self();
    }

    @Override
    public R addAll(String json) {
        super.addAll(json);
        return self();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
