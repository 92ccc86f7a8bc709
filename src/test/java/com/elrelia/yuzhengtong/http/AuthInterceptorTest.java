package com.elrelia.yuzhengtong.http;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.YZTApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.traffic.ui.user.UserStore;
import okhttp3.Request;
import okhttp3.Response;
import server.Model;
import server.StubServer;

import static com.elrelia.yuzhengtong.AppTests.newLoggedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The branches of AuthInterceptor on the app's own OkHttpClient, for a user logged in on the login
 * screen: a 401 for a token another thread has already replaced, a 401 that needs a refresh, and a
 * refresh the server rejects.
 */
@RunWith(AppTestRunner.class)
public class AuthInterceptorTest {

    private static final String CENTER = "/api/user/center";
    private static final String REFRESH = "/api/user/token/refresh";

    private final StubServer server = AppTestRunner.server();
    private final AtomicInteger logouts = new AtomicInteger();

    @Before
    public void logIn() throws Exception {
        newLoggedInUser();
        YZTApplication.getInstance().logoutListener = logouts::incrementAndGet;
    }

    /** GET /api/user/center; the app's client adds the stored token unless one is given. */
    private static int center(String token) throws Exception {
        Request.Builder request = new Request.Builder().url(Url.BASE_URL + CENTER);
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request.build()).execute()) {
            return response.code();
        }
    }

    /**
     * Two requests with the same expired token at once: one refresh, both succeed. Then a request
     * still carrying the replaced token is retried with the stored one, with no further refresh.
     */
    @Test
    public void oneRefreshServesEveryRequestOfTheExpiredToken() throws Exception {
        String stale = UserStore.getAccessToken();
        server.expireAccessToken(stale);
        int refreshes = server.requests(REFRESH);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Callable<Integer> call = () -> center(stale);
            Future<Integer> a = pool.submit(call);
            Future<Integer> b = pool.submit(call);
            assertEquals(200, (int) a.get(20, TimeUnit.SECONDS));
            assertEquals(200, (int) b.get(20, TimeUnit.SECONDS));
        } finally {
            pool.shutdownNow();
        }
        assertEquals(refreshes + 1, server.requests(REFRESH));
        String fresh = UserStore.getAccessToken();
        assertNotEquals(stale, fresh);

        assertEquals(200, center(stale));
        assertEquals("no refresh for a token already replaced", refreshes + 1, server.requests(REFRESH));
        assertEquals(fresh, UserStore.getAccessToken());
        assertEquals(0, logouts.get());
    }

    /** A rejected refresh: the original 401 comes back, not retried, and the logout listener runs once. */
    @Test
    public void rejectedRefreshReturns401AndLogsOut() throws Exception {
        synchronized (server.store()) {
            Model.Session session = server.store().byAccess.get(UserStore.getAccessToken());
            session.accessExpires = session.refreshExpires = System.currentTimeMillis() - 1;
        }
        int centers = server.requests(CENTER);
        int refreshes = server.requests(REFRESH);

        assertEquals(401, center(null));

        assertEquals(refreshes + 1, server.requests(REFRESH));
        assertEquals("not retried", centers + 1, server.requests(CENTER));
        assertEquals(1, logouts.get());
    }
}
