/*
 * Parses a fixed topic reply with Gson and passes it straight to TopicLoader.handleTopicInfos,
 * with no network involved. A TopicCallback captures everything the loader reports. The assertions
 * then check which news items come through, how their group and image fields are filled, which
 * banner values are passed on, and the extra objects a second-template topic produces.
 */
package com.cyralin.eastfirst.business.newstopic;

import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.model.TopicLoader;
import com.cyralin.eastfirst.business.newstopic.presenter.TopicCallback;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A topic as the topic page gets it: its reply is turned into the list of news, the banner and,
 * for the second template, a head item and a slide show.
 */
public class TopicLoaderTest {

    /**
     * The reply has template id "2" and two main news items. Its first section has is_lbt "1" and
     * one news item; its second section has is_lbt "0" and two news items that differ in
     * news_load_key and preload. All numbers are strings except news_load_key.
     */
    private static final String TOPIC = "{\"name\":\"Flood season\",\"theme_template_id\":\"2\","
            + "\"banner_w\":\"640\",\"banner_h\":\"320\","
            + "\"main_news_info\":[{\"title\":\"Lead\",\"img1\":\"lead.png\"},{\"title\":\"Cover\",\"img1\":\"cover.png\"}],"
            + "\"list_info\":[{\"id\":\"7\",\"name\":\"Slides\",\"is_lbt\":\"1\",\"s_news_list\":["
            + "{\"url\":\"s1\",\"title\":\"S1\",\"news_load_key\":1,\"img1\":\"s1.png\"}]},"
            + "{\"id\":\"8\",\"name\":\"Reports\",\"is_lbt\":\"0\",\"s_news_list\":["
            + "{\"url\":\"r1\",\"title\":\"R1\",\"source\":\"Desk\",\"news_load_key\":1,\"preload\":\"1\","
            + "\"news_tag\":\"hot\",\"img1\":\"a.png\",\"img3\":\"c.png\"},"
            + "{\"url\":\"r2\",\"title\":\"R2\",\"news_load_key\":2,\"preload\":\"0\"}]}]}";

    @Test
    public void secondTemplateTopicBecomesNewsHeadAndSlides() {
        // An anonymous class can only write to effectively final locals, so the callback stores
        // its arguments in array slots for the assertions to read afterwards.
        final Object[] got = new Object[8];
        TopicLoader loader = new TopicLoader(new TopicCallback() {
            @Override
            public void onNewsListReady(List<NewsEntity> news, String topicTitle, String coverImg, int bannerWidth,
                                        int bannerHeight, NewsTopicObjectInfo topicObjectInfo,
                                        NewsTopicObjectInfo recommendObjectInfo, boolean isTemplateTwo) {
                got[0] = news;
                got[1] = topicTitle;
                got[2] = coverImg;
                got[3] = bannerWidth;
                got[4] = topicObjectInfo;
                got[5] = recommendObjectInfo;
                got[6] = isTemplateTwo;
            }

            @Override
            public void onTopicError() {
            }
        });

        // The assertions read the captured values directly afterwards, so they rely on the
        // callback having run before this call returns.
        loader.handleTopicInfos(new Gson().fromJson(TOPIC, NewsTopicInfos.class));

        @SuppressWarnings("unchecked")
        List<NewsEntity> news = (List<NewsEntity>) got[0];
        // Of the three section news items, only r1 reaches the list: neither the slide section's
        // item nor r2 is in it.
        assertEquals(1, news.size());
        NewsEntity report = news.get(0);
        assertEquals("r1", report.getUrl());
        assertEquals("Reports", report.getGroupName());
        // The group fields come from r1's section: its name "Reports", and its id "8" parsed into
        // an int.
        assertEquals(8, report.getGroupId());
        // r1 has img1 and img3, and both end up in its miniimg list.
        assertEquals(2, report.getMiniimg().size());
        // r1's news_tag "hot" appears as its title display.
        assertEquals("hot", report.getTitledisplay());
        assertEquals("Flood season", got[1]);
        // The cover image is taken from the second main news item ("cover.png"), not from the
        // first ("lead.png").
        assertEquals("cover.png", got[2]);
        // The banner width string "640" arrives as the int 640.
        assertEquals(640, got[3]);
        // The topic object passed to the callback has type 5, and the recommend object has type 6.
        assertEquals(5, ((NewsTopicObjectInfo) got[4]).getType());
        assertEquals(6, ((NewsTopicObjectInfo) got[5]).getType());
        // The reply's theme_template_id "2" sets the template-two flag.
        assertTrue((Boolean) got[6]);
    }
}
