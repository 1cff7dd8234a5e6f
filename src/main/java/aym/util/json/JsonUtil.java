/*
 * Turns JSON text into a JsonMap tree and walks paths of keys through it. toJsonMap parses the
 * text with org.json and converts it recursively through toMap and toValue. extract and
 * extractList parse the text again on each call and descend with JsonMap.getJsonMap. A missing or
 * wrongly typed step therefore yields an empty result rather than an exception.
 */
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads JSON text into JsonMaps. A path of keys walks down nested objects; text that is no JSON
 * object gives an empty map, a path that ends in no array an empty list.
 */
public class JsonUtil {

    public static JsonMap<String, Object> parse(String json) {
        return toJsonMap(json);
    }

    public static JsonMap<String, Object> toJsonMap(String json) {
        if (json == null) {
            return new JsonMap<String, Object>();
        }
        try {
            // Only the first value is read and anything after it is ignored; arrays and plain
            // values fall through to the empty map.
            Object value = new JSONTokener(json.trim()).nextValue();
            if (value instanceof JSONObject) {
                return toMap((JSONObject) value);
            }
        } catch (JSONException e) {
            // not JSON
        }
        return new JsonMap<String, Object>();
    }

    /**
     * The object found under the path of keys.
     */
    public static JsonMap<String, Object> extract(String json, String... keys) {
        JsonMap<String, Object> map = toJsonMap(json);
        // For {"a":{"b":{"c":1}}} the keys a, b give {c=1}. A missing key empties the map, and
        // every later step stays empty; with no keys the whole object comes back.
        for (String key : keys) {
            map = map.getJsonMap(key);
        }
        return map;
    }

    public static JsonMap<String, Object> getJsonMap(String json, String... keys) {
        return extract(json, keys);
    }

    /**
     * The objects of the array found under the path of keys (the last key names the array).
     */
    @SuppressWarnings("unchecked")
    public static List<JsonMap<String, Object>> extractList(String json, String... keys) {
        List<JsonMap<String, Object>> list = new ArrayList<JsonMap<String, Object>>();
        if (keys.length == 0) {
            return list;
        }
        JsonMap<String, Object> map = toJsonMap(json);
        // All keys but the last descend through objects; the last names the array.
        for (int i = 0; i < keys.length - 1; i++) {
            map = map.getJsonMap(keys[i]);
        }
        Object value = map.get(keys[keys.length - 1]);
        // Only a parsed array counts, so an array held as JSON text gives an empty list. Items
        // that are not objects are skipped: {"d":[{"a":1},2]} with key d gives one map.
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof JsonMap) {
                    list.add((JsonMap<String, Object>) item);
                }
            }
        }
        return list;
    }

    public static List<JsonMap<String, Object>> getJsonMapList(String json, String... keys) {
        return extractList(json, keys);
    }

    static JsonMap<String, Object> toMap(JSONObject object) {
        JsonMap<String, Object> map = new JsonMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt is called with a key the iterator just gave, so it does not throw; entries keep
            // the order in which the iterator gives the keys.
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so the getters treat it as missing; strings, numbers
        // and booleans pass through as org.json made them.
        return value == JSONObject.NULL ? null : value;
    }
}
