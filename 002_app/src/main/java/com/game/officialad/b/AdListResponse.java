/*
 * Plain data holder for an ad list reply: a numeric type, a name and a raw Gson JsonArray of
 * items, exposed both as public fields and through matching getters and setters.
 */
package com.game.officialad.b;

import com.google.gson.JsonArray;

public class AdListResponse {
    public int type;
    public String name;
    public JsonArray items;

    public void setName(String name) {
        this.name = name;
    }

    public JsonArray getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItems(JsonArray items) {
        this.items = items;
    }
}
