package net;

/**
 * A request with a body (see {@link HttpRequest}).
 */
public class ParamRequest extends HttpRequest {

    protected ParamRequest(String method, String url, boolean jsonBody, Object... formatArgs) {
        super(method, url, jsonBody, formatArgs);
    }
}
