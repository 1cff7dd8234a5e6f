/*
 * Checks LiveRoomConverter.convertLiveRoom on a room built by convert: the room key passes through
 * unchanged, the status string "1" becomes the number 1, and a null room gives null. The chosen
 * recording URL is read from the bean's toString() output.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 列表里的直播间转成打开直播用的 EastLiveBean：回放地址优先取 .flv，没有就取第一个
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomConverterTest {

    /**
     * Builds a room with a fixed key and status, and the given recordings in the order given.
     */
    private EastLiveBean convert(String... recordings) {
        LiveRoomInfo.Rooms room = new LiveRoomInfo.Rooms();
        room.setRoomkey("room-1");
        room.setLivestatus("1");
        room.setRecordingurl(Arrays.asList(recordings));
        return LiveRoomConverter.convertLiveRoom(room);
    }

    @Test
    public void picksTheFlvRecordingElseTheFirstAndAMissingRoomGivesNoBean() {
        // With "a.m3u8", "", "b.flv" and "c.flv", b.flv is chosen over the earlier a.m3u8 and the
        // later c.flv.
        EastLiveBean withFlv = convert("a.m3u8", "", "b.flv", "c.flv");
        assertEquals("room-1", withFlv.getRoomkey());
        assertEquals(1, withFlv.getLivestatus());
        assertTrue(withFlv.toString().contains("recordingurl='b.flv'"));

        // With no .flv among the recordings, the first one, a.m3u8, is chosen over c.mp4.
        assertTrue(convert("a.m3u8", "c.mp4").toString().contains("recordingurl='a.m3u8'"));
        assertNull(LiveRoomConverter.convertLiveRoom(null));
    }
}
