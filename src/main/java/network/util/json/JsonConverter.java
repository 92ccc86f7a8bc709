package network.util.json;

import app.common.core.util.json.JsonUtils;

/**
 * The Gson helper {@link JsonUtils} under the name its callers use.
 */
public final class JsonConverter extends JsonUtils {

    private JsonConverter() {
    }
}
