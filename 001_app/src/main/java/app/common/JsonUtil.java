package app.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON parsing of the update answers (Gson).
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
