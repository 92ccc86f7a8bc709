package com.elrelia.yuzhengtong.http;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.traffic.ui.user.UserStore;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttp;

/**
 * Owns the app's single OkHttpClient. Every request helper (RxHttp and its facades, ApiClient) and
 * {@link AuthInterceptor} use it, so all of them send the stored access token and get the 401
 * refresh.
 */
public final class RxHttpManager {

    private static final String TAG = "RxHttpManager";

    private static volatile OkHttpClient okHttpClient;

    private RxHttpManager() {
    }

    /**
     * Builds the client and hands it to RxHttp. Called once at start-up.
     */
    public static void init(Application application) {
        RxHttp.init(getOkHttpClient());
        // An error with no error consumer is logged instead of crashing the app.
        RxJavaPlugins.setErrorHandler(e -> Log.w(TAG, "undelivered error", e));
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (RxHttpManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            // The token goes on first, so AuthInterceptor sees the header it sent.
                            .addInterceptor(new TokenInterceptor())
                            .addInterceptor(new AuthInterceptor())
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * Sends the stored access token, raw, as {@code Authorization} on requests to the backend. A
     * header already set (the retry in AuthInterceptor) is kept; the token refresh and other hosts
     * get none.
     */
    private static final class TokenInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.header("Authorization") == null && isBackend(request.url())
                    && !request.url().encodedPath().contains("/api/user/token/refresh")) {
                String token = UserStore.getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("Authorization", token).build();
                }
            }
            return chain.proceed(request);
        }

        private static boolean isBackend(HttpUrl url) {
            HttpUrl base = HttpUrl.parse(Url.BASE_URL);
            return base != null && base.host().equals(url.host()) && base.port() == url.port();
        }
    }
}
