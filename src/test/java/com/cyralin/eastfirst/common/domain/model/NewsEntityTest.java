/*
 * Checks NewsEntity on the plain JVM: whether Gson-parsed items count as natively loaded, and what
 * survives Java serialization. ITEM is the baseline that qualifies, and each variant changes one
 * field.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NewsEntityTest {

    private static final String ITEM = "{\"url\":\"http://n/1.html\",\"isadv\":\"0\",\"preload\":1,"
            + "\"miniimg\":[{\"src\":\"http://i/1.jpg\"}]}";

    @Test
    public void onlyPlainPreloadedNewsIsCachedLocally() {
        Gson gson = new Gson();
        assertTrue(gson.fromJson(ITEM, NewsEntity.class).isNativeload());
        // Only isadv changes, from "0" to "1", and that alone disqualifies the item.
        assertFalse(gson.fromJson(ITEM.replace("\"isadv\":\"0\"", "\"isadv\":\"1\""), NewsEntity.class).isNativeload());
        // A preload value of 2 instead of 1 also disqualifies it.
        assertFalse(gson.fromJson(ITEM.replace("\"preload\":1", "\"preload\":2"), NewsEntity.class).isNativeload());
    }

    @Test
    public void serializedCopyKeepsTheNewsAndDropsRuntimeTags() throws Exception {
        NewsEntity news = new Gson().fromJson(ITEM, NewsEntity.class);
        // A bare Object is not Serializable, so writeObject can succeed only if this field is left
        // out of the stream; the copy then reads it back as null.
        news.setOtherObject(new Object());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(news);
        out.close();
        NewsEntity copy = (NewsEntity) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(news.getUrl(), copy.getUrl());
        assertEquals("http://i/1.jpg", copy.getMiniimg().get(0).getSrc());
        assertNull(copy.getOtherObject());
        // The copy still equals the original although otherObject differs, so equality must not
        // compare that field.
        assertEquals(news, copy);
    }
}
