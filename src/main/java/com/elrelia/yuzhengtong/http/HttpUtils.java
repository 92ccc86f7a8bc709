package com.elrelia.yuzhengtong.http;

import app.common.core.http.ApiClient;

/**
 * The base library's {@link ApiClient} under this name: {@code request(entity, url, tag, callback)}
 * POSTs the entity as JSON and hands the raw body to an {@link HttpCallback}.
 */
public final class HttpUtils extends ApiClient {

    private HttpUtils() {
    }
}
