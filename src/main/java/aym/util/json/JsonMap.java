/*
 * Holds a parsed JSON object as an insertion-ordered map whose nested objects are JsonMaps and
 * whose arrays are lists. Its typed getters fall back to a default instead of throwing.
 * JsonUtil.toMap fills it from org.json values and turns JSON null into Java null. toString walks
 * it back through toJson and turns Java null into JSONObject.NULL, so a map survives a round trip
 * through text.
 */
package aym.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object read into a map: nested objects are JsonMaps, arrays are lists. toString() gives
 * the JSON text back, so a map can be parsed again.
 */
public class JsonMap<K, V> extends LinkedHashMap<K, V> {

    public JsonMap() {
    }

    public JsonMap(Map<? extends K, ? extends V> map) {
        super(map);
    }

    /**
     * The value as text; "" when the key is missing or null.
     */
    public String getString(K key) {
        return getString(key, "");
    }

    public String getString(K key, String defaultValue) {
        Object value = get(key);
        // String.valueOf turns a nested JsonMap into its JSON text and a number into its Java text
        // form.
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * The value as a number; 0 when it is missing or no number.
     */
    public int getInt(K key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(K key, int defaultValue) {
        Object value = get(key);
        // Numbers are truncated toward zero, so 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Text is trimmed and read as a double, so " 42.7 " gives 42. Casting a double
                // beyond int range gives Integer.MAX_VALUE or MIN_VALUE.
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        return defaultValue;
    }

    /**
     * The nested object; an empty map when the key holds none (a nested object given as JSON text
     * is parsed).
     */
    @SuppressWarnings("unchecked")
    public JsonMap<String, Object> getJsonMap(K key) {
        Object value = get(key);
        if (value instanceof JsonMap) {
            // The stored instance itself is returned, so changes to it show in this map.
            return (JsonMap<String, Object>) value;
        }
        if (value instanceof String) {
            // The text is parsed on every call and the result is not stored back, so changes to it
            // are lost; text that is no JSON object gives an empty map.
            return JsonUtil.toJsonMap((String) value);
        }
        // Any other value, such as a list or a number, ends here with a fresh empty map that is
        // not stored under the key.
        return new JsonMap<String, Object>();
    }

    public JsonMap<String, Object> getMap(K key) {
        return getJsonMap(key);
    }

    @Override
    public String toString() {
        return toJson(this).toString();
    }

    /**
     * Maps become JSONObjects with their keys turned to text, and collections become JSONArrays,
     * recursing into both; all other values pass through unchanged.
     */
    static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (Exception e) {
                    // a key org.json refuses is left out
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // Null becomes JSONObject.NULL because org.json drops a key that is put with a plain null,
        // so the key would vanish from the text.
        return value == null ? JSONObject.NULL : value;
    }
}
