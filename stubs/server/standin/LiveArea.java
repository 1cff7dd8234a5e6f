/*
 * Part of the stand-in server (see StandInServer): the live SDK's API (http://localhost:8080/liveshow/...,
 * each path the one its constant in BaseNetConfig/LiveNetConfig names, each parameter read under the name
 * the request sends it), the gift list the SDK asks of the base address, the uploads of the record screen,
 * and its IM over ws://localhost:8080/ (LiveIm); and the app's own live calls: a room by its key, and the
 * coins gifts are paid with (/zhibo/...). State: LiveStore. No payment is made: a gift order is recorded
 * and answered with its price, the coin balance is nil and spending coins is refused.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class LiveArea implements StandInServer.Area {

    private final LiveStore store = new LiveStore();
    private final LiveIm im = new LiveIm(store);

    @Override
    public MockResponse answer(Call call) throws Exception {
        String path = call.path();
        if (path.equals("/") && "websocket".equalsIgnoreCase(call.header("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(im.connection());
        }
        if (path.equals("/") && call.method().equals("POST")) {
            synchronized (store) {
                StandInServer.log("POST / " + call.params() + " -> the gift list");
                return giftList(call);
            }
        }
        if (path.startsWith("/zhibo/")) {
            synchronized (store) {
                JsonObject reply = coins(path.substring("/zhibo/".length()), call);
                if (reply != null) {
                    StandInServer.log(call.method() + " " + path + " " + call.params() + " -> " + reply);
                }
                return reply == null ? null : Call.json(reply.toString());
            }
        }
        if (!path.startsWith("/liveshow/")) {
            return null;
        }
        String name = path.substring("/liveshow/".length());
        if (name.startsWith("file/")) {
            return file(name.substring("file/".length()));
        }
        synchronized (store) {
            if (name.startsWith("record/")) {
                return recording(LiveStore.HOST + path.substring(1));
            }
            JsonObject reply = reply(name, call);
            if (reply != null) {
                StandInServer.log(call.method() + " " + path + " " + call.params() + " -> " + reply);
            }
            return reply == null ? null : Call.json(reply.toString());
        }
    }

    private JsonObject reply(String name, Call call) {
        switch (name) {
            case "enterroom":
                return signIn(call);
            case "roomuser":
                return roomUser(call.param("ttaccid"), call.param("otheraccid"));
            case "updateuserinfo":
                return updateUser(call);
            case "server":
                return follow(call.param("accid"), call.param("anchorid"), call.param("type"));
            case "pagedrecords":
                return people(new ArrayList<>(store.follows(call.param("accid"))), call.param("pgno"), call.param("pagesize"));
            case "pagedhistory":
                return people(store.followers(call.param("accid")), call.param("pgno"), call.param("pagesize"));
            case "collections":
                return collections(call);
            case "deletecollections":
                return deleteCollections(call);
            case "roompage":
                return contributions(call.param("roomid"));
            case "roomrecords":
                return admins(store.room(call.param("roomid"), call.param("roomid")));
            case "accountpage":
                return list(new JsonArray());
            case "getliveroom":
                return ownRoom(call.param("ttaccid"));
            case "getuserlivestatus":
                return liveStatus(call.param("ttaccid"));
            case "createliveroom":
                return createRoom(call);
            case "getroombykey":
            case "roomInfoByRoomkey":
                return roomReply(store.roomByKey(call.param("roomkey")));
            case "getroombyid":
                return roomReply(store.rooms.get(call.param("roomid")));
            case "getroomstatus":
                return roomStatus(store.roomByKey(call.param("roomkey")));
            case "enterliveroom":
                return enterRoom(call);
            case "getliveroomexpand":
                return expand(store.room(call.param("roomid"), call.param("roomkey")));
            case "getliveserver":
                return leave(store.room(call.param("roomid"), call.param("roomkey")));
            case "visiternum":
                return visitorNum(store.room(call.param("roomid"), call.param("roomkey")));
            case "listcolumnitems":
                return columnItems(call);
            case "gettaglist":
                return shop();
            case "sendgiftorder":
                return giftOrder(call);
            case "uploadimage":
                return uploadImage(call.param("accid"), call.param("ext"));
            case "uploadtoken":
                return uploadToken(call);
            case "upload":
                return upload(call);
            case "updateroomintro":
                return updateIntro(call);
            case "listmessages":
                return messages(call);
            case "checkroomkey":
                return deleteMessage(call.param("roomid"), call.param("key"));
            case "sendchatmessage":
                return writeMessages(call.param("roomid"), call.param("data"));
            case "reportlive":
            case "statics":
                return ok();
            case "queryroommanager":
                return admins(store.room(call.param("roomId"), call.param("roomId")));
            case "addroomadmin":
                return setAdmin(store.room(call.param("roomid"), call.param("roomid")), call.param("admin_id"), true);
            case "removeroomadmin":
                return setAdmin(store.room(call.param("roomid"), call.param("roomid")), call.param("admin_id"), false);
            default:
                return null;
        }
    }

    // ---- accounts

    /** The SDK's sign-in: the account of ttaccid (a new one when none is sent), its details kept. */
    private JsonObject signIn(Call call) {
        String accid = call.param("ttaccid");
        if (accid.isEmpty()) {
            accid = "g" + store.nextId();
        }
        JsonObject user = store.user(accid);
        for (String field : new String[]{"accountname", "nickname", "headpic", "sex"}) {
            if (!call.param(field).isEmpty()) {
                user.addProperty(field, call.param(field));
            }
        }
        JsonObject reply = ok();
        reply.add("userinfo", userInfo(user, accid));
        return reply;
    }

    private JsonObject roomUser(String viewer, String accid) {
        if (accid.isEmpty()) {
            return error("no such user");
        }
        JsonObject reply = ok();
        reply.add("userinfo", userInfo(store.user(accid), viewer));
        return reply;
    }

    /** An account as the viewer sees it: with its counts and whether the viewer follows it. */
    private JsonObject userInfo(JsonObject user, String viewer) {
        JsonObject info = user.deepCopy();
        String accid = user.get("accid").getAsString();
        info.addProperty("followcnt", String.valueOf(store.follows(accid).size()));
        info.addProperty("followedcnt", String.valueOf(store.followers(accid).size()));
        info.addProperty("followstatus", store.follows(viewer).contains(accid) ? "1" : "0");
        return info;
    }

    private JsonObject updateUser(Call call) {
        if (call.param("ttaccid").isEmpty()) {
            return error("no account");
        }
        JsonObject user = store.user(call.param("ttaccid"));
        String[][] fields = {{"accountname", "accountname"}, {"livenickname", "nickname"}, {"portraiturl", "headpic"},
                {"sex", "sex"}, {"age", "age"}, {"introduce", "introduce"}, {"address", "address"}};
        for (String[] field : fields) {
            if (!call.param(field[0]).isEmpty()) {
                user.addProperty(field[1], call.param(field[0]));
            }
        }
        return ok();
    }

    private JsonObject follow(String accid, String anchor, String type) {
        if (accid.isEmpty() || anchor.isEmpty() || accid.equals(anchor) || !store.users.containsKey(anchor)) {
            return error("cannot follow");
        }
        if (type.equals("follow")) {
            store.follows(accid).add(anchor);
        } else if (type.equals("cancel")) {
            store.follows(accid).remove(anchor);
        } else {
            return error("unknown type");
        }
        JsonObject reply = ok();
        reply.addProperty("msg", type);
        return reply;
    }

    /** A page of accounts as the follow and fan lists read them. */
    private JsonObject people(List<String> accids, String page, String size) {
        JsonArray data = new JsonArray();
        for (String accid : page(accids, page, size)) {
            JsonObject user = store.user(accid);
            JsonObject item = new JsonObject();
            item.addProperty("hostid", accid);
            item.addProperty("nickname", user.get("nickname").getAsString());
            item.addProperty("headpic", user.get("headpic").getAsString());
            item.addProperty("introduce", user.get("introduce").getAsString());
            data.add(item);
        }
        return list(data);
    }

    // ---- watch history (isanchor 0) and the anchor's own lives (isanchor 1)

    private JsonObject collections(Call call) {
        String accid = call.param("ttaccid");
        List<String> roomids = new ArrayList<>();
        if (call.param("isanchor").equals("1")) {
            for (JsonObject room : store.rooms.values()) {
                if (room.get("accid").getAsString().equals(accid)) {
                    roomids.add(room.get("roomid").getAsString());
                }
            }
            Collections.reverse(roomids);
        } else if (store.history.containsKey(accid)) {
            roomids.addAll(store.history.get(accid));
            Collections.reverse(roomids);
        }
        String page = call.param("colparam");
        JsonArray data = new JsonArray();
        for (String roomid : page(roomids, page, call.param("num"))) {
            data.add(store.view(store.rooms.get(roomid)));
        }
        JsonObject reply = list(data);
        reply.addProperty("colparam", String.valueOf(number(page, 1) + 1));
        return reply;
    }

    private JsonObject deleteCollections(Call call) {
        List<String> list = store.history.get(call.param("ttaccid"));
        if (list != null && call.param("isanchor").equals("0")) {
            if (call.param("deleteall").equals("1")) {
                list.clear();
            } else {
                list.removeAll(Collections.singleton(call.param("collist")));
            }
        }
        return ok();
    }

    // ---- rooms

    /** The rooms on show, live or to watch back; those of one tag when the tag is a known one. */
    private JsonObject columnItems(Call call) {
        String tag = call.param("tagid");
        boolean known = false;
        for (JsonObject room : store.rooms.values()) {
            known |= room.get("tagid").getAsString().equals(tag);
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject room : store.rooms.values()) {
            if (!"1".equals(room.get("livestatus").getAsString())
                    && (!known || room.get("tagid").getAsString().equals(tag))) {
                shown.add(room);
            }
        }
        JsonArray rooms = new JsonArray();
        for (JsonObject room : page(shown, call.param("page"), call.param("num"))) {
            rooms.add(store.view(room));
        }
        JsonObject reply = ok();
        reply.addProperty("page", number(call.param("page"), 1));
        reply.addProperty("colparam", call.param("colparam"));
        reply.add("rooms", rooms);
        return reply;
    }

    private JsonObject roomReply(JsonObject room) {
        if (room == null) {
            return error("no such room");
        }
        JsonObject view = store.view(room);
        JsonObject reply = ok();
        reply.add("roomInfo", view);
        reply.add("room", view);
        return reply;
    }

    private JsonObject ownRoom(String accid) {
        JsonObject room = store.liveRoomOf(accid);
        if (room == null) {
            return error("no live room");
        }
        JsonObject reply = roomReply(room);
        addRoomKeys(reply, room);
        return reply;
    }

    private JsonObject liveStatus(String accid) {
        JsonObject room = store.liveRoomOf(accid);
        if (room == null) {
            return error("not live");
        }
        JsonObject reply = ok();
        reply.add("room", store.view(room));
        return reply;
    }

    private JsonObject createRoom(Call call) {
        String accid = call.param("ttaccid");
        if (accid.isEmpty() || !"3".equals(store.user(accid).get("userflag").getAsString())) {
            return error("not an anchor");
        }
        if (call.param("title").trim().isEmpty()) {
            return error("no title");
        }
        JsonObject room = store.liveRoomOf(accid);
        if (room == null) {
            room = store.newRoom(accid, call.param("title"), call.param("tagid"), call.param("vertical"),
                    call.param("liveintroduce"), call.param("coverpic"));
        }
        JsonObject reply = roomReply(room);
        addRoomKeys(reply, room);
        return reply;
    }

    private static void addRoomKeys(JsonObject reply, JsonObject room) {
        reply.addProperty("roomId", room.get("roomid").getAsString());
        reply.addProperty("roomkey", room.get("roomkey").getAsString());
        reply.addProperty("pushurl", room.get("pushurl").getAsString());
        reply.addProperty("flvurl", room.get("flvurl").getAsString());
    }

    private JsonObject roomStatus(JsonObject room) {
        if (room == null) {
            return error("no such room");
        }
        JsonObject reply = ok();
        reply.addProperty("livestatus", room.get("livestatus").getAsString());
        reply.addProperty("clicklike", room.get("clicklike").getAsInt());
        return reply;
    }

    /** A viewer enters a room (found by its key): remembered in the viewer's history. */
    private JsonObject enterRoom(Call call) {
        JsonObject room = store.roomByKey(call.param("roomkey"));
        if (room == null) {
            return error("no such room");
        }
        String accid = call.param("ttaccid");
        String roomid = room.get("roomid").getAsString();
        if (!accid.isEmpty() && !accid.equals(room.get("accid").getAsString())) {
            List<String> list = store.history.get(accid);
            if (list == null) {
                list = new ArrayList<>();
                store.history.put(accid, list);
            }
            list.remove(roomid);
            list.add(roomid);
            room.addProperty("all", room.get("all").getAsInt() + 1);
        }
        JsonObject viewer = store.user(accid.isEmpty() ? room.get("accid").getAsString() : accid);
        JsonObject reply = ok();
        reply.addProperty("followstatus", store.follows(accid).contains(room.get("accid").getAsString()) ? "1" : "0");
        reply.addProperty("livestatus", room.get("livestatus").getAsString());
        reply.addProperty("ts", String.valueOf(System.currentTimeMillis()));
        reply.addProperty("uid", accid);
        reply.addProperty("sid", roomid);
        reply.addProperty("nickname", viewer.get("nickname").getAsString());
        reply.addProperty("headpic", viewer.get("headpic").getAsString());
        return reply;
    }

    private JsonObject expand(JsonObject room) {
        if (room == null) {
            return error("no such room");
        }
        String anchor = room.get("accid").getAsString();
        long span = System.currentTimeMillis() - Long.parseLong(room.get("starttime").getAsString());
        if (room.has("endtime")) {
            span = Long.parseLong(room.get("endtime").getAsString()) - Long.parseLong(room.get("starttime").getAsString());
        }
        JsonObject reply = ok();
        reply.addProperty("clicklike", String.valueOf(room.get("clicklike").getAsInt()));
        reply.addProperty("actual", String.valueOf(room.get("actual").getAsInt()));
        reply.addProperty("all", String.valueOf(room.get("all").getAsInt()));
        reply.addProperty("coin", store.user(anchor).get("coin").getAsString());
        reply.addProperty("livespan", String.valueOf(span));
        reply.addProperty("newfans", String.valueOf(store.followers(anchor).size()));
        int times = 0;
        for (JsonObject other : store.rooms.values()) {
            if (other.get("accid").getAsString().equals(anchor)) {
                times++;
            }
        }
        reply.addProperty("totallivetimes", String.valueOf(times));
        return reply;
    }

    private JsonObject visitorNum(JsonObject room) {
        if (room == null) {
            return error("no such room");
        }
        JsonObject reply = ok();
        reply.addProperty("actual", room.get("actual").getAsInt());
        reply.addProperty("all", room.get("all").getAsInt());
        return reply;
    }

    private JsonObject leave(JsonObject room) {
        if (room == null) {
            return error("no such room");
        }
        JsonObject reply = ok();
        reply.addProperty("msg", "left " + room.get("roomid").getAsString());
        return reply;
    }

    private JsonObject updateIntro(Call call) {
        JsonObject room = store.room(call.param("roomid"), call.param("roomkey"));
        if (room == null || !room.get("accid").getAsString().equals(call.param("ttaccid"))) {
            return error("not the anchor's room");
        }
        room.addProperty("liveintroduce", call.param("introduce"));
        return ok();
    }

    // ---- the chat room's messages and managers

    private JsonObject messages(Call call) {
        JsonObject room = store.rooms.get(call.param("roomid"));
        if (room == null) {
            return error("no such room");
        }
        long before = number(call.param("diffoffset"), 0);
        List<JsonObject> older = new ArrayList<>();
        for (JsonElement message : room.getAsJsonArray("messages")) {
            if (before <= 0 || message.getAsJsonObject().get("ts").getAsLong() < before) {
                older.add(message.getAsJsonObject());
            }
        }
        int size = (int) number(call.param("num"), 20);
        if (size <= 0) {
            size = 20;
        }
        JsonArray info = new JsonArray();
        for (JsonObject message : older.subList(Math.max(0, older.size() - size), older.size())) {
            JsonObject item = new JsonObject();
            item.addProperty("msg", message.toString());
            info.add(item);
        }
        JsonObject reply = ok();
        reply.add("info", info);
        return reply;
    }

    private JsonObject deleteMessage(String roomid, String key) {
        JsonObject room = store.rooms.get(roomid);
        if (room == null) {
            return error("no such room");
        }
        JsonArray messages = room.getAsJsonArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getAsJsonObject().get("key").getAsString().equals(key)) {
                messages.remove(i);
                return ok();
            }
        }
        return error("no such message");
    }

    private JsonObject writeMessages(String roomid, String data) {
        JsonObject room = store.rooms.get(roomid);
        if (room == null) {
            return error("no such room");
        }
        for (JsonElement element : new JsonParser().parse(data).getAsJsonArray()) {
            JsonObject given = element.getAsJsonObject();
            JsonObject to = given.has("to") ? given.getAsJsonObject("to") : null;
            room.getAsJsonArray("messages").add(store.chatMessage(room, LiveIm.text(given, "uid"),
                    LiveIm.text(given, "msg"), (int) number(LiveIm.text(given, "type"), 4), System.currentTimeMillis(), to));
        }
        return ok();
    }

    private JsonObject admins(JsonObject room) {
        JsonArray data = new JsonArray();
        if (room != null) {
            JsonObject anchor = new JsonObject();
            anchor.addProperty("accid", room.get("accid").getAsString());
            data.add(anchor);
            if (room.has("admins")) {
                for (JsonElement admin : room.getAsJsonArray("admins")) {
                    if (!admin.getAsString().equals(room.get("accid").getAsString())) {
                        JsonObject item = new JsonObject();
                        item.addProperty("accid", admin.getAsString());
                        data.add(item);
                    }
                }
            }
        }
        return list(data);
    }

    private JsonObject setAdmin(JsonObject room, String accid, boolean add) {
        if (room == null || accid.isEmpty()) {
            return error("no such room");
        }
        if (!room.has("admins")) {
            room.add("admins", new JsonArray());
        }
        JsonArray admins = room.getAsJsonArray("admins");
        admins.remove(new JsonPrimitive(accid));
        if (add) {
            admins.add(accid);
        }
        return ok();
    }

    // ---- gifts

    /** The gift list: with a room key the SDK's and the other platform's gifts, else the SDK's. */
    private MockResponse giftList(Call call) {
        JsonArray sdk = new JsonArray();
        for (JsonObject gift : store.gifts.values()) {
            sdk.add(gift);
        }
        JsonObject reply = ok();
        if (call.param("roomkey").isEmpty()) {
            reply.add("info", sdk);
        } else {
            JsonObject info = new JsonObject();
            info.add("default", sdk);
            info.add("quanmin", new JsonArray());
            reply.add("info", info);
        }
        return Call.json(reply.toString());
    }

    private JsonObject shop() {
        JsonArray info = new JsonArray();
        for (JsonObject gift : store.gifts.values()) {
            info.add(gift);
        }
        JsonObject reply = ok();
        reply.add("info", info);
        return reply;
    }

    /** An order for a gift to the room's anchor; recorded, nothing is paid. */
    private JsonObject giftOrder(Call call) {
        JsonObject gift = store.gifts.get(call.param("giftid"));
        JsonObject room = store.rooms.get(call.param("roomid"));
        String accid = call.param("accid");
        if (gift == null || room == null || accid.isEmpty() || !room.get("accid").getAsString().equals(call.param("hostid"))) {
            return error("bad order");
        }
        int count = (int) Math.max(1, number(call.param("continuitynum"), 1));
        String orderid = "o" + store.nextId();
        String price = String.valueOf(Integer.parseInt(gift.get("price").getAsString()) * count);
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderid);
        order.addProperty("accid", accid);
        order.addProperty("hostid", call.param("hostid"));
        order.addProperty("roomid", call.param("roomid"));
        order.addProperty("giftid", call.param("giftid"));
        order.addProperty("price", price);
        order.addProperty("out_trade_no", call.param("out_trade_no"));
        order.addProperty("paid", false);
        store.orders.put(orderid, order);
        JsonObject sender = store.user(accid);
        JsonObject host = store.user(call.param("hostid"));
        JsonObject item = new JsonObject();
        item.addProperty("orderid", orderid);
        item.addProperty("accid", accid);
        item.addProperty("nickname", sender.get("nickname").getAsString());
        item.addProperty("headpic", sender.get("headpic").getAsString());
        item.addProperty("hostid", call.param("hostid"));
        item.addProperty("hostname", host.get("nickname").getAsString());
        item.addProperty("hostpic", host.get("headpic").getAsString());
        item.addProperty("shop_id", gift.get("shop_id").getAsString());
        item.addProperty("item_id", gift.get("shop_id").getAsString());
        item.addProperty("item_type", gift.get("shop_type").getAsString());
        item.addProperty("title", gift.get("shop_name").getAsString());
        item.addProperty("item_info", gift.get("shop_info").getAsString());
        item.addProperty("item_img", gift.get("shop_img").getAsString());
        item.addProperty("item_gif_img", gift.get("shop_gif_img").getAsString());
        item.addProperty("shop_img", gift.get("shop_img").getAsString());
        item.addProperty("continuity_num", String.valueOf(count));
        item.addProperty("item_num", String.valueOf(count));
        item.addProperty("shop_num", String.valueOf(count));
        JsonArray info = new JsonArray();
        info.add(item);
        JsonObject reply = ok();
        reply.addProperty("price", price);
        reply.addProperty("tradeno", orderid);
        reply.add("info", info);
        return reply;
    }

    /** The room's givers by the coins of their paid gift orders. */
    private JsonObject contributions(String roomid) {
        JsonArray data = new JsonArray();
        List<String> senders = new ArrayList<>();
        for (JsonObject order : store.orders.values()) {
            if (paidIn(order, roomid) && !senders.contains(order.get("accid").getAsString())) {
                senders.add(order.get("accid").getAsString());
            }
        }
        for (String accid : senders) {
            int coin = 0;
            for (JsonObject order : store.orders.values()) {
                if (paidIn(order, roomid) && order.get("accid").getAsString().equals(accid)) {
                    coin += Integer.parseInt(order.get("price").getAsString());
                }
            }
            JsonObject user = store.user(accid);
            JsonObject item = new JsonObject();
            item.addProperty("accid", accid);
            item.addProperty("nickname", user.get("nickname").getAsString());
            item.addProperty("headpic", user.get("headpic").getAsString());
            item.addProperty("coin", String.valueOf(coin));
            data.add(item);
        }
        return list(data);
    }

    private static boolean paidIn(JsonObject order, String roomid) {
        return order.get("roomid").getAsString().equals(roomid) && order.get("paid").getAsBoolean();
    }

    // ---- the app's coins for gifts: nothing is ever bought here, so every account has none and
    // every spending is refused for want of coins

    private JsonObject coins(String name, Call call) {
        JsonObject reply = new JsonObject();
        switch (name) {
            case "queryBalanceApi":
                if (call.param("accid").isEmpty()) {
                    reply.addProperty("status", "err");
                    return reply;
                }
                JsonObject data = new JsonObject();
                data.addProperty("balance", "0");
                reply.addProperty("status", "ok");
                reply.add("data", data);
                return reply;
            case "spendApi":
            case "spendApiNew":
                reply.addProperty("status", "err");
                reply.addProperty("code", "6");
                reply.addProperty("msg", "Not enough coins");
                return reply;
            default:
                return null;
        }
    }

    // ---- uploads

    /** A picture named by its path on the device: only its name reaches the server. */
    private JsonObject uploadImage(String accid, String path) {
        if (accid.isEmpty() || path.isEmpty()) {
            return error("nothing to upload");
        }
        String name = accid + "-" + store.nextId() + "-" + new File(path).getName();
        store.uploads.put(name, new byte[0]);
        JsonObject reply = ok();
        reply.addProperty("stat", "0");
        reply.addProperty("src", LiveStore.HOST + "liveshow/file/" + name);
        return reply;
    }

    private JsonObject uploadToken(Call call) {
        if (call.param("ext").isEmpty()) {
            return error("no file type");
        }
        JsonObject reply = ok();
        reply.addProperty("token", "t" + store.nextId() + "." + call.param("ext"));
        reply.addProperty("puturl", LiveStore.HOST + "liveshow/upload");
        return reply;
    }

    /**
     * A slice of an upload (FileUploader); the answer to the last one names the file. The slices'
     * bytes are kept, and served at the file's url.
     */
    private JsonObject upload(Call call) {
        String token = call.param("token");
        if (token.isEmpty()) {
            return error("no token");
        }
        String name = token + "-" + call.param("name");
        byte[] before = store.uploads.containsKey(name) ? store.uploads.get(name) : new byte[0];
        byte[] bytes = Arrays.copyOf(before, before.length + call.bytes().length);
        System.arraycopy(call.bytes(), 0, bytes, before.length, call.bytes().length);
        store.uploads.put(name, bytes);
        JsonObject reply = ok();
        reply.addProperty("fname", name);
        reply.addProperty("url", LiveStore.HOST + "liveshow/file/" + name);
        reply.addProperty("size", bytes.length);
        return reply;
    }

    /** A room's recording, at the url the room names: the data's one placeholder recording. */
    private MockResponse recording(String url) throws Exception {
        for (JsonObject room : store.rooms.values()) {
            if (room.getAsJsonArray("recordingurl").contains(new JsonPrimitive(url))) {
                byte[] bytes = Files.readAllBytes(new File(StandInServer.DATA, "live/recording.flv").toPath());
                return new MockResponse().setHeader("Content-Type", "video/x-flv").setBody(new Buffer().write(bytes));
            }
        }
        return null;
    }

    /** The pictures of the data (stubs/server/data/live/files), and the files uploaded. */
    private MockResponse file(String name) throws Exception {
        File given = new File(StandInServer.DATA, "live/files/" + name);
        byte[] bytes = store.uploads.get(name);
        if (given.isFile()) {
            bytes = Files.readAllBytes(given.toPath());
        } else if (bytes == null || bytes.length == 0) {
            return null;
        }
        String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    // ---- replies

    private static <T> List<T> page(List<T> all, String page, String size) {
        int number = (int) Math.max(1, number(page, 1));
        int count = (int) number(size, 20);
        if (count <= 0) {
            count = 20;
        }
        int from = Math.min(all.size(), (number - 1) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject list(JsonArray data) {
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 0);
        reply.addProperty("msg", "");
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", 1);
        reply.addProperty("msg", msg);
        return reply;
    }
}
