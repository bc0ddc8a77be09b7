package ads.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON reading and writing for the ad payloads and RTB bodies, over one shared Jackson mapper.
 * Unknown fields are skipped; unreadable text throws the mapper's IOException to the caller. An empty text read as a JSON tree gives an empty object, which the
 * RTB request builder fills in.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        if ((json == null || json.isEmpty()) && type.isAssignableFrom(com.fasterxml.jackson.databind.node.ObjectNode.class)) {
            return type.cast(MAPPER.createObjectNode());
        }
        return MAPPER.readValue(json, type);
    }

    public static String toJson(Object value) throws IOException {
        return MAPPER.writeValueAsString(value);
    }

    public static <T> T convertValue(Object value, Class<T> type) {
        return MAPPER.convertValue(value, type);
    }
}
