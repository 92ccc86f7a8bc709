// Stand-in for RxHttp's rxhttp.wrapper.utils.GsonUtil under its obfuscated name o.y.n.d_2.
package o.y.n;

import com.google.gson.Gson;

public final class d_2 {

    private static final Gson GSON = new Gson();

    private d_2() {
    }

    /** toJson(object) */
    public static String a(Object object) {
        return GSON.toJson(object);
    }
}
