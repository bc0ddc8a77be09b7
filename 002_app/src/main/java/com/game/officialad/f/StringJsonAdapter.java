/*
 * Gson adapter for String values. A null string is written as an empty JSON string. On reading, a
 * primitive becomes its string value, while an object or array is kept as raw JSON text, so a
 * nested value in a string field doesn't fail the parse.
 */
package com.game.officialad.f;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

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
      // For example, 5 reads as "5" and {"a":1} as its JSON text. JSON null is not a primitive, so
      // it reads as "null".
      return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    } catch (Exception ex) {
      return "";
    }
  }
}
