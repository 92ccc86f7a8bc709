package app.common.core.util.json;

import com.google.gson.Gson;

/**
 * Gson helpers. JsonHelper, JsonConverter and JsonUtil are the same helper under other names.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    protected JsonUtils() {
    }

    /**
     * @return the object, or null for a null/empty text or one that does not parse as {@code type}
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
