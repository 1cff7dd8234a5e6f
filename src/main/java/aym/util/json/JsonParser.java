/*
 * Static front to JsonUtil for reading a response. parse and parseObject(json) give the top-level
 * object, parseObject with a key descends one level, and parseList gives the object items of an
 * array. All of them give empty results rather than throwing.
 */
package aym.util.json;

import java.util.List;

/**
 * Entry points for reading a response: the whole object, an object under a key, or the objects of
 * an array under a key.
 */
public class JsonParser {

    public static JsonMap<String, Object> parse(String json) {
        return JsonUtil.toJsonMap(json);
    }

    public static JsonMap<String, Object> parseObject(String json) {
        return JsonUtil.toJsonMap(json);
    }

    public static JsonMap<String, Object> parseObject(String json, String key) {
        return JsonUtil.extract(json, key);
    }

    public static List<JsonMap<String, Object>> parseList(String json, String key) {
        return JsonUtil.extractList(json, key);
    }
}
