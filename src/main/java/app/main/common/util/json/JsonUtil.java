package app.main.common.util.json;

import app.common.core.util.json.JsonUtils;

/**
 * The Gson helper {@link JsonUtils} under the name its callers use.
 */
public final class JsonUtil extends JsonUtils {

    private JsonUtil() {
    }
}
