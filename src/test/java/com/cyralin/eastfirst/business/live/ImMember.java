/*
 * A second IM member of a live room, built on PomeloClient and connected to localhost:8080. enter
 * connects and waits for init's callback, registers the chat listener, and then makes the
 * connector entry and the room entry in that order. Each entry goes through request, which blocks
 * by polling LiveUse.waitFor until its answer comes. Pushed chat messages collect in chats for the
 * tests to read, and leave disconnects.
 */
package com.cyralin.eastfirst.business.live;

import com.netease.pomelo.DataCallBack;
import com.netease.pomelo.DataEvent;
import com.netease.pomelo.DataListener;
import com.netease.pomelo.PomeloClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Another member of a live room: a second IM client of the SDK's own (PomeloClient) on the
 * stand-in server, which enters the room, talks and sends gifts, and keeps what is pushed to it.
 */
public final class ImMember {

    private final PomeloClient client = new PomeloClient("localhost", 8080);
    private final String uid;
    /**
     * Every onChatMsg push received after enter, in the order of arrival.
     */
    public final List<JSONObject> chats = new ArrayList<>();

    public ImMember(String uid) {
        this.uid = uid;
    }

    /** Connects and enters the room as the connector and the room handler want it. */
    public ImMember enter(String roomId, String roomKey, String nickname) throws JSONException {
        // A one-slot array, so the callback can report that the connection is open.
        final boolean[] open = {false};
        client.init(new DataCallBack() {
            @Override
            public void responseData(JSONObject data) {
                open[0] = true;
            }
        });
        LiveUse.waitFor("the other member's connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return open[0];
            }
        });
        // The listener is registered before the room entry, so chats pushed after entering are
        // kept.
        client.on("onChatMsg", new DataListener() {
            @Override
            public void receiveData(DataEvent event) {
                chats.add(event.getMessage());
            }
        });
        // The connector entry comes before the room entry and uses the uid as app_id too.
        request("connector.entryHandler.entry", new JSONObject().put("uid", uid).put("ticket", "").put("app_id", uid));
        // The room entry names the room by rid and rowkey and carries the nickname the member
        // shows.
        request("room.roomHandler.entry", new JSONObject().put("nn", nickname).put("lv", 1).put("headpic", "")
                .put("rid", roomId).put("rowkey", roomKey).put("owner", 0));
        return this;
    }

    /** Sends a request and waits for its answer, which must have code 200. */
    public JSONObject request(String route, JSONObject msg) {
        // The answer arrives on the client's callback, so it is kept in a one-slot array and
        // polled.
        final JSONObject[] answer = {null};
        client.request(route, msg, new DataCallBack() {
            @Override
            public void responseData(JSONObject data) {
                answer[0] = data;
            }
        });
        LiveUse.waitFor("the answer to " + route, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // Any code other than 200 fails the test with the route and the full answer; an answer
        // with no code reads 0 through optInt and also fails.
        if (answer[0].optInt("code") != 200) {
            throw new AssertionError(route + " answered " + answer[0]);
        }
        return answer[0];
    }

    public void leave() {
        client.disconnect();
    }
}
