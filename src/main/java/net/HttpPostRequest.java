package net;

/**
 * A POST: a form, or a JSON object body (see {@link HttpRequest}).
 */
public class HttpPostRequest extends ParamRequest {

    HttpPostRequest(String url, boolean jsonBody, Object... formatArgs) {
        super(POST, url, jsonBody, formatArgs);
    }

    @Override
    public HttpPostRequest add(String key, Object value) {
        super.add(key, value);
        return this;
    }
}
