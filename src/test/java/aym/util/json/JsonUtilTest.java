/*
 * Pins how JsonUtil reads one nested chat message. extract and getJsonMap follow a key path down
 * to an object, and extractList follows one to an array of objects. Every miss yields an empty
 * result instead of throwing.
 */
package aym.util.json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reading the live room's messages: key paths into nested objects, lists, lenient numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * This single message covers every case: nested objects, an array of two objects, string
     * fields, and a number stored as text.
     */
    private static final String MESSAGE = "{\"route\":\"onChat\",\"body\":{\"msg\":\"hi\",\"type\":\"2\","
            + "\"from\":{\"uid\":\"u1\",\"lv\":5},\"userList\":[{\"uid\":\"a\"},{\"uid\":\"b\"}]}}";

    @Test
    public void aPathWalksDownNestedObjects() {
        JsonMap<String, Object> from = JsonUtil.extract(MESSAGE, "body", "from");

        assertEquals("u1", from.getString("uid"));
        assertEquals(5, from.getInt("lv"));
        assertEquals("hi", JsonUtil.getJsonMap(MESSAGE, "body").getString("msg"));
    }

    @Test
    public void aPathEndingInAnArrayGivesItsObjects() {
        List<JsonMap<String, Object>> users = JsonUtil.extractList(MESSAGE, "body", "userList");

        assertEquals(2, users.size());
        assertEquals("b", users.get(1).getString("uid"));
    }

    @Test
    public void missingPartsGiveEmptyValuesNotErrors() {
        assertTrue(JsonUtil.extract(MESSAGE, "body", "nothing").isEmpty());
        // A path that ends at a string rather than an array still gives an empty list.
        assertTrue(JsonUtil.extractList(MESSAGE, "body", "msg").isEmpty());
        assertTrue(JsonUtil.toJsonMap("not json").isEmpty());
        // A missing key read with getString gives an empty string, not null.
        assertEquals("", JsonUtil.getJsonMap(MESSAGE, "body").getString("none"));
    }

    @Test
    public void numbersGivenAsTextAreRead() {
        JsonMap<String, Object> body = JsonUtil.getJsonMap(MESSAGE, "body");

        assertEquals(2, body.getInt("type"));
        // The text "hi" is not a number and reads as 0, while getIntOrDefault returns its default
        // for a missing key.
        assertEquals(0, body.getInt("msg"));
        assertEquals(-1, body.getIntOrDefault("none", -1));
    }
}
