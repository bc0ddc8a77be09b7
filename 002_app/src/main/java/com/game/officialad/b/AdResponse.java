/*
 * Plain data holder for a single ad reply: a name, a numeric type and a raw Gson JsonObject
 * payload, exposed as public fields and through getters and setters.
 */
package com.game.officialad.b;

import com.google.gson.JsonObject;

public class AdResponse {
    public String name;
    public int type;
    public JsonObject data;

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
