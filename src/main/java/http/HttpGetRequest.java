package http;

import net.HttpRequestBuilder;

/**
 * A GET (or DELETE) made by {@code HttpRequest.get(url)}: parameters go in the query.
 */
public class HttpGetRequest extends HttpRequestBuilder {

    public HttpGetRequest(String method, String url, Object... formatArgs) {
        super(method, url, formatArgs);
    }
}
