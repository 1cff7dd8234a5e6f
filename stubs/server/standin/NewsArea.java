/*
 * Part of the stand-in server (see StandInServer): the news APIs: channels, feed, articles, topics, video, pictures, search, comments, subscriptions, self-media, rankings.
 * What it serves comes from the data files under stubs/server/data/news/: the channels, the news
 * items of each channel (each item's article page, pictures and comments are served here too).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class NewsArea implements StandInServer.Area {

    static final String HOST = "https://localhost:8080";
    /** Items of a feed page. */
    static final int PAGE = 10;
    private static final long STARTED = System.currentTimeMillis();

    private final JsonArray channels = StandInServer.data("news/channels.json").getAsJsonArray();
    private final List<JsonObject> items = new ArrayList<>();
    private final NewsComments comments;

    NewsArea() {
        for (JsonElement item : StandInServer.data("news/items.json").getAsJsonArray()) {
            items.add(item.getAsJsonObject());
        }
        comments = new NewsComments(this);
    }

    @Override
    public MockResponse answer(Call call) throws Exception {
        String path = call.path();
        switch (path) {
            case "/columns02":
                return Call.json(channels);
            case "/app/columnsall":
                return Call.json(namedChannels());
            case "/newspool":
                return Call.json(pool(call.param("channel"), call.param("maxbehot"), call.param("stkey"),
                        call.param("behotTime")));
            case "/getkey/key":
                JsonObject key = new JsonObject();
                key.addProperty("stat", 1);
                key.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
                key.addProperty("type", 0);
                return Call.json(key);
            case "/newsoperate/getreason":
                JsonObject reasons = StandInServer.data("news/report-reasons.json").getAsJsonObject();
                reasons.addProperty("stat", "1");
                return Call.json(reasons);
            case "/allcss":
                JsonObject css = new JsonObject();
                JsonArray files = new JsonArray();
                files.add(HOST + "/css/article.css");
                css.add("data", files);
                return Call.json(css);
            default:
                break;
        }
        MockResponse reply = comments.answer(call);
        if (reply != null) {
            return reply;
        }
        if (path.startsWith("/a/") && path.endsWith(".html")) {
            JsonObject item = item(path.substring(3, path.length() - 5));
            return item == null ? null : page(item);
        }
        if (path.startsWith("/data/city/") && path.endsWith(".js")) {
            JsonObject weather = weather(path.substring(11, path.length() - 3));
            return weather == null ? null : Call.json(weather);
        }
        if (path.startsWith("/news/") && path.endsWith(".html")) {
            JsonObject weather = weather(path.substring(6, path.length() - 5));
            return weather == null ? null : new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + weather.get("city").getAsString()
                            + "</title></head><body><h1>" + weather.get("city").getAsString() + "</h1><p>"
                            + weather.get("weather").getAsString() + ", " + weather.get("temp").getAsString() + "°C ("
                            + weather.get("low").getAsString() + "-" + weather.get("high").getAsString() + "°C), "
                            + weather.get("wind").getAsString() + "</p></body></html>");
        }
        if (path.startsWith("/img/")) {
            return file("news/picture.png", "image/png");
        }
        if (path.startsWith("/css/")) {
            return file("news" + path.substring(4), "text/css");
        }
        return null;
    }

    /** The channels that have a name of their own (the local channel's city is chosen later). */
    private JsonArray namedChannels() {
        JsonArray named = new JsonArray();
        for (JsonElement channel : channels) {
            if (!channel.getAsJsonObject().get("name").getAsString().isEmpty()) {
                named.add(channel);
            }
        }
        return named;
    }

    /** A city's weather, by its code or the pinyin of its name. */
    private static JsonObject weather(String city) {
        for (JsonElement weather : StandInServer.data("news/weather.json").getAsJsonArray()) {
            JsonObject one = weather.getAsJsonObject();
            if (one.get("code").getAsString().equals(city) || one.get("pinyin").getAsString().equals(city)) {
                return one;
            }
        }
        return null;
    }

    JsonObject item(String rowkey) {
        for (JsonObject item : items) {
            if (item.get("rowkey").getAsString().equals(rowkey)) {
                return item;
            }
        }
        return null;
    }

    List<JsonObject> channelItems(String channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("channel").getAsString().equals(channel)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A page of a channel's items, newest first. A page number above 1 with the end key of the
     * last page gives the next page; a negative one with the new key of the first item gives the
     * items newer than it; any other gives the newest page.
     */
    JsonObject pool(String channel, String page, String endKey, String newKey) {
        List<JsonObject> list = channelItems(channel);
        int number = parse(page);
        int from = 0;
        int to = Math.min(PAGE, list.size());
        String nextEnd = null;
        String nextNew = null;
        if (number > 1 && !endKey.isEmpty()) {
            from = indexOf(list, endKey) + 1;
            to = from == 0 ? 0 : Math.min(from + PAGE, list.size());
            nextNew = newKey;
        } else if (number < 0 && !newKey.isEmpty()) {
            to = Math.max(indexOf(list, newKey), 0);
            from = Math.max(to - PAGE, 0);
            nextEnd = endKey;
        }
        JsonArray data = new JsonArray();
        for (JsonObject item : list.subList(from, to)) {
            data.add(entity(item));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.addProperty("info", data.size() == 0 ? "no more news" : "ok");
        reply.addProperty("endkey", nextEnd != null ? nextEnd : to > from ? key(list.get(to - 1)) : endKey);
        reply.addProperty("newkey", nextNew != null ? nextNew : to > from ? key(list.get(from)) : newKey);
        reply.add("data", data);
        return reply;
    }

    private static int indexOf(List<JsonObject> list, String rowkey) {
        for (int i = 0; i < list.size(); i++) {
            if (key(list.get(i)).equals(rowkey)) {
                return i;
            }
        }
        return -1;
    }

    static String key(JsonObject item) {
        return item.get("rowkey").getAsString();
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An item as the feed lists it (the app's NewsEntity). */
    JsonObject entity(JsonObject item) {
        String rowkey = key(item);
        JsonObject entity = new JsonObject();
        entity.addProperty("rowkey", rowkey);
        entity.addProperty("url", url(item));
        entity.addProperty("topic", item.get("topic").getAsString());
        entity.addProperty("type", item.get("channel").getAsString());
        entity.addProperty("source", item.get("source").getAsString());
        entity.addProperty("date", date(item));
        entity.addProperty("preload", 1);
        entity.addProperty("isadv", "0");
        entity.addProperty("comment_count", NewsComments.count(rowkey));
        int images = item.has("images") ? item.get("images").getAsInt() : 0;
        JsonArray mini = new JsonArray();
        for (int i = 1; i <= images; i++) {
            mini.add(image(rowkey, i));
        }
        entity.add("miniimg", mini);
        entity.addProperty("miniimg_size", String.valueOf(images));
        if (item.has("bigpic")) {
            entity.addProperty("ispicnews", "1");
            JsonArray big = new JsonArray();
            big.add(image(rowkey, 1));
            entity.add("lbimg", big);
        }
        return entity;
    }

    static String url(JsonObject item) {
        return HOST + "/a/" + key(item) + ".html";
    }

    /** When the item came out: its age in minutes (news/items.json) before the server started. */
    static String date(JsonObject item) {
        long time = STARTED - item.get("minutes").getAsLong() * 60000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static JsonObject image(String rowkey, int number) {
        JsonObject image = new JsonObject();
        image.addProperty("src", HOST + "/img/" + rowkey + "-" + number + ".png");
        image.addProperty("imgwidth", 320);
        image.addProperty("imgheight", 200);
        return image;
    }

    /** An article page, as HtmlResourceExtractor reads it: #title .title, #title .src, #content. */
    private MockResponse page(JsonObject item) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(item.get("topic").getAsString())
                .append("</title><link rel=\"stylesheet\" href=\"").append(HOST).append("/css/article.css\"></head><body>")
                .append("<div id=\"title\"><h1 class=\"title\">").append(item.get("topic").getAsString())
                .append("</h1><div class=\"src\">").append(date(item)).append(" ")
                .append(item.get("source").getAsString()).append("</div></div><div id=\"content\">");
        int images = item.has("images") ? item.get("images").getAsInt() : 0;
        JsonArray text = item.getAsJsonArray("text");
        for (int i = 0; i < text.size(); i++) {
            html.append("<p>").append(text.get(i).getAsString()).append("</p>");
            if (i < images) {
                html.append("<figure><img src=\"").append(image(key(item), i + 1).get("src").getAsString())
                        .append("\" width=\"320\" height=\"200\"></figure>");
            }
        }
        html.append("</div></body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }

    static MockResponse file(String name, String type) throws IOException {
        File file = new File(StandInServer.DATA, name);
        if (!file.isFile()) {
            return null;
        }
        return new MockResponse().setHeader("Content-Type", type)
                .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
    }
}
