package com.elrelia.yuzhengtong.traffic;

import com.elrelia.yuzhengtong.AppTestRunner;
import com.elrelia.yuzhengtong.http.RxHttpManager;
import com.elrelia.yuzhengtong.http.Url;
import com.elrelia.yuzhengtong.http.entity.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Random;

import app.traffic.ui.user.UserStore;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import server.Model;
import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * A new user of their own for each traffic test: the server lives for the whole JVM and the tests
 * change vehicles (names, photos, protection, messages), so no test shares the demo user's state.
 */
final class Riders {

    static final String PASSWORD = "123456";
    private static final Random RANDOM = new Random();

    final String phone;

    private Riders(String phone) {
        this.phone = phone;
    }

    /** Registers a new user at the server (SMS code, register), logs in and stores it as LoginActivity does. */
    static Riders loggedIn() throws Exception {
        String phone;
        JsonObject sms;
        do {
            phone = String.format("1397%07d", RANDOM.nextInt(10_000_000));
            sms = post("/api/sms/verify", "phone", phone, "smsType", "1");
        } while (sms.get("code").getAsInt() != 200);
        String code = server().lastSmsCode(phone);
        assertEquals(200, post("/api/user/register", "phone", phone, "password", PASSWORD, "verifyCode", code)
                .get("code").getAsInt());
        JsonObject login = post("/api/user/login", "phone", phone, "password", PASSWORD, "userLoginType", "1",
                "deviceType", "1");
        UserStore.saveUser(new Gson().fromJson(login.get("data"), UserEntity.class));
        return new Riders(phone);
    }

    /** Registers a vehicle for this user at the server, as the registration office does. */
    Model.Vehicle vehicle(String plate, String deviceId, int status) {
        return server().addVehicle(phone, plate, deviceId, status);
    }

    static StubServer server() {
        return AppTestRunner.server();
    }

    private static JsonObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(Url.BASE_URL + path).post(body.build()).build();
        try (Response response = RxHttpManager.getOkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
