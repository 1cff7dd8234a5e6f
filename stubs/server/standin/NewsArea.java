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
import java.nio.charset.StandardCharsets;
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
    /** Items of a news channel's page: the app keeps 20 of a refresh and puts its hot words after the 15th. */
    private static final int NEWS_PAGE = 20;
    private static final long STARTED = System.currentTimeMillis();

    private final JsonArray channels = StandInServer.data("news/channels.json").getAsJsonArray();
    private final List<JsonObject> items = new ArrayList<>();
    private final NewsComments comments;
    private final NewsSelfMedia selfMedia;
    /** How often each page was shared in this run. */
    private final java.util.Map<String, Integer> shares = new java.util.HashMap<>();
    /** The keys given out by /getkey/key in this run. */
    private final java.util.Set<String> keys = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /** The channels each account uploaded ({ts, info}), by its account id. */
    private final java.util.Map<String, JsonObject> accountChannels = new java.util.HashMap<>();
    /** The news area of the running server: the user area lists the items its users keep. */
    static NewsArea running;

    NewsArea() {
        running = this;
        for (JsonElement item : StandInServer.data("news/items.json").getAsJsonArray()) {
            items.add(item.getAsJsonObject());
        }
        comments = new NewsComments(this);
        selfMedia = new NewsSelfMedia(this);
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
                        call.param("behotTime"), NEWS_PAGE));
            case "/apppic_yangzi/columns":
                return Call.json(StandInServer.data("news/pic-columns.json"));
            case "/app_pic/picnewspoolgzip":
                return Call.json(pool(call.param("channel"), call.param("maxbehot"), call.param("stkey"),
                        call.param("behotWord"), PAGE));
            case "/appvideo_yangzi/columns":
                return Call.json(StandInServer.data("news/video-columns.json"));
            case "/appvideo_yangzi/getvideos":
                return Call.json(pool(call.param("categoryId"), call.param("pgnum"), call.param("startkey"),
                        call.param("newkey"), PAGE));
            case "/appvideo_yangzi/morevideos":
                return Call.json(relatedVideos(call.param("url"), call.param("type")));
            case "/suptopnews/getnews":
                return Call.json(top("toutiao"));
            case "/suptopnews/getvideo":
                return Call.json(top("shipin"));
            case "/dfsports_h5/indexmatch":
                return Call.json(matches(call.param("channelid")));
            case "/autocolumns":
                return Call.json(StandInServer.data("news/car-columns.json"));
            case "/car/model_list.html":
                return carModels();
            case "/hotwordsapp/hot":
                JsonObject hot = new JsonObject();
                hot.add("ret", StandInServer.data("news/hot-words.json"));
                return Call.json(hot);
            case "/fenci/similar":
                // a keyword's segmentation: its words, which its page searches beside it
                JsonObject similar = new JsonObject();
                similar.add("similarwords", Call.GSON.toJsonTree(words(call.param("reqwords"))));
                return Call.json(similar);
            case "/sug":
                return Call.json(suggestions(call.param("word"), parse(call.param("count"))));
            case "/search_all/appsearch":
            case "/search_all/appsearchg":
                // a keyword channel's feed sends its name as keyword, a search the typed words as keywords
                // (the channel's feed sends its news end key as source)
                if (call.param("keywords").isEmpty()) {
                    return Call.json(search(call.param("keyword"), call.param("source"), "", true));
                }
                return Call.json(search(call.param("keywords"), call.param("stkey_zixun"), call.param("stkey_video"), true));
            case "/search_all/appsearchvideo":
            case "/search_all/appsearchvideogzip":
                return Call.json(search(call.param("keywords"), "", call.param("stkey_video"), false));
            case "/mwebsearch":
            case "/related":
                String accept = call.header("Accept");
                if (accept != null && accept.contains("text/html")) {
                    return searchPage(call.param("q"));
                }
                return Call.json("/related".equals(path) ? related(call.param("q")) : oneBoxes(call.param("q")));
            case "/news/rssv2":
                return Call.json(catalogue());
            case "/newsranklist/getgrn.d":
                return Call.json(ranking(parse(call.param("pgnum")), parse(call.param("pgsize"))));
            case "/offline":
                return Call.json(offline(call.param("type"), parse(call.param("num"))));
            case "/appstatistics/share":
                return Call.json(share(call.param("url"), call.param("to")));
            case "/getkey/key":
                JsonObject key = new JsonObject();
                key.addProperty("stat", 1);
                key.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
                keys.add(key.get("key").getAsString());
                key.addProperty("type", 0);
                return Call.json(key);
            case "/toutiao_position/get":
                return Call.json(position(call.param("key")));
            case "/put":
                return Call.json(putChannels(call.param("ttaccid"), call.param("info")));
            case "/get":
                return Call.json(accountChannels(call.param("instance")));
            case "/morenews_yangzi/checknews":
                return Call.json(checkNews(call.param("url"), call.param("type")));
            case "/suptopnews/getlive":
                JsonObject lives = new JsonObject();
                lives.add("data", StandInServer.data("news/car-lives.json"));
                return Call.json(lives);
            case "/getwapdata/data":
            case "/getwapdata/videoact":
            case "/NewsOperate/praise_app":
            case "/NewsOperate/trample_app":
            case "/newsoperate/close":
                // logs of what was shown, clicked, played and hidden: taken, nothing to answer
                return Call.json(new JsonObject());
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
        if (reply == null) {
            reply = selfMedia.answer(call);
        }
        if (reply != null) {
            return reply;
        }
        if ((path.startsWith("/mobile/") || path.startsWith("/video/")) && path.endsWith(".html")) {
            JsonObject item = item(path.substring(path.indexOf('/', 1) + 1, path.length() - 5));
            return item == null ? null : page(item);
        }
        if (path.startsWith("/data/city/") && path.endsWith(".js")) {
            JsonObject weather = weather(path.substring(11, path.length() - 3));
            return weather == null ? null : Call.json(weather);
        }
        if (path.startsWith("/news/") && path.endsWith(".html")) {
            JsonObject weather = weather(path.substring(6, path.length() - 5));
            if (weather == null) {
                JsonObject push = push(HOST + path);
                return push == null ? null : page(push);
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + weather.get("city").getAsString()
                            + "</title></head><body><h1>" + weather.get("city").getAsString() + "</h1><p>"
                            + weather.get("weather").getAsString() + ", " + weather.get("temp").getAsString() + "°C ("
                            + weather.get("low").getAsString() + "-" + weather.get("high").getAsString() + "°C), "
                            + weather.get("wind").getAsString() + "</p></body></html>");
        }
        if (path.startsWith("/sport/") && path.endsWith(".html")) {
            JsonObject match = match(path.substring(7, path.length() - 5));
            return match == null ? null : new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + match.get("title").getAsString()
                            + "</title></head><body><h1>" + match.get("home_team").getAsString() + " "
                            + match.get("home_score").getAsString() + " : " + match.get("visit_score").getAsString() + " "
                            + match.get("visit_team").getAsString() + "</h1></body></html>");
        }
        if (path.startsWith("/sharefolder/mtheme_json/") && path.endsWith(".json")) {
            JsonObject topic = topic(path.substring(25, path.length() - 5));
            return topic == null ? null : Call.json(topic);
        }
        if (path.startsWith("/topic/") && path.endsWith(".html")) {
            JsonObject topic = topic(path.substring(7, path.length() - 5));
            if (topic == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(topic.get("name").getAsString()).append("</title></head><body><h1>")
                    .append(topic.get("name").getAsString()).append("</h1>");
            for (JsonElement section : topic.getAsJsonArray("list_info")) {
                html.append("<h2>").append(section.getAsJsonObject().get("name").getAsString()).append("</h2><ul>");
                for (JsonElement one : section.getAsJsonObject().getAsJsonArray("s_news_list")) {
                    html.append("<li><a href=\"").append(one.getAsJsonObject().get("url").getAsString()).append("\">")
                            .append(one.getAsJsonObject().get("title").getAsString()).append("</a></li>");
                }
                html.append("</ul>");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(html.append("<div id=\"news_check\"></div></body></html>").toString());
        }
        if (path.startsWith("/img/")) {
            return file("news/picture.png", "image/png");
        }
        if (path.startsWith("/css/")) {
            return file("news" + path.substring(4), "text/css");
        }
        return null;
    }

    /**
     * Where the device is, as the location service tells it (news/position.json: the place that
     * the addresses of this machine are at); status 0 asks for a new key when the key sent is not
     * one this server gave out.
     */
    private JsonObject position(String key) {
        JsonObject reply = new JsonObject();
        if (!keys.contains(key)) {
            reply.addProperty("status", 0);
            return reply;
        }
        reply.addProperty("status", 1);
        reply.addProperty("cache", 30 * 60000L);
        reply.add("position", StandInServer.data("news/position.json"));
        return reply;
    }

    /** An account's channels as uploaded, stamped with the time they came. */
    private JsonObject putChannels(String account, String info) {
        JsonObject saved = new JsonObject();
        saved.addProperty("ts", System.currentTimeMillis());
        saved.addProperty("info", info);
        synchronized (accountChannels) {
            accountChannels.put(account, saved);
        }
        JsonObject reply = new JsonObject();
        reply.add("ts", saved.get("ts"));
        return reply;
    }

    /** The channels the account uploaded last; none (ts 0) when it uploaded none. */
    private JsonObject accountChannels(String account) {
        synchronized (accountChannels) {
            if (accountChannels.containsKey(account)) {
                return accountChannels.get(account);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ts", 0);
        reply.addProperty("info", "");
        return reply;
    }

    /**
     * The news check of an article page: the other news of its channel, as the page lists them
     * under the article, and its votes; a notice (type "notify") gets the news at its url.
     */
    private JsonObject checkNews(String url, String type) {
        JsonObject article = null;
        for (JsonObject item : items) {
            if (url.startsWith(url(item))) {
                article = item;
            }
        }
        JsonArray data = new JsonArray();
        if (article != null && "notify".equals(type)) {
            data.add(entity(article));
        } else if (article != null) {
            for (JsonObject item : channelItems(article.get("channel").getAsString())) {
                if (item != article && data.size() < 6) {
                    data.add(entity(item));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.add("data", data);
        if (article != null && article.has("newsstyle")) {
            reply.add("newsstyle", article.get("newsstyle"));
        }
        reply.addProperty("praisecnt", "0");
        reply.addProperty("tramplecnt", "0");
        reply.addProperty("noupvote", 0);
        reply.addProperty("nodownvote", 0);
        return reply;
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

    /** The words of a search: the sent text split at spaces, lower case. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase().trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static boolean matches(JsonObject item, List<String> words) {
        String title = item.get("topic").getAsString().toLowerCase();
        for (String word : words) {
            if (title.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items whose titles hold a word of the search, news and pictures paged after the news end
     * key (stkey_zixun), videos after the video end key; news only or videos only.
     */
    private JsonObject search(String text, String newsEnd, String videoEnd, boolean news) {
        List<String> words = words(text);
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject item : items) {
            if (!words.isEmpty() && matches(item, words)) {
                (item.has("seconds") ? videos : found).add(item);
            }
        }
        JsonArray data = new JsonArray();
        JsonObject reply = new JsonObject();
        if (news) {
            reply.addProperty("stkey_zixun", page(found, newsEnd, data));
            reply.addProperty("stkey_video", videoEnd);
        } else {
            reply.addProperty("stkey_zixun", newsEnd);
            reply.addProperty("stkey_video", page(videos, videoEnd, data));
        }
        reply.addProperty("lastcol_zixun", reply.get("stkey_zixun").getAsString());
        reply.addProperty("lastcol_video", reply.get("stkey_video").getAsString());
        JsonArray split = new JsonArray();
        for (String word : words) {
            split.add(word);
        }
        reply.add("splitword", split);
        reply.addProperty("splitwordsarr", String.join(",", words));
        reply.addProperty("zixunsize", found.size());
        reply.addProperty("videosize", videos.size());
        reply.addProperty("stat", "1");
        reply.add("data", data);
        return reply;
    }

    /** Adds the page of the list after the end key to data (search results); returns the new end key. */
    private String page(List<JsonObject> list, String endKey, JsonArray data) {
        int from = endKey.isEmpty() ? 0 : indexOf(list, endKey) + 1;
        int to = Math.min(from + PAGE, list.size());
        for (int i = from; i < to; i++) {
            JsonObject entity = entity(list.get(i));
            entity.addProperty("title", list.get(i).get("topic").getAsString());
            entity.add("imgstr", entity.get("miniimg"));
            data.add(entity);
        }
        return to > from ? key(list.get(to - 1)) : endKey;
    }

    /** The one-box widgets of a search: the weather of a city the search names. */
    private static JsonObject oneBoxes(String text) {
        JsonArray boxes = new JsonArray();
        for (String word : words(text)) {
            JsonObject weather = weather(word);
            if (weather == null) {
                for (JsonElement one : StandInServer.data("news/weather.json").getAsJsonArray()) {
                    if (one.getAsJsonObject().get("city").getAsString().equals(word)) {
                        weather = one.getAsJsonObject();
                    }
                }
            }
            if (weather != null) {
                JsonObject box = new JsonObject();
                box.addProperty("type", "onebox");
                box.addProperty("onebox_type", "weather");
                box.addProperty("iframe_url", HOST + "/news/" + weather.get("pinyin").getAsString() + ".html");
                boxes.add(box);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", boxes);
        return reply;
    }

    /** Related searches: the hot words that the titles of the found items hold. */
    private JsonObject related(String text) {
        List<String> words = words(text);
        JsonArray result = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject item : items) {
            if (words.isEmpty() || !matches(item, words)) {
                continue;
            }
            for (JsonElement hot : StandInServer.data("news/hot-words.json").getAsJsonArray()) {
                String word = hot.getAsString();
                if (item.get("topic").getAsString().toLowerCase().contains(word) && !words.contains(word)
                        && !seen.contains(word)) {
                    seen.add(word);
                    JsonObject one = new JsonObject();
                    one.addProperty("word", word);
                    result.add(one);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The web search page (for a browser): the found items, each a link to its page. */
    private MockResponse searchPage(String text) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(text).append("</title></head><body><ul>");
        List<String> words = words(text);
        for (JsonObject item : items) {
            if (!words.isEmpty() && matches(item, words)) {
                html.append("<li><a href=\"").append(url(item)).append("\">").append(item.get("topic").getAsString())
                        .append("</a></li>");
            }
        }
        html.append("</ul></body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }

    /** Titles that hold the typed word, as the search box suggests them. */
    private JsonObject suggestions(String word, int count) {
        JsonArray sug = new JsonArray();
        List<String> words = words(word);
        for (JsonObject item : items) {
            if (!words.isEmpty() && matches(item, words) && sug.size() < (count > 0 ? count : 10)) {
                JsonObject one = new JsonObject();
                one.addProperty("word", item.get("topic").getAsString());
                sug.add(one);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sug", sug);
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.add("data", data);
        return reply;
    }

    /**
     * The keyword catalogue (news/subscriptions.json): each keyword of a group with its group's
     * type and its place, and the picture of the newest item it finds.
     */
    private JsonArray catalogue() {
        JsonArray groups = StandInServer.data("news/subscriptions.json").getAsJsonArray();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            JsonArray keywords = group.getAsJsonArray("sub_list");
            for (int i = 0; i < keywords.size(); i++) {
                JsonObject keyword = keywords.get(i).getAsJsonObject();
                keyword.addProperty("order_num", i + 1);
                keyword.addProperty("maintype", group.get("title").getAsString());
                keyword.addProperty("maintype_pinyin", group.get("pinyin").getAsString());
                keyword.addProperty("is_search", 1);
                for (JsonObject item : items) {
                    if (!keyword.has("img") && matches(item, words(keyword.get("title").getAsString()))) {
                        keyword.addProperty("img", image(key(item), 1).get("src").getAsString());
                    }
                }
            }
        }
        return groups;
    }

    /**
     * The news ranking: the items most commented on in this run first, then the newest; a page of
     * the given size.
     */
    private JsonObject ranking(int page, int size) {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject item : items) {
            if (!item.has("seconds") && !item.has("pictures")) {
                ranked.add(item);
            }
        }
        java.util.Collections.sort(ranked, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject one, JsonObject two) {
                int comments = NewsComments.count(key(two)) - NewsComments.count(key(one));
                return comments != 0 ? comments
                        : Long.compare(one.get("minutes").getAsLong(), two.get("minutes").getAsLong());
            }
        });
        int pageSize = size > 0 ? size : 20;
        int from = Math.max(page - 1, 0) * pageSize;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(from + pageSize, ranked.size()); i++) {
            data.add(entity(ranked.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /**
     * A topic (news/topics.json) as the topic page reads it: its banner, and its sections with
     * their items. The page asks for it by its id, the JSON by the MD5 of its id (hex).
     */
    private JsonObject topic(String name) {
        for (JsonElement element : StandInServer.data("news/topics.json").getAsJsonArray()) {
            JsonObject data = element.getAsJsonObject();
            String id = data.get("id").getAsString();
            if (!id.equals(name) && !md5(id).equals(name)) {
                continue;
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("name", data.get("name").getAsString());
            topic.addProperty("theme_template_id", "1");
            topic.addProperty("banner_w", "640");
            topic.addProperty("banner_h", "320");
            JsonObject main = new JsonObject();
            main.addProperty("title", data.get("name").getAsString());
            main.addProperty("img1", HOST + "/img/" + id + "-banner.png");
            JsonArray mains = new JsonArray();
            mains.add(main);
            topic.add("main_news_info", mains);
            JsonArray sections = new JsonArray();
            for (JsonElement sectionData : data.getAsJsonArray("sections")) {
                JsonObject section = new JsonObject();
                section.addProperty("id", sectionData.getAsJsonObject().get("id").getAsString());
                section.addProperty("name", sectionData.getAsJsonObject().get("name").getAsString());
                section.addProperty("is_lbt", "0");
                JsonArray list = new JsonArray();
                for (JsonElement rowkey : sectionData.getAsJsonObject().getAsJsonArray("news")) {
                    JsonObject entity = entity(item(rowkey.getAsString()));
                    JsonObject one = new JsonObject();
                    one.addProperty("url", entity.get("url").getAsString());
                    one.addProperty("title", entity.get("topic").getAsString());
                    one.addProperty("source", entity.get("source").getAsString());
                    one.addProperty("time", entity.get("date").getAsString());
                    one.addProperty("videonews", entity.has("videonews") ? "1" : "0");
                    one.addProperty("preload", "1");
                    one.addProperty("news_load_key", 1);
                    JsonArray images = entity.getAsJsonArray("miniimg");
                    for (int i = 0; i < images.size() && i < 3; i++) {
                        one.addProperty("img" + (i + 1), images.get(i).getAsJsonObject().get("src").getAsString());
                    }
                    list.add(one);
                }
                section.add("s_news_list", list);
                sections.add(section);
            }
            topic.add("list_info", sections);
            return topic;
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A channel's newest items for reading offline, as many as asked for. */
    private JsonObject offline(String channel, int count) {
        JsonArray data = new JsonArray();
        for (JsonObject item : channelItems(channel)) {
            if (data.size() < (count > 0 ? count : PAGE)) {
                data.add(entity(item));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.add("data", data);
        return reply;
    }

    /** A share of a page to a platform, counted for the run. */
    private JsonObject share(String url, String platform) {
        int count;
        synchronized (shares) {
            Integer before = shares.get(url);
            count = before == null ? 1 : before + 1;
            shares.put(url, count);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.addProperty("url", url);
        reply.addProperty("to", platform);
        reply.addProperty("sharecount", count);
        return reply;
    }

    /** The pinned ("top") items of a channel, as the top block lists them. */
    private JsonObject top(String channel) {
        JsonArray data = new JsonArray();
        for (JsonObject item : channelItems(channel)) {
            if (item.has("top")) {
                data.add(entity(item));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /**
     * The matches of a sports channel (news/sports-matches.json): each starts the given hours from
     * the server's start; it is coming (-1) before that, on (0) for two hours, then over (1).
     */
    private static JsonObject matches(String channelId) {
        JsonArray data = new JsonArray();
        for (JsonElement element : StandInServer.data("news/sports-matches.json").getAsJsonArray()) {
            JsonObject match = element.getAsJsonObject();
            if (match.get("channelid").getAsString().equals(channelId)) {
                data.add(match(match));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject match(String id) {
        for (JsonElement element : StandInServer.data("news/sports-matches.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return match(element.getAsJsonObject());
            }
        }
        return null;
    }

    private static JsonObject match(JsonObject data) {
        long now = System.currentTimeMillis();
        long start = STARTED + data.get("hours").getAsLong() * 3600000L;
        JsonObject match = data.deepCopy();
        match.addProperty("starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
        match.addProperty("currentServerTime", now);
        match.addProperty("ismatched", now < start ? -1 : now < start + 7200000L ? 0 : 1);
        match.addProperty("liveurl", HOST + "/sport/" + data.get("id").getAsString() + ".html");
        match.addProperty("home_logoname", HOST + "/img/" + data.get("id").getAsString() + "-home.png");
        match.addProperty("visit_logoname", HOST + "/img/" + data.get("id").getAsString() + "-visit.png");
        return match;
    }

    /** The car channel's models (news/car-models.json), as a plain page for its web screen. */
    private static MockResponse carModels() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Car models"
                + "</title></head><body><h1>Car models</h1><ul>");
        for (JsonElement element : StandInServer.data("news/car-models.json").getAsJsonArray()) {
            JsonObject model = element.getAsJsonObject();
            html.append("<li><b>").append(model.get("name").getAsString()).append("</b> (")
                    .append(model.get("maker").getAsString()).append("): ").append(model.get("body").getAsString())
                    .append(", from ").append(model.get("price").getAsString()).append(" yuan</li>");
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(html.append("</ul></body></html>").toString());
    }

    /** The other videos of a video's column (the video is named by its url or rowkey, in either field). */
    private JsonObject relatedVideos(String first, String second) {
        JsonObject video = null;
        for (JsonObject item : items) {
            if (item.has("seconds") && (first.contains(key(item) + ".") || second.contains(key(item) + "."))) {
                video = item;
            }
        }
        JsonArray data = new JsonArray();
        if (video != null) {
            for (JsonObject item : channelItems(video.get("channel").getAsString())) {
                if (item != video && data.size() < 6) {
                    data.add(entity(item));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        if (video != null && video.has("noadvs")) {
            reply.add("noadvs", video.get("noadvs"));
        }
        reply.addProperty("praisecnt", "0");
        reply.addProperty("tramplecnt", "0");
        return reply;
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

    /** The push of user/pushes.json whose page is at the url, as an article: its story, pushed hoursAgo; null where none is. */
    private static JsonObject push(String url) {
        for (JsonElement each : StandInServer.data("user/pushes.json").getAsJsonObject().getAsJsonArray("pushes")) {
            JsonObject push = each.getAsJsonObject().deepCopy();
            if (push.get("url").getAsString().equals(url)) {
                push.addProperty("rowkey", url);
                push.addProperty("minutes", push.get("hoursAgo").getAsLong() * 60);
                return push;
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

    /** A channel's items; the news tab's video channel (shipin) lists the videos of every column. */
    List<JsonObject> channelItems(String channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("channel").getAsString().equals(channel) || "shipin".equals(channel) && item.has("seconds")) {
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
    JsonObject pool(String channel, String page, String endKey, String newKey, int size) {
        List<JsonObject> list = channelItems(channel);
        int number = parse(page);
        int from = 0;
        int to = Math.min(size, list.size());
        String nextEnd = null;
        String nextNew = null;
        if (number > 1 && !endKey.isEmpty()) {
            from = indexOf(list, endKey) + 1;
            to = from == 0 ? 0 : Math.min(from + size, list.size());
            nextNew = newKey;
        } else if (number < 0 && !newKey.isEmpty()) {
            to = Math.max(indexOf(list, newKey), 0);
            from = Math.max(to - size, 0);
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

    /** The item whose page is at the url, as the feed lists it; null where no item has it. */
    JsonObject entityAt(String url) {
        for (JsonObject item : items) {
            if (url(item).equals(url)) {
                return entity(item);
            }
        }
        return null;
    }

    /** An item as the feed lists it (the app's NewsEntity). */
    JsonObject entity(JsonObject item) {
        String rowkey = key(item);
        JsonObject entity = new JsonObject();
        entity.addProperty("rowkey", rowkey);
        entity.addProperty("url", item.has("topic_id") ? HOST + "/topic/" + item.get("topic_id").getAsString() + ".html"
                : url(item));
        if (item.has("topic_id")) {
            entity.addProperty("issptopic", 1);
        }
        entity.addProperty("topic", item.get("topic").getAsString());
        entity.addProperty("type", item.get("channel").getAsString());
        entity.addProperty("source", item.get("source").getAsString());
        entity.addProperty("date", date(item));
        entity.addProperty("ts", String.valueOf(time(item)));
        entity.addProperty("preload", 1);
        entity.addProperty("isadv", "0");
        entity.addProperty("hotnews", "0");
        entity.addProperty("isJian", "0");
        entity.addProperty("comment_count", NewsComments.count(rowkey));
        // what a beauty item shows (its views, likes, dislikes and pictures), and the mark of the
        // items whose reading earns coins
        for (String field : new String[]{"urlpv", "praisecnt", "tramplecnt", "picnums", "quality"}) {
            if (item.has(field)) {
                entity.add(field, item.get(field));
            }
        }
        int images = item.has("images") ? item.get("images").getAsInt() : 0;
        JsonArray mini = new JsonArray();
        for (int i = 1; i <= images; i++) {
            mini.add(image(rowkey, i));
        }
        entity.add("miniimg", mini);
        entity.addProperty("miniimg_size", String.valueOf(images));
        JsonObject author = selfMedia == null ? null : selfMedia.authorOf(rowkey);
        if (author != null) {
            entity.addProperty("dfh_uid", author.get("id").getAsString());
            entity.addProperty("dfh_nickname", author.get("name").getAsString());
            entity.addProperty("dfh_headpic", HOST + "/img/" + author.get("id").getAsString() + "-head.png");
            entity.addProperty("east", 1);
        }
        if (item.has("top")) {
            entity.addProperty("suptop", "1001");
        }
        if (item.has("seconds")) {
            JsonArray cover = new JsonArray();
            cover.add(image(rowkey, 1));
            entity.addProperty("videonews", "1");
            entity.addProperty("isvideo", "1");
            entity.addProperty("ispicnews", "1");
            entity.addProperty("video_link", HOST + "/video/" + rowkey + ".mp4");
            entity.addProperty("videoalltime", item.get("seconds").getAsLong() * 1000);
            entity.add("filesize", item.get("filesize"));
            entity.add("lbimg", cover);
            entity.add("miniimg", cover);
            entity.addProperty("miniimg_size", "1");
        }
        if (item.has("pictures")) {
            int pictures = item.get("pictures").getAsInt();
            JsonArray all = new JsonArray();
            JsonArray three = new JsonArray();
            for (int i = 1; i <= pictures; i++) {
                all.add(image(rowkey, i));
                if (i <= 3) {
                    three.add(image(rowkey, i));
                }
            }
            entity.addProperty("istuji", 1);
            entity.addProperty("picnums", pictures);
            entity.add("lbimg", all);
            entity.add("miniimg", three);
            entity.addProperty("miniimg_size", String.valueOf(three.size()));
        }
        if (item.has("bigpic")) {
            entity.addProperty("ispicnews", "1");
            JsonArray big = new JsonArray();
            big.add(image(rowkey, 1));
            entity.add("lbimg", big);
        }
        return entity;
    }

    /** An item's page, where the news site keeps it: articles under /mobile, videos under /video. */
    static String url(JsonObject item) {
        return HOST + (item.has("seconds") ? "/video/" : "/mobile/") + key(item) + ".html";
    }

    /** When the item came out: its age in minutes (news/items.json) before the server started. */
    static String date(JsonObject item) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time(item)));
    }

    static long time(JsonObject item) {
        return STARTED - item.get("minutes").getAsLong() * 60000L;
    }

    static JsonObject image(String rowkey, int number) {
        JsonObject image = new JsonObject();
        image.addProperty("src", HOST + "/img/" + rowkey + "-" + number + ".png");
        image.addProperty("imgwidth", 320);
        image.addProperty("imgheight", 200);
        return image;
    }

    /**
     * An article page, as HtmlResourceExtractor reads it: #title .title, #title .src, a self-media
     * article's account, #content, then the news check block.
     */
    private MockResponse page(JsonObject item) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(item.get("topic").getAsString())
                .append("</title><link rel=\"stylesheet\" href=\"").append(HOST).append("/css/article.css\"></head><body>")
                .append("<div id=\"title\"><h1 class=\"title\">").append(item.get("topic").getAsString())
                .append("</h1><div class=\"src\">").append(date(item)).append(" ")
                .append(item.get("source").getAsString()).append("</div></div>");
        JsonObject author = selfMedia.authorOf(key(item));
        if (author != null) {
            // a self-media account's article names the account, as its screen reads it (the *_forapp fields)
            String id = author.get("id").getAsString();
            String[][] fields = {{"uid", id}, {"nickname", author.get("name").getAsString()},
                    {"avatar", HOST + "/img/" + id + "-head.png"}, {"datetime", date(item)}};
            for (String[] field : fields) {
                html.append("<input type=\"hidden\" id=\"").append(field[0]).append("_forapp\" value=\"")
                        .append(field[1]).append("\">");
            }
        }
        html.append("<div id=\"content\">");
        int images = item.has("images") ? item.get("images").getAsInt() : 0;
        JsonArray text = item.getAsJsonArray("text");
        for (int i = 0; i < text.size(); i++) {
            html.append("<p>").append(text.get(i).getAsString()).append("</p>");
            if (i < images) {
                html.append("<figure><img src=\"").append(image(key(item), i + 1).get("src").getAsString())
                        .append("\" width=\"320\" height=\"200\"></figure>");
            }
        }
        // the block that pages end with, which the app cuts off when it keeps a page to read offline
        html.append("</div><div id=\"news_check\"><p>").append(item.get("source").getAsString())
                .append(" checks its news. Seen a mistake? Tell us.</p></div></body></html>");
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
