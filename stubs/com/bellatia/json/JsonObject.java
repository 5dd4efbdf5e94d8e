// Stand-in for the maker's JSON library, which is not to be had; hands on to org.json.
package com.bellatia.json;

import org.json.JSONObject;

public class JsonObject {
    private final JSONObject json;

    JsonObject(JSONObject json) {
        this.json = json;
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public boolean getAsBoolean(String key) {
        return json.getBoolean(key);
    }

    public double getAsDouble(String key) {
        return json.getDouble(key);
    }

    /** @return the value as text, or null when the key is absent. */
    public String getAsString(String key) {
        return json.optString(key, null);
    }
}
