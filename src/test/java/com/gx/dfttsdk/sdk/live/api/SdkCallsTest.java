package com.gx.dfttsdk.sdk.live.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyralin.eastfirst.business.live.ImMember;
import com.cyralin.eastfirst.business.live.LiveUse;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.gx.dfttsdk.sdk.live.common.util.FileUploader2;
import com.pridelix.StreamPusher.sdk.OnErrorListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * The live SDK as an app calls it (GXLiveManager, GXIMManager, GXLivePushManager) against the
 * stand-in server: an anchor signs in, uploads a cover, opens a room, talks with a member there
 * over the IM, tries to push the stream (the pusher's licence is refused) and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    @Test
    public void anAnchorUploadsACoverOpensARoomTalksInItTriesToPushAndLeaves() throws Exception {
        JSONObject user = new JSONObject(answer(new Call() {
            public void send(StringCallback callback) {
                GXLiveManager.getOrUpdateUserInfo(0, "a1002", "marco.ruiz", "Marco Ruiz", "", 1, callback);
            }
        }));
        assertEquals("Marco Ruiz", user.getJSONObject("userinfo").getString("nickname"));
        assertEquals("a1002", GXOnlineUser.getSingleton().getAccid());

        final File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "half-time.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        final String[] uploaded = {null};
        FileUploader2.getInstance().upload(Robolectric.buildActivity(Activity.class).setup().get(), cover.getPath(),
                new FileUploader2.UploadCallback() {
                    @Override
                    public void onSuccess(String name, String url, String type) {
                        uploaded[0] = url;
                    }
                });
        LiveUse.waitFor("the cover's upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded[0] != null;
            }
        });
        assertTrue(uploaded[0], uploaded[0].startsWith("http://localhost:8080/liveshow/file/") && uploaded[0].endsWith("half-time.png"));
        try (java.io.InputStream served = new java.net.URL(uploaded[0]).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(cover.toPath()), served.readAllBytes());
        }
        JSONObject portrait = new JSONObject(answer(new Call() {
            public void send(StringCallback callback) {
                GXLiveManager.uploadportrait("a1002", "android", cover.getPath(), callback);
            }
        }));
        assertEquals("0", portrait.getString("stat"));

        JSONObject room = new JSONObject(answer(new Call() {
            public void send(StringCallback callback) {
                GXLiveManager.createRoom("a1002", "Half-time talk", 3, 1, "Questions at the break", uploaded[0], callback);
            }
        }));
        String roomId = room.getString("roomId");
        assertEquals(roomId, GXOnlineUser.getSingleton().getRoomId());
        assertEquals(room.getString("roomkey"), GXOnlineUser.getSingleton().getRowKey());

        GXIMManager.createClient("localhost", 8080);
        final JSONObject[] entered = {null};
        GXIMManager.enterRoom(new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {
                entered[0] = data;
            }
        });
        LiveUse.waitFor("the room entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entered[0] != null;
            }
        });
        assertEquals(200, entered[0].getInt("code"));
        final List<JSONObject> chats = new ArrayList<>();
        GXIMManager.initEvent(new GXIMDataListener() {
            @Override
            public void onMessage(JSONObject data) {
                chats.add(data);
            }
        });
        ImMember member = new ImMember("u2001").enter(roomId, room.getString("roomkey"), "Ivy Chen");
        member.request("chat.chatHandler.send", new JSONObject().put("type", 4).put("msg", "Who scored first?"));
        LiveUse.waitFor("the member's chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !chats.isEmpty();
            }
        });
        assertEquals("Who scored first?", chats.get(0).getJSONObject("body").getString("msg"));
        final JSONObject[] sent = {null};
        GXIMManager.sendMessage(4, "Silva, after ten minutes", "u2001", "Ivy Chen", new GXIMRequestCallback() {
            @Override
            public void responseData(JSONObject data) {
                sent[0] = data;
            }
        });
        final ImMember listener = member;
        LiveUse.waitFor("the anchor's answer at the member", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent[0] != null && listener.chats.size() == 2;
            }
        });
        assertEquals(200, sent[0].getInt("code"));
        // the member's own chat comes back first
        JSONObject body = member.chats.get(1).getJSONObject("body");
        assertEquals("Silva, after ten minutes", body.getString("msg"));
        assertEquals("u2001", body.getJSONObject("to").getString("uid"));

        GXLivePushConfig push = GXLivePushManager.getConfig().setRtmpUrl(room.getString("pushurl"));
        GXLivePushManager.init(RuntimeEnvironment.getApplication(), push);
        final int[] refused = {0};
        GXLivePushManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int errorCode, String message) {
                refused[0] = errorCode;
            }
        });
        assertFalse(GXLivePushManager.startPushStream());
        LiveUse.waitFor("the pusher's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused[0] != 0;
            }
        });
        assertEquals(2105, refused[0]);

        JSONObject left = new JSONObject(answer(new Call() {
            public void send(StringCallback callback) {
                GXLiveManager.leaveRoom(callback);
            }
        }));
        assertEquals("0", left.getString("stat"));
        member.leave();
    }

    private interface Call {
        void send(StringCallback callback);
    }

    /** The body of an SDK call's answer; an error fails. */
    private static String answer(Call call) {
        final String[] body = {null};
        final Exception[] error = {null};
        call.send(new StringCallback() {
            @Override
            public void onResponse(String response) {
                body[0] = response;
            }

            @Override
            public void onError(Response response, Exception e) {
                error[0] = e == null ? new Exception("failed") : e;
            }
        });
        LiveUse.waitFor("the SDK's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (error[0] != null) {
                    throw error[0];
                }
                return body[0] != null;
            }
        });
        return body[0];
    }
}
