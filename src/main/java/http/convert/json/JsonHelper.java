package http.convert.json;

import app.common.core.util.json.JsonUtils;

/**
 * The Gson helper {@link JsonUtils} under the name its callers use.
 */
public final class JsonHelper extends JsonUtils {

    private JsonHelper() {
    }
}
