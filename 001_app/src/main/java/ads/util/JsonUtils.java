package ads.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON reading and writing for the ad payloads and RTB bodies, over one shared Jackson mapper.
 * Unknown fields are skipped. An empty text read as a JSON tree gives an empty object, which the
 * RTB request builder fills in.
 */
public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            if ((json == null || json.isEmpty()) && type.isAssignableFrom(com.fasterxml.jackson.databind.node.ObjectNode.class)) {
                return type.cast(MAPPER.createObjectNode());
            }
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static <T> T convertValue(Object value, Class<T> type) {
        return MAPPER.convertValue(value, type);
    }
}
