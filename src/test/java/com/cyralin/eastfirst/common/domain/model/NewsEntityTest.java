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

    private static final String ITEM = "{\"topic\":\"T\",\"url\":\"http://n/1.html\",\"type\":\"toutiao\","
            + "\"date\":\"2019-01-01 10:00\",\"source\":\"S\",\"hotnews\":\"1\",\"isadv\":\"0\",\"preload\":1,"
            + "\"videoalltime\":90000,\"comment_count\":7,\"kwds\":[\"a\",\"b\"],"
            + "\"miniimg\":[{\"src\":\"http://i/1.jpg\",\"imgwidth\":200,\"imgheight\":100}],"
            + "\"additional\":{\"roomid\":\"r1\",\"recordingurl\":[\"http://v/1.flv\"]}}";

    @Test
    public void feedItemParsesUnderTheServersNames() {
        NewsEntity news = new Gson().fromJson(ITEM, NewsEntity.class);
        assertEquals("T", news.getTopic());
        assertEquals("http://n/1.html", news.getUrl());
        assertEquals("1", news.getHotnews());
        assertEquals(90000L, news.getVideoalltime());
        assertEquals(7, news.getComment_count());
        assertEquals("b", news.getKwds().get(1));
        Image image = news.getMiniimg().get(0);
        assertEquals("http://i/1.jpg", image.getSrc());
        assertEquals(200, image.getImgwidth());
        assertEquals("r1", news.getAdditional().getRoomid());
        assertEquals("http://v/1.flv", news.getAdditional().getRecordingurl().get(0));
    }

    @Test
    public void onlyPlainPreloadedNewsIsCachedLocally() {
        Gson gson = new Gson();
        assertTrue(gson.fromJson(ITEM, NewsEntity.class).isNativeload());
        assertFalse(gson.fromJson(ITEM.replace("\"isadv\":\"0\"", "\"isadv\":\"1\""), NewsEntity.class).isNativeload());
        assertFalse(gson.fromJson(ITEM.replace("\"preload\":1", "\"preload\":2"), NewsEntity.class).isNativeload());
    }

    @Test
    public void serializedCopyKeepsTheNewsAndDropsRuntimeTags() throws Exception {
        NewsEntity news = new Gson().fromJson(ITEM, NewsEntity.class);
        news.setOtherObject(new Object());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(news);
        out.close();
        NewsEntity copy = (NewsEntity) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(news.getUrl(), copy.getUrl());
        assertEquals("http://i/1.jpg", copy.getMiniimg().get(0).getSrc());
        assertNull(copy.getOtherObject());
        assertEquals(news, copy);
    }
}
