// Stand-in for the app's backend (the real one can't be had): one API request as the handlers see it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

/** One API request: merged parameters (query, form, multipart, JSON), the path id and the caller. */
final class Req {
    final HttpExchange ex;
    final String path, var;
    final byte[] body;
    final JsonObject p;
    Model.User user;
    Model.Session session;

    Req(HttpExchange ex, String path, String var, byte[] body, JsonObject p) {
        this.ex = ex; this.path = path; this.var = var; this.body = body; this.p = p;
    }

    String s(String k) { return StubServer.js(p, k); }
    Integer i(String k) { return StubServer.ji(p, k); }
    int i(String k, int def) { return StubServer.ji(p, k, def); }
    Long l(String k) { return StubServer.jl(p, k); }
    Double d(String k) { return StubServer.jd(p, k); }
    double d(String k, double def) { return StubServer.jd(p, k, def); }
    Boolean b(String k) { return StubServer.jb(p, k); }
    JsonArray a(String k) { return StubServer.ja(p, k); }
    String raw() { return new String(body, StandardCharsets.UTF_8).trim(); }

    String need(String k, String message) {
        String v = s(k);
        if (v == null) throw StubServer.err(400, message);
        return v;
    }

    /** The path id ("/api/goods/{id}"), else the parameter {@code k}. */
    Integer id(String k) {
        if (var != null && !var.isEmpty()) {
            try { return Integer.parseInt(var.trim()); } catch (NumberFormatException e) { throw StubServer.err(400, "参数格式错误"); }
        }
        return i(k);
    }
}
