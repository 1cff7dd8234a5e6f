/*
 * Part of the stand-in server (see StandInServer): the live SDK's chat server (Pomelo) on
 * ws://localhost:8080/, as com.netease.pomelo.PomeloClient and Protocol speak it. A request is one
 * text frame: 4 characters of request id, 1 of route length, the route, then the JSON message; the
 * answer is {"id": n, "body": {...}}, a push {"route": "onX", "body": ...}. The gate names this
 * host and port as the connector; the connector takes the user, the room entry puts the user in a
 * room of LiveStore; chat and gifts (of an order made over HTTP) are pushed to the whole room,
 * the sender too, and likes to the room's other members. The text-and-picture chat room (room
 * type 2) reads some push bodies as JSON text, so those are sent as strings there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Every frame is handled while holding the LiveStore's lock, so members and rooms change one
 * request at a time. A reply goes back only when the frame's request id is above zero. A
 * connection joins the member list only when it enters a room. It leaves the list on closing,
 * close or failure, and then the room's other members get onUserLeave and a fresh user count.
 * Pushes carry sender details taken from the store's account for the uid, which the store makes
 * with an empty nickname the first time it sees that uid.
 */
final class LiveIm {

    private final LiveStore store;
    private final List<Member> members = new ArrayList<>();

    LiveIm(LiveStore store) {
        this.store = store;
    }

    /** A new connection's listener. */
    WebSocketListener connection() {
        return new Member();
    }

    /** One connection: the user it was entered with and the room it is in. */
    private final class Member extends WebSocketListener {
        private WebSocket socket;
        private String uid = "";
        private JsonObject room;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (text.length() < 5) {
                return;
            }
            int id = (text.charAt(0) << 24) | (text.charAt(1) << 16) | (text.charAt(2) << 8) | text.charAt(3);
            int length = text.charAt(4);
            String route = text.substring(5, Math.min(text.length(), 5 + length));
            JsonObject msg;
            try {
                msg = new JsonParser().parse(text.substring(5 + length)).getAsJsonObject();
            } catch (RuntimeException e) {
                msg = new JsonObject();
            }
            JsonObject answer;
            synchronized (store) {
                answer = handle(route, msg);
            }
            StandInServer.log("IM " + route + " " + msg + " -> " + answer);
            if (id > 0) {
                JsonObject reply = new JsonObject();
                reply.addProperty("id", id);
                reply.add("body", answer);
                webSocket.send(reply.toString());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            synchronized (store) {
                if (members.remove(this) && room != null) {
                    pushToOthers(this, "onUserLeave", sender(this));
                    pushUserNum(room);
                }
            }
        }

        private JsonObject handle(String route, JsonObject msg) {
            switch (route) {
                case "gate.gateHandler.queryEntry":
                    if (text(msg, "uid").isEmpty()) {
                        return code(500);
                    }
                    JsonObject entry = code(200);
                    entry.addProperty("host", "localhost");
                    entry.addProperty("port", StandInServer.PORT);
                    return entry;
                case "connector.entryHandler.entry":
                    uid = text(msg, "uid");
                    return code(uid.isEmpty() ? 500 : 200);
                case "room.roomHandler.entry":
                    return enter(msg);
                case "chat.chatHandler.send":
                    return send(msg);
                case "chat.chatHandler.sendGift":
                    return sendGift(msg);
                case "chat.chatHandler.clickLike":
                    return clickLike(msg);
                case "chat.chatHandler.isForbidden":
                    if (room == null) {
                        return code(500);
                    }
                    JsonObject state = code(200);
                    state.addProperty("forbidden", forbidden(room).contains(new JsonPrimitive(uid)));
                    return state;
                case "room.roomHandler.disband":
                    return disband();
                default:
                    return code(404);
            }
        }

        private JsonObject enter(JsonObject msg) {
            JsonObject found = store.room(text(msg, "rid"), text(msg, "rowkey"));
            if (uid.isEmpty() || found == null) {
                return code(500);
            }
            JsonObject user = store.user(uid);
            if (user.get("nickname").getAsString().isEmpty() && !text(msg, "nn").isEmpty()) {
                user.addProperty("nickname", text(msg, "nn"));
                user.addProperty("headpic", text(msg, "headpic"));
            }
            if (room != null && room != found) {
                pushToOthers(this, "onUserLeave", sender(this));
            }
            room = found;
            if (!members.contains(this)) {
                members.add(this);
            }
            JsonObject limited = new JsonObject();
            limited.add("forbidden", forbidden(room));
            JsonObject answer = code(200);
            answer.addProperty("limited", limited.toString());
            answer.addProperty("roomId", room.get("roomid").getAsString());
            answer.addProperty("likeCount", room.get("clicklike").getAsInt());
            pushToOthers(this, "onUserEnter", sender(this));
            pushUserNum(room);
            return answer;
        }

        private JsonObject send(JsonObject msg) {
            if (room == null) {
                return code(500);
            }
            if (forbidden(room).contains(new JsonPrimitive(uid))) {
                return code(30008);
            }
            JsonObject to = null;
            if (msg.has("to") && msg.get("to").isJsonObject() && !text(msg.getAsJsonObject("to"), "accid").isEmpty()) {
                to = new JsonObject();
                to.addProperty("uid", text(msg.getAsJsonObject("to"), "accid"));
                to.addProperty("nn", text(msg.getAsJsonObject("to"), "nickname"));
            }
            int type = msg.has("type") ? msg.get("type").getAsInt() : 4;
            JsonObject message = store.chatMessage(room, uid, text(msg, "msg"), type, System.currentTimeMillis(), to);
            room.getAsJsonArray("messages").add(message);
            pushToRoom(room, "onChatMsg", message);
            return code(200);
        }

        private JsonObject sendGift(JsonObject msg) {
            JsonObject order = store.orders.get(text(msg, "orderid"));
            if (room == null || order == null || !order.get("accid").getAsString().equals(uid)) {
                return code(500);
            }
            JsonObject gift = store.gifts.get(order.get("giftid").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("shop_id", gift.get("shop_id").getAsString());
            item.addProperty("item_id", gift.get("shop_id").getAsString());
            item.addProperty("item_info", gift.get("shop_name").getAsString());
            item.addProperty("item_tpe", gift.get("shop_type").getAsString());
            item.addProperty("item_img", gift.get("shop_img").getAsString());
            item.addProperty("item_gif_img", gift.get("shop_gif_img").getAsString());
            item.addProperty("continuitynum", text(msg, "continuitynum"));
            item.addProperty("coins", order.get("price").getAsString());
            item.addProperty("content", text(msg, "content"));
            JsonObject body = sender(this);
            body.addProperty("type", text(msg, "type"));
            body.add("msg", item);
            pushToRoom(room, "onChatMsg", body);
            return code(200);
        }

        private JsonObject clickLike(JsonObject msg) {
            if (room == null) {
                return code(500);
            }
            int count = msg.has("count") ? msg.get("count").getAsInt() : 1;
            room.addProperty("clicklike", room.get("clicklike").getAsInt() + count);
            JsonObject body = new JsonObject();
            body.addProperty("likeCount", String.valueOf(room.get("clicklike").getAsInt()));
            pushToRoom(room, "onLikeCount", body);
            pushToOthers(this, "onClickLike", sender(this));
            return code(200);
        }

        private JsonObject disband() {
            if (room == null || !uid.equals(room.get("accid").getAsString())) {
                return code(500);
            }
            long span = System.currentTimeMillis() - Long.parseLong(room.get("starttime").getAsString());
            store.endLive(room);
            JsonObject body = new JsonObject();
            body.addProperty("livespan", span);
            pushToOthers(this, "onRoomDisband", body);
            return code(200);
        }

        private void push(String route, JsonObject body) {
            JsonObject push = new JsonObject();
            push.addProperty("route", route);
            if (room.get("roomtype").getAsInt() == 2 && !route.equals("onChatMsg")) {
                push.addProperty("body", body.toString());
            } else {
                push.add("body", body);
            }
            socket.send(push.toString());
        }
    }

    private void pushToOthers(Member from, String route, JsonObject body) {
        for (Member member : new ArrayList<>(members)) {
            if (member != from && member.room == from.room) {
                member.push(route, body);
            }
        }
    }

    private void pushToRoom(JsonObject room, String route, JsonObject body) {
        for (Member member : new ArrayList<>(members)) {
            if (member.room == room) {
                member.push(route, body);
            }
        }
    }

    private void pushUserNum(JsonObject room) {
        JsonObject body = new JsonObject();
        JsonArray userList = new JsonArray();
        int count = 0;
        for (Member member : members) {
            if (member.room == room) {
                count++;
                userList.add(sender(member));
            }
        }
        body.addProperty("cnt", String.valueOf(count));
        body.addProperty("all", room.get("all").getAsInt() + count);
        body.addProperty("roomId", room.get("roomid").getAsString());
        JsonObject list = new JsonObject();
        list.add("userList", userList);
        for (Member member : new ArrayList<>(members)) {
            if (member.room == room) {
                member.push("onRoomUserNum", body);
                if (room.get("roomtype").getAsInt() != 2) {
                    member.push("onUserList", list);
                }
            }
        }
    }

    /** The sender's details that pushes carry. */
    private JsonObject sender(Member member) {
        JsonObject user = store.user(member.uid);
        JsonObject body = new JsonObject();
        body.addProperty("uid", member.uid);
        body.addProperty("nn", user.get("nickname").getAsString());
        body.addProperty("lv", user.get("level").getAsString());
        body.addProperty("headpic", user.get("headpic").getAsString());
        return body;
    }

    static JsonArray forbidden(JsonObject room) {
        if (!room.has("forbidden")) {
            room.add("forbidden", new JsonArray());
        }
        return room.getAsJsonArray("forbidden");
    }

    private static JsonObject code(int code) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        return object;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
