/*
 * Part of the stand-in server (see StandInServer): the self-media accounts (/dfh_dingyue/...,
 * /dfh_news/...): the accounts of news/self-media.json and the news items each publishes, the
 * catalogue by type, search, recommendations, and each user's follows, which it keeps for the run
 * (by account id; a user who is not signed in follows as "0").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

final class NewsSelfMedia {

    private final NewsArea news;
    private final List<JsonObject> accounts = new ArrayList<>();
    /** Who follows which accounts, in the order they followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();

    NewsSelfMedia(NewsArea news) {
        this.news = news;
        for (JsonElement account : StandInServer.data("news/self-media.json").getAsJsonArray()) {
            accounts.add(account.getAsJsonObject());
        }
    }

    MockResponse answer(Call call) {
        String path = call.path().replace("/gzip/", "/");
        if (!path.startsWith("/dfh_dingyue/") && !path.startsWith("/dfh_news/")) {
            return null;
        }
        String user = user(call.param("accid"));
        switch (path) {
            case "/dfh_dingyue/tjdfh":
            case "/dfh_dingyue/cnxhdfh":
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject account : accounts) {
                    if (!followed(user).contains(id(account))) {
                        others.add(account);
                    }
                }
                return Call.json(list(others, user, "data", ""));
            case "/dfh_dingyue/useralldfh":
                List<JsonObject> mine = new ArrayList<>();
                for (String id : followed(user)) {
                    mine.add(account(id));
                }
                return Call.json(list(mine, user, "data", call.param("startKey")));
            case "/dfh_dingyue/dydfh":
                JsonObject account = account(call.param("dfhid"));
                if (account == null) {
                    return Call.json(status(0, "No such account"));
                }
                synchronized (follows) {
                    if ("1".equals(call.param("dyflag"))) {
                        followed(user).add(id(account));
                    } else {
                        followed(user).remove(id(account));
                    }
                }
                return Call.json(status(1, "ok"));
            case "/dfh_dingyue/zddfh":
            case "/dfh_dingyue/syncdfh":
                return Call.json(status(1, "ok"));
            case "/dfh_dingyue/getdfhuser":
                JsonObject one = account(call.param("dfhid"));
                if (one == null) {
                    return Call.json(status(0, "No such account"));
                }
                JsonObject info = status(1, "ok");
                info.add("data", bo(one, user));
                return Call.json(info);
            case "/dfh_dingyue/alldfhtype":
                return Call.json(catalogue());
            case "/dfh_dingyue/getalldfh":
                // the accounts of one type (key) for the picks, or all of them for the search page
                String key = call.param("key");
                List<JsonObject> ofType = new ArrayList<>();
                for (JsonObject each : accounts) {
                    if (key.isEmpty() || each.get("pinyin").getAsString().equals(key)
                            || each.get("type").getAsString().equals(key)) {
                        ofType.add(each);
                    }
                }
                JsonObject page = list(ofType, user, "sub_list", call.param("endid"));
                page.add("data", page.get("sub_list"));
                return Call.json(page);
            case "/dfh_dingyue/searchdfh":
                String word = (call.param("name").isEmpty() ? call.param("keyword") : call.param("name")).toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject each : accounts) {
                    if (!word.isEmpty() && (each.get("name").getAsString().toLowerCase().contains(word)
                            || each.get("desc").getAsString().toLowerCase().contains(word))) {
                        found.add(each);
                    }
                }
                JsonObject searched = list(found, user, "data", "");
                searched.addProperty("keystatus", "1");
                return Call.json(searched);
            case "/dfh_news/types":
                JsonObject types = status(1, "ok");
                JsonArray data = new JsonArray();
                JsonObject all = new JsonObject();
                all.addProperty("type", "all");
                all.addProperty("name", "All");
                data.add(all);
                types.add("data", data);
                return Call.json(types);
            case "/dfh_news/getnews":
                return Call.json(newsOf(call.param("authorid"), user, call.param("startcol")));
            default:
                return null;
        }
    }

    /** The news items that self-media accounts publish, by item rowkey. */
    JsonObject authorOf(String rowkey) {
        for (JsonObject account : accounts) {
            for (JsonElement item : account.getAsJsonArray("news")) {
                if (item.getAsString().equals(rowkey)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static String user(String accid) {
        return accid.isEmpty() ? "0" : accid;
    }

    private Set<String> followed(String user) {
        synchronized (follows) {
            Set<String> set = follows.get(user);
            if (set == null) {
                set = new LinkedHashSet<>();
                follows.put(user, set);
            }
            return set;
        }
    }

    private JsonObject account(String id) {
        for (JsonObject account : accounts) {
            if (id(account).equals(id)) {
                return account;
            }
        }
        return null;
    }

    private static String id(JsonObject account) {
        return account.get("id").getAsString();
    }

    /** An account as the app reads it, with whether the user follows it and how many do. */
    private JsonObject bo(JsonObject account, String user) {
        JsonObject bo = new JsonObject();
        String id = id(account);
        int followers = 0;
        synchronized (follows) {
            for (Set<String> set : follows.values()) {
                followers += set.contains(id) ? 1 : 0;
            }
        }
        JsonArray items = account.getAsJsonArray("news");
        JsonObject last = news.item(items.get(0).getAsString());
        bo.addProperty("id", id);
        bo.addProperty("name", account.get("name").getAsString());
        bo.addProperty("dfhdesc", account.get("desc").getAsString());
        bo.addProperty("img", NewsArea.HOST + "/img/" + id + "-head.png");
        bo.addProperty("maintype", account.get("type").getAsString());
        bo.addProperty("isreward", account.has("reward") ? "1" : "0");
        bo.addProperty("isdy", followed(user).contains(id) ? "1" : "0");
        bo.addProperty("dycount", followers);
        bo.addProperty("lastnews_title", last.get("topic").getAsString());
        bo.addProperty("lastnews_data", String.valueOf(NewsArea.time(last)));
        bo.addProperty("updatenum", items.size());
        return bo;
    }

    /** A page of accounts (after the one the start key names) under the given name. */
    private JsonObject list(List<JsonObject> list, String user, String name, String startKey) {
        int from = 0;
        for (int i = 0; i < list.size() && !startKey.isEmpty(); i++) {
            if (id(list.get(i)).equals(startKey)) {
                from = i + 1;
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject account : list.subList(Math.min(from, list.size()), list.size())) {
            data.add(bo(account, user));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", 1);
        reply.addProperty("endid", list.isEmpty() ? "" : id(list.get(list.size() - 1)));
        reply.add(name, data);
        return reply;
    }

    /** The accounts' types (their accounts come by type, from /getalldfh). */
    private JsonObject catalogue() {
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject account : accounts) {
            String type = account.get("type").getAsString();
            if (!groups.containsKey(type)) {
                JsonObject group = new JsonObject();
                group.addProperty("maintype", type);
                group.addProperty("maintype_pinyin", account.get("pinyin").getAsString());
                groups.put(type, group);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject group : groups.values()) {
            data.add(group);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("keystatus", 1);
        reply.add("data", data);
        return reply;
    }

    /**
     * The news of an account (authorid), or of every account the user follows, newest first,
     * after the item the start column names.
     */
    private JsonObject newsOf(String authorId, String user, String startCol) {
        List<String> authors = new ArrayList<>();
        if (!authorId.isEmpty()) {
            authors.add(authorId);
        } else {
            authors.addAll(followed(user));
        }
        List<JsonObject> items = new ArrayList<>();
        for (String author : authors) {
            JsonObject account = account(author);
            if (account != null) {
                for (JsonElement rowkey : account.getAsJsonArray("news")) {
                    items.add(news.item(rowkey.getAsString()));
                }
            }
        }
        java.util.Collections.sort(items, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject one, JsonObject two) {
                return Long.compare(one.get("minutes").getAsLong(), two.get("minutes").getAsLong());
            }
        });
        int from = 0;
        for (int i = 0; i < items.size() && !startCol.isEmpty(); i++) {
            if (NewsArea.key(items.get(i)).equals(startCol)) {
                from = i + 1;
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : items.subList(Math.min(from, items.size()), Math.min(from + NewsArea.PAGE, items.size()))) {
            JsonObject entity = news.entity(item);
            entity.addProperty("isvideo", item.has("seconds") ? 1 : 0);
            entity.addProperty("videonews", item.has("seconds") ? 1 : 0);
            entity.addProperty("ispicnews", 0);
            data.add(entity);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("startcol", data.size() == 0 ? startCol
                : data.get(data.size() - 1).getAsJsonObject().get("rowkey").getAsString());
        reply.add("data", data);
        return reply;
    }

    private static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("keystatus", 1);
        reply.addProperty("msg", message);
        return reply;
    }
}
