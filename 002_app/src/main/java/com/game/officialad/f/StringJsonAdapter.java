package com.game.officialad.f;

import com.bradaza.gclibs.gcson.JsonDeserializationContext;
import com.bradaza.gclibs.gcson.JsonDeserializer;
import com.bradaza.gclibs.gcson.JsonElement;
import com.bradaza.gclibs.gcson.JsonPrimitive;
import com.bradaza.gclibs.gcson.JsonSerializationContext;
import com.bradaza.gclibs.gcson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Null strings serialize as an empty string, so output never holds a JSON null for a String field.
 */
public class StringJsonAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
  @Override
  public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
    if (src == null) {
      return new JsonPrimitive("");
    } else {
      return new JsonPrimitive(src);
    }
  }

  @Override
  public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      return json.toString();
    } catch (Exception ex) {
      return "";
    }
  }
}
