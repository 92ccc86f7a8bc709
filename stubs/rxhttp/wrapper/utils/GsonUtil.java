// Stand-in for RxHttp's rxhttp.wrapper.utils.GsonUtil (RxHttp is not served by the registry).
package rxhttp.wrapper.utils;

import com.google.gson.Gson;

public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
