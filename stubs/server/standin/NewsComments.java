/*
 * Part of the stand-in server (see StandInServer): the comment service (/comment/api/...): an
 * article's comments and their replies, posting, replying, likes and reports, and a user's own
 * comments. Each request carries one form field, param: its JSON, Base64 and URL-encoded by the
 * app (and URL-encoded again as a form field). What users post is kept in Comments for the run; the
 * articles are the news area's items.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

final class NewsComments {

    /** Comments of a page (the app asks for limitnum, 20). */
    private static final int PAGE = 20;
    /** The longest comment taken. */
    private static final int LONGEST = 500;
    private static final AtomicLong NEXT = new AtomicLong(1);

    private final NewsArea news;

    /** Puts the comments of the data file (news/comments.json) in Comments, each a minute older than the next. */
    NewsComments(NewsArea news) {
        this.news = news;
        JsonArray all = StandInServer.data("news/comments.json").getAsJsonArray();
        long time = System.currentTimeMillis() - all.size() * 120000L;
        for (JsonElement element : all) {
            JsonObject data = element.getAsJsonObject();
            Comments.Comment comment = load(data, data.get("news").getAsString(), null, time);
            time += 60000;
            if (data.has("replies")) {
                for (JsonElement reply : data.getAsJsonArray("replies")) {
                    load(reply.getAsJsonObject(), comment.newsKey, comment, time);
                    time += 60000;
                }
            }
        }
    }

    private Comments.Comment load(JsonObject data, String newsKey, Comments.Comment parent, long time) {
        Comments.Comment comment = new Comments.Comment();
        comment.id = "c" + NEXT.getAndIncrement();
        comment.newsKey = newsKey;
        JsonObject item = news.item(newsKey);
        comment.newsUrl = NewsArea.url(item);
        comment.newsTitle = item.get("topic").getAsString();
        comment.by = Call.GSON.fromJson(data.get("by"), Comments.Act.class);
        comment.by.time = time;
        comment.content = data.get("content").getAsString();
        comment.parent = parent;
        Comments.add(comment);
        return comment;
    }

    MockResponse answer(Call call) {
        String path = call.path();
        if (!path.startsWith("/comment/api/")) {
            return null;
        }
        JsonObject param = param(call.param("param"));
        if (path.endsWith("/commentreply")) {
            String aid = path.substring(path.indexOf("/v4/") + 4, path.lastIndexOf('/'));
            return Call.json(list(topLevel(aid), text(param, "endkey")));
        }
        if (path.endsWith("/userreviews")) {
            String userId = path.substring(path.indexOf("/v4/") + 4, path.lastIndexOf('/'));
            return Call.json(userReviews(userId, text(param, "startkey")));
        }
        switch (path) {
            case "/comment/api/v5/comment/reply":
                Comments.Comment parent = find(text(param, "rowkey"));
                return Call.json(list(parent == null ? new ArrayList<Comments.Comment>() : newestFirst(parent.replies),
                        text(param, "endkey")));
            case "/comment/api/v4/comment":
                return Call.json(post(param, null));
            case "/comment/api/v5.1/comment/to":
                Comments.Comment to = find(text(param, "rowkey"));
                return Call.json(to == null ? status("000004", "No such comment") : post(param, to));
            case "/comment/api/v5/ding/to":
                return Call.json(act(param, find(text(param, "rowkey")), true));
            case "/comment/api/v4/report":
                return Call.json(act(param, find(text(param, "reportrowkey")), false));
            default:
                return null;
        }
    }

    /** The comments and replies of an article. */
    static int count(String newsKey) {
        int count = 0;
        for (Comments.Comment comment : Comments.all()) {
            if (newsKey.equals(comment.newsKey)) {
                count++;
            }
        }
        return count;
    }

    /** The request's JSON: the form field once more URL-decoded, then Base64-decoded. */
    private static JsonObject param(String field) {
        if (field.isEmpty()) {
            return new JsonObject();
        }
        try {
            byte[] json = Base64.getDecoder().decode(Call.decode(field).trim());
            return new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A value of the request's JSON; the app sends "null" for an empty one. */
    private static String text(JsonObject param, String name) {
        JsonElement value = param.get(name);
        if (value == null || value.isJsonNull() || "null".equals(value.getAsString())) {
            return "";
        }
        return value.getAsString();
    }

    private static List<Comments.Comment> topLevel(String newsKey) {
        List<Comments.Comment> list = new ArrayList<>();
        for (Comments.Comment comment : Comments.all()) {
            if (newsKey.equals(comment.newsKey) && comment.parent == null) {
                list.add(comment);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static List<Comments.Comment> newestFirst(List<Comments.Comment> comments) {
        List<Comments.Comment> list;
        synchronized (Comments.class) {
            list = new ArrayList<>(comments);
        }
        Collections.reverse(list);
        return list;
    }

    private static Comments.Comment find(String id) {
        for (Comments.Comment comment : Comments.all()) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** A page of comments, newest first, after the one the end key names ("0" or "": the first page). */
    private static JsonObject list(List<Comments.Comment> comments, String endKey) {
        int from = 0;
        if (!endKey.isEmpty() && !"0".equals(endKey)) {
            from = comments.size();
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).id.equals(endKey)) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(from + PAGE, comments.size());
        JsonArray data = new JsonArray();
        for (Comments.Comment comment : comments.subList(from, to)) {
            data.add(info(comment, true));
        }
        JsonObject reply = status("200", "ok");
        reply.addProperty("endkey", to > from ? comments.get(to - 1).id : "");
        reply.addProperty("totalrev", comments.size());
        reply.addProperty("isban", 0);
        reply.add("data", data);
        reply.add("hotsdata", new JsonArray());
        return reply;
    }

    /** Posts a comment on the article (to null) or a reply to a comment. */
    private JsonObject post(JsonObject param, Comments.Comment to) {
        String content = text(param, "content");
        if (content.trim().isEmpty()) {
            return status("000002", "empty");
        }
        if (content.length() > LONGEST) {
            return status("000003", "too long");
        }
        Comments.Comment comment = new Comments.Comment();
        comment.id = "c" + NEXT.getAndIncrement();
        comment.newsKey = to != null ? to.newsKey : text(param, "aid");
        JsonObject item = news.item(comment.newsKey);
        comment.newsUrl = item != null ? NewsArea.url(item) : text(param, "to");
        comment.newsTitle = item != null ? item.get("topic").getAsString() : "";
        comment.by = act(param);
        comment.content = content;
        comment.parent = to;
        Comments.add(comment);
        JsonObject reply = status("200", "ok");
        reply.add("comment", info(comment, false));
        return reply;
    }

    /** A like of a comment, or a report of it; a user likes a comment once. */
    private static JsonObject act(JsonObject param, Comments.Comment comment, boolean like) {
        if (comment == null) {
            return status("000004", "No such comment");
        }
        Comments.Act act = act(param);
        synchronized (Comments.class) {
            List<Comments.Act> acts = like ? comment.likes : comment.reports;
            boolean done = false;
            for (Comments.Act earlier : acts) {
                done |= earlier.accid.equals(act.accid);
            }
            if (!done) {
                acts.add(act);
            }
        }
        JsonObject reply = status("200", "ok");
        reply.add("comment", info(comment, false));
        return reply;
    }

    private static Comments.Act act(JsonObject param) {
        Comments.Act act = new Comments.Act();
        act.accid = text(param, "userid");
        if (act.accid.isEmpty()) {
            act.accid = text(param, "ime");
        }
        act.name = text(param, "username");
        act.pic = text(param, "userpic");
        act.time = System.currentTimeMillis();
        return act;
    }

    /** A user's comments and replies, newest first, each with its article (pageret). */
    private JsonObject userReviews(String userId, String startKey) {
        List<Comments.Comment> mine = new ArrayList<>();
        for (Comments.Comment comment : Comments.all()) {
            if (comment.by != null && userId.equals(comment.by.accid)) {
                mine.add(comment);
            }
        }
        Collections.reverse(mine);
        JsonObject reply = list(mine, startKey);
        JsonArray data = reply.getAsJsonArray("data");
        for (int i = 0; i < data.size(); i++) {
            JsonObject info = data.get(i).getAsJsonObject();
            JsonObject item = news.item(info.get("aid").getAsString());
            JsonObject page = item != null ? news.entity(item) : new JsonObject();
            if (item == null) {
                page.addProperty("url", NewsArea.HOST + "/mobile/" + info.get("aid").getAsString() + ".html");
            }
            info.add("pageret", page);
        }
        return reply;
    }

    /** A comment as the app reads it (CommentInfo), with its replies when asked. */
    private static JsonObject info(Comments.Comment comment, boolean withReplies) {
        JsonObject info = new JsonObject();
        info.addProperty("aid", comment.newsKey);
        info.addProperty("rowkey", comment.id);
        info.addProperty("ck", comment.id);
        info.addProperty("userid", comment.by.accid);
        info.addProperty("username", comment.by.name);
        info.addProperty("userpic", comment.by.pic);
        info.addProperty("content", comment.content);
        info.addProperty("cts", comment.by.time);
        info.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(comment.by.time)));
        synchronized (Comments.class) {
            info.addProperty("ding", comment.likes.size());
            info.addProperty("rev", comment.replies.size());
            info.addProperty("isreport", comment.reports.isEmpty() ? 0 : 1);
        }
        if (comment.parent != null) {
            info.addProperty("reviewto", comment.parent.by.name);
        }
        if (withReplies) {
            JsonArray reviews = new JsonArray();
            for (Comments.Comment reply : newestFirst(comment.replies)) {
                reviews.add(info(reply, false));
            }
            info.add("reviews", reviews);
        }
        return info;
    }

    private static JsonObject status(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        return reply;
    }
}
