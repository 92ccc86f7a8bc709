package net;

/**
 * A request without a body: parameters go in the query (see {@link HttpRequest}).
 */
public class HttpRequestBuilder extends HttpRequest {

    protected HttpRequestBuilder(String method, String url, Object... formatArgs) {
        super(method, url, false, formatArgs);
    }
}
