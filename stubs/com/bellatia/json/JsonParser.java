// Stand-in for the maker's JSON library, which is not to be had; hands on to org.json.
package com.bellatia.json;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
    /** @return a {@link JsonObject} for a JSON object, any other value as org.json reads it. */
    public static Object parse(String text) {
        Object value = new JSONTokener(text).nextValue();
        return value instanceof JSONObject ? new JsonObject((JSONObject) value) : value;
    }
}
