/*
 * Checks under Robolectric how Protocol.encode lays out a request frame, and that it refuses a
 * route whose length cannot fit in the single length char.
 */
package com.netease.pomelo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The frame a request goes out as: 4 chars of big-endian request id, 1 char of route length, the
 * route, then the JSON body.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void headerHoldsTheIdBigEndianAsUnsignedCharsThenTheRouteLengthAndRoute() throws Exception {
        JSONObject body = new JSONObject().put("rid", "42");
        // Each byte of 0x01FF80FE lands in its own char: 0x01, 0xFF, 0x80, 0xFE. Three of them are
        // at or above 0x80, so they would read as negative if the id were split into signed bytes;
        // this shows the id is kept unsigned.
        String frame = Protocol.encode(0x01FF80FE, "chat.chatHandler.send", body);

        assertEquals(0x01, frame.charAt(0));
        assertEquals(0xFF, frame.charAt(1));
        assertEquals(0x80, frame.charAt(2));
        assertEquals(0xFE, frame.charAt(3));
        assertEquals("chat.chatHandler.send".length(), frame.charAt(4));
        // The 21-char route fills chars 5 to 25, so the JSON body starts at char 26.
        assertEquals("chat.chatHandler.send", frame.substring(5, 5 + 21));
        assertEquals(body.toString(), frame.substring(26));
    }

    @Test
    public void routesLongerThan255AreRefused() {
        StringBuilder route = new StringBuilder();
        // 256 is one past 255, the largest length one length char is allowed to hold here.
        for (int i = 0; i < 256; i++) {
            route.append('a');
        }
        try {
            Protocol.encode(1, route.toString(), new JSONObject());
            fail("a 256 char route must not fit the length byte");
        } catch (RuntimeException expected) {
            assertEquals("route max length is overflow.", expected.getMessage());
        }
    }
}
