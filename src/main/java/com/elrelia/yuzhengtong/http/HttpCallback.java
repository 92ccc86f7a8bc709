package com.elrelia.yuzhengtong.http;

import app.common.core.http.ApiCallback;

/**
 * Callback of {@link HttpUtils}: the {@link ApiCallback} of the base library under this name
 * (onSuccess(String), onFailure(Exception), onFinish(), on the main thread).
 */
public abstract class HttpCallback extends ApiCallback {
}
