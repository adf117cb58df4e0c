package app.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, over Gson.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
