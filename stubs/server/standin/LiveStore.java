/*
 * Part of the stand-in server (see StandInServer): what the live SDK's servers know, for the live
 * area (LiveArea, HTTP) and its chat (LiveIm, the Pomelo IM over a WebSocket). The accounts, the
 * rooms (each with its anchor; a video room live, one to watch back, a text-and-picture chat
 * room) and the gift list are read at start from stubs/server/data/live/; what users change
 * (follows, watch history, new rooms, gift orders, chat messages, uploads) is kept in memory for
 * the run. A gift order stays unpaid; only a test's own call (pay) marks one paid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor loads the three data files and registers itself as the store that pay and orders
 * reach. For each room it turns the minute offsets into epoch-millisecond start and end times,
 * builds the stream addresses and rebuilds the seeded chat messages. Accounts are made on demand
 * by user. Ids for new rooms and chat-message keys come from one counter that starts from the
 * clock, so their values depend on when the server started. endLive acts only on a room whose
 * livestatus is 0: it sets it to 2, stamps an end time and adds a recording address.
 */
public final class LiveStore {

    static final String HOST = "http://localhost:" + StandInServer.PORT + "/";

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    /** Who follows whom: follower accid to the accids followed, in order. */
    final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** The rooms each account entered, newest last. */
    final Map<String, List<String>> history = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The files uploaded, by name, with their bytes. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private long next = System.currentTimeMillis() % 100000;
    /** The store of the running server, for a test's own call (pay). */
    private static LiveStore running;

    LiveStore() {
        running = this;
        long now = System.currentTimeMillis();
        for (JsonElement user : StandInServer.data("live/users.json").getAsJsonArray()) {
            JsonObject object = user.getAsJsonObject();
            String accid = object.get("accid").getAsString();
            users.put(accid, object);
            for (JsonElement anchor : object.remove("follows").getAsJsonArray()) {
                follows(accid).add(anchor.getAsString());
            }
            List<String> watched = new ArrayList<>();
            for (JsonElement roomid : object.remove("history").getAsJsonArray()) {
                watched.add(roomid.getAsString());
            }
            history.put(accid, watched);
        }
        for (JsonElement room : StandInServer.data("live/rooms.json").getAsJsonArray()) {
            JsonObject object = room.getAsJsonObject();
            long start = now - object.remove("startedminutesago").getAsLong() * 60000L;
            object.addProperty("starttime", String.valueOf(start));
            long minutes = object.remove("durationminutes").getAsLong();
            if (minutes > 0) {
                object.addProperty("endtime", String.valueOf(start + minutes * 60000L));
            }
            streams(object, object.has("recorded") && object.remove("recorded").getAsBoolean());
            JsonArray messages = new JsonArray();
            for (JsonElement message : object.remove("messages").getAsJsonArray()) {
                JsonObject given = message.getAsJsonObject();
                messages.add(chatMessage(object, given.get("uid").getAsString(), given.get("msg").getAsString(),
                        given.get("type").getAsInt(), now - given.get("minutesago").getAsLong() * 60000L, null));
            }
            object.add("messages", messages);
            rooms.put(object.get("roomid").getAsString(), object);
        }
        for (JsonElement gift : StandInServer.data("live/gifts.json").getAsJsonArray()) {
            JsonObject object = gift.getAsJsonObject();
            object.addProperty("shop_idx", object.get("shop_id").getAsString());
            object.addProperty("start_time_ts", "0");
            object.addProperty("end_time_ts", "4102444800");
            gifts.put(object.get("shop_id").getAsString(), object);
        }
    }

    /** A test's own call: the payment stand-in marks the gift order paid, as a paid order would be. */
    public static void pay(String orderid) {
        synchronized (running) {
            JsonObject order = running.orders.get(orderid);
            if (order != null) {
                order.addProperty("paid", true);
            }
        }
    }

    /** A test's own look: the gift orders recorded, oldest first, as a JSON array. */
    public static String orders() {
        synchronized (running) {
            return running.orders.values().toString();
        }
    }

    synchronized String nextId() {
        return String.valueOf(++next);
    }

    Set<String> follows(String accid) {
        Set<String> set = follows.get(accid);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(accid, set);
        }
        return set;
    }

    List<String> followers(String anchor) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(anchor)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /** The account of an accid; one the servers have not seen yet is made for it. */
    JsonObject user(String accid) {
        JsonObject user = users.get(accid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("accid", accid);
            user.addProperty("accountname", "");
            user.addProperty("nickname", "");
            user.addProperty("headpic", "");
            user.addProperty("sex", "0");
            user.addProperty("level", "1");
            user.addProperty("userflag", "1");
            user.addProperty("coin", "0");
            user.addProperty("introduce", "");
            users.put(accid, user);
        }
        return user;
    }

    JsonObject roomByKey(String roomkey) {
        for (JsonObject room : rooms.values()) {
            if (room.get("roomkey").getAsString().equals(roomkey)) {
                return room;
            }
        }
        return null;
    }

    /** The room given by id, else by key. */
    JsonObject room(String roomid, String roomkey) {
        JsonObject room = rooms.get(roomid);
        return room != null ? room : roomByKey(roomkey);
    }

    /** The room the anchor is live in, if any. */
    JsonObject liveRoomOf(String accid) {
        for (JsonObject room : rooms.values()) {
            if (room.get("accid").getAsString().equals(accid) && "0".equals(room.get("livestatus").getAsString())) {
                return room;
            }
        }
        return null;
    }

    JsonObject newRoom(String accid, String title, String tagid, String vertical, String introduce, String cover) {
        String roomid = nextId();
        JsonObject room = new JsonObject();
        room.addProperty("roomid", roomid);
        room.addProperty("roomkey", "rk" + roomid + accid);
        room.addProperty("accid", accid);
        room.addProperty("roomtype", 1);
        room.addProperty("livestatus", "0");
        room.addProperty("title", title);
        room.addProperty("tagid", tagid);
        room.addProperty("tag", "");
        room.addProperty("vertical", vertical);
        room.addProperty("lookback", 1);
        room.addProperty("commentflag", 1);
        room.addProperty("liveintroduce", introduce);
        room.addProperty("coverpic", cover);
        room.addProperty("starttime", String.valueOf(System.currentTimeMillis()));
        room.addProperty("clicklike", 0);
        room.addProperty("all", 0);
        room.addProperty("actual", 0);
        room.add("messages", new JsonArray());
        streams(room, false);
        rooms.put(roomid, room);
        return room;
    }

    /** Ends a live: it can then be watched back. */
    void endLive(JsonObject room) {
        if ("0".equals(room.get("livestatus").getAsString())) {
            long now = System.currentTimeMillis();
            room.addProperty("livestatus", "2");
            room.addProperty("endtime", String.valueOf(now));
            streams(room, true);
        }
    }

    private static void streams(JsonObject room, boolean recorded) {
        String key = room.get("roomkey").getAsString();
        room.addProperty("pushurl", "rtmp://localhost:" + StandInServer.PORT + "/live/" + key);
        room.addProperty("rtmpurl", "rtmp://localhost:" + StandInServer.PORT + "/live/" + key);
        room.addProperty("flvurl", HOST + "liveshow/stream/" + key + ".flv");
        room.addProperty("hlsurl", HOST + "liveshow/stream/" + key + ".m3u8");
        JsonArray recordings = new JsonArray();
        if (recorded) {
            recordings.add(HOST + "liveshow/record/" + key + ".flv");
        }
        room.add("recordingurl", recordings);
    }

    /** A room as the clients read it: the room, its anchor's details and its counts. */
    JsonObject view(JsonObject room) {
        JsonObject view = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : room.entrySet()) {
            if (!entry.getKey().equals("messages") && !entry.getKey().equals("admins") && !entry.getKey().equals("forbidden")) {
                view.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject anchor = user(room.get("accid").getAsString());
        for (String name : new String[]{"nickname", "headpic", "accountname", "sex", "level", "exp", "introduce", "userflag"}) {
            if (anchor.has(name)) {
                view.add(name, anchor.get(name));
            }
        }
        view.addProperty("total_coin", anchor.get("coin").getAsString());
        long start = Long.parseLong(room.get("starttime").getAsString());
        long end = room.has("endtime") ? Long.parseLong(room.get("endtime").getAsString()) : System.currentTimeMillis();
        view.addProperty("duration", String.valueOf(end - start));
        view.addProperty("intervaltime", String.valueOf(end - start));
        view.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        view.addProperty("app_id", "yangtse-live-app");
        return view;
    }

    /** A chat message of a room as the text room reads it, with the sender's details. */
    JsonObject chatMessage(JsonObject room, String uid, String text, int type, long ts, JsonObject to) {
        JsonObject sender = user(uid);
        JsonArray messages = room.has("messages") ? room.getAsJsonArray("messages") : new JsonArray();
        JsonObject message = new JsonObject();
        message.addProperty("msg", text);
        message.addProperty("type", type);
        message.addProperty("uid", uid);
        message.addProperty("nn", sender.get("nickname").getAsString());
        message.addProperty("lv", Integer.parseInt(sender.get("level").getAsString()));
        message.addProperty("headpic", sender.get("headpic").getAsString());
        message.addProperty("byUser", !uid.equals(room.get("accid").getAsString()));
        message.addProperty("adm", isAdmin(room, uid) ? 1 : 0);
        message.addProperty("offset", messages.size() + 1);
        message.addProperty("ts", ts);
        message.addProperty("key", room.get("roomid").getAsString() + "-" + nextId());
        if (to != null) {
            message.add("to", to);
        }
        return message;
    }

    boolean isAdmin(JsonObject room, String uid) {
        if (uid.equals(room.get("accid").getAsString())) {
            return true;
        }
        if (room.has("admins")) {
            for (JsonElement admin : room.getAsJsonArray("admins")) {
                if (admin.getAsString().equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
