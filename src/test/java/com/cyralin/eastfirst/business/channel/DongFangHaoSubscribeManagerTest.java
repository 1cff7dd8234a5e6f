/*
 * Checks that DongFangHaoSubscribeManager keeps an account's subscription state in step across
 * every category that lists it. TITLES is a server title response with account 9 in two categories
 * and account 5 in one. It is parsed with Gson and handed to the manager through
 * setFirstLevelList. updateSubscribeState then changes accounts by id, and getSubList reads each
 * category by its pinyin key. tearDown clears the singleton so no state leaks into later tests.
 */
package com.cyralin.eastfirst.business.channel;

import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Subscribing a DongFangHao account updates every category that lists it; the count never drops
 * below zero.
 */
@RunWith(RobolectricTestRunner.class)
public class DongFangHaoSubscribeManagerTest {

    private static final String TITLES = "{\"keystatus\":1,\"data\":["
            + "{\"maintype\":\"Tech\",\"maintype_pinyin\":\"keji\",\"sub_list\":["
            + "{\"id\":\"9\",\"name\":\"Gadgets\",\"maintype\":\"Tech\",\"isdy\":0,\"dycount\":4},"
            + "{\"id\":\"5\",\"name\":\"Quiet\",\"maintype\":\"Tech\",\"isdy\":1,\"dycount\":0}]},"
            + "{\"maintype\":\"Picks\",\"maintype_pinyin\":\"jingxuan\",\"sub_list\":["
            + "{\"id\":\"9\",\"name\":\"Gadgets\",\"maintype\":\"Picks\",\"isdy\":0,\"dycount\":4}]}]}";

    @Test
    public void subscriptionStateFollowsTheAccountInEveryCategory() {
        DongFangHaoSubscribeManager manager = DongFangHaoSubscribeManager.getInstance();
        manager.setFirstLevelList(new Gson().fromJson(TITLES, GetAllDFHTitleResponse.class).getData());

        // Account 9 starts unsubscribed with 4 subscribers in both categories, so subscribing must
        // give isdy 1 and a count of 5 in each.
        manager.updateSubscribeState("9", null, true);
        // Account 5 starts subscribed with a count of 0. Unsubscribing clears isdy but keeps the
        // count at 0 rather than letting it reach -1.
        manager.updateSubscribeState("5", null, false);

        for (String category : new String[]{"keji", "jingxuan"}) {
            // Account 9 is the first entry in both sub-lists, so index 0 finds it in each
            // category.
            DongFangHaoSubscribeSecondLevelInfo gadgets = manager.getSubList(category).get(0);
            assertEquals(1, gadgets.getIsdy());
            assertEquals(5, gadgets.getDycount());
        }
        List<DongFangHaoSubscribeSecondLevelInfo> tech = manager.getSubList("keji");
        assertEquals(0, tech.get(1).getIsdy());
        assertEquals(0, tech.get(1).getDycount());
    }

    @After
    public void tearDown() {
        DongFangHaoSubscribeManager.getInstance().clearAll();
    }
}
