/*
 * OkHttp interceptor that recovers from an expired access token. When an authorised request
 * returns 401 and the user is logged in, it either retries with a token another thread has already
 * refreshed, or posts the stored refresh token to the refresh endpoint, saves the new token pair
 * and replays the request. Calls to the refresh endpoint and requests without an Authorization
 * header pass straight through, so a refresh never triggers another refresh. The synchronized
 * block lets one refresh run at a time per interceptor instance.
 */
package com.elrelia.yuzhengtong.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elrelia.yuzhengtong.YZTApplication;
import com.elrelia.yuzhengtong.http.entity.ResponseRefreshAuthEntity;

import app.traffic.ui.user.UserStore;
import app.common.core.util.json.JsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.jetbrains.annotations.NotNull;

public class AuthInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        // The request always goes out first; every check below looks at its response.
        Response response = chain.proceed(request);
        // Substring match on the full URL, so query strings or prefixes do not stop the
        // pass-through.
        if (request.url().toString().contains("/api/user/token/refresh")) {
            return response;
        }
        // The header holds the bare token value, since replays set it straight from
        // UserStore.getAccessToken.
        final String authorized = request.headers().get("Authorization");
        if (TextUtils.isEmpty(authorized)) {
            return response;
        }
        if (response.code() == ApiCode.AUTHORIZATION_INVALID && UserStore.isLoggedIn()) {
            final String refreshAuthorized = UserStore.getRefreshToken();
            synchronized (this) {
                // If the stored token no longer equals the one this request carried, another
                // thread refreshed while this one waited. Example: two requests sent with token A
                // both get 401; the first refreshes to B, the second sees B differs from A and
                // just retries with B.
                if (!TextUtils.isEmpty(authorized) && !authorized.equals(UserStore.getAccessToken())) {
                    IOUtils.closeQuietly(response);
                    Request tokenRequest = request.newBuilder().removeHeader("Authorization").header("Authorization", UserStore.getAccessToken()).build();
                    // The replay is a separate call on the shared client, not chain.proceed, and
                    // its response replaces the 401.
                    return RxHttpManager.getOkHttpClient().newCall(tokenRequest).execute();
                } else {
                    // Body is the raw refresh token as UTF-8 with an octet-stream type.
                    RequestBody requestBody = new RequestBody() {


                        @Nullable
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("application/octet-stream; charset=utf-8");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            sink.writeUtf8(refreshAuthorized);
                        }
                    };
                    Request refreshTokenRequest = new Request.Builder()
                            .url(Url.BASE_URL + "/api/user/token/refresh")
                            .post(requestBody)
                            .build();
                    Response refreshTokenResponse;
                    try {
                        refreshTokenResponse = RxHttpManager.getOkHttpClient().newCall(refreshTokenRequest).execute();
                    } catch (IOException e) {
                        // The original response is closed before rethrowing, since it will not be
                        // returned.
                        IOUtils.closeQuietly(response);
                        throw e;
                    }
                    // A non-200 refresh reply skips to closing it and returning the original 401.
                    if (refreshTokenResponse.code() == ApiCode.SUCCESS) {
                        String refreshTokenResult;
                        try {
                            refreshTokenResult = refreshTokenResponse.body().string();
                        } catch (IOException e) {
                            IOUtils.closeQuietly(response);
                            IOUtils.closeQuietly(refreshTokenResponse);
                            throw e;
                        }
                        if (!TextUtils.isEmpty(refreshTokenResult)) {
                            ResponseRefreshAuthEntity auth = JsonUtils.fromJson(refreshTokenResult, ResponseRefreshAuthEntity.class);
                            // Both new tokens must be present and the body code must be 200 before
                            // anything is stored.
                            if (auth != null && auth.getCode() == ApiCode.SUCCESS && auth.getData() != null &&
                                    !TextUtils.isEmpty(auth.getData().getAccessToken()) && !TextUtils.isEmpty(auth.getData().getRefreshToken())) {
                                // Tokens are saved before the replay so the retry and any threads
                                // waiting on the lock read the new pair.
                                UserStore.saveAccessToken(auth.getData().getAccessToken());
                                UserStore.saveRefreshToken(auth.getData().getRefreshToken());
                                IOUtils.closeQuietly(response);
                                IOUtils.closeQuietly(refreshTokenResponse);
                                Request tokenRequest = request.newBuilder().removeHeader("Authorization").header("Authorization", UserStore.getAccessToken()).build();
                                return RxHttpManager.getOkHttpClient().newCall(tokenRequest).execute();
                            } else if (auth != null && auth.getCode() == ApiCode.AUTHORIZATION_INVALID) {
                                YZTApplication.getInstance().logoutListener.logout();
                            }
                        }
                    }
                    // Reached on every path that does not replay; the original response stays open
                    // because it is returned.
                    IOUtils.closeQuietly(refreshTokenResponse);
                }
            }

        }
        // Returned for non-401 responses, logged-out users and refreshes that gave no usable
        // tokens.
        return response;
    }
}
