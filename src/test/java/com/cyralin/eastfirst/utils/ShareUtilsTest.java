package com.cyralin.eastfirst.utils;

import com.cyralin.common.storage.NewsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void friendsWokenFromThisDeviceAreRemembered() {
        ShareUtils.saveWakeUpAccids("1,2", new HashSet<String>(Arrays.asList("1", "2")));
        ShareUtils.recordWakeUpFriend(null, "3");
        assertTrue(ShareUtils.isWakeUpSent(null, "2"));
        assertTrue(ShareUtils.checkInviteAccid(null, "3"));
        assertFalse(ShareUtils.isWakeUpSent(null, "4"));
    }

    @Test
    public void shareTextIsOneOfTheServersTextsOrTheDefault() {
        assertEquals("default", ShareUtils.getShareText("default", "WAKE_UP_SMS", "@#"));
        NewsPreferences.putString(AppUtils.getContext(), "WAKE_UP_SMS", "x@#y");
        String text = ShareUtils.getShareText("default", "WAKE_UP_SMS", "@#");
        assertTrue("x".equals(text) || "y".equals(text));
    }
}
