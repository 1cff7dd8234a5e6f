/*
 * Part of the stand-in server (see StandInServer): the ad service (splash, feed, detail and video ads, shows and clicks) and the trade SDK's service.
 * Stands in for the ad servers that the app's ad hosts name (/admethod, /union, /dspdatalog, /tbkad), the
 * pages and pictures its ads link to, the ad switches of the app's global config, and the trade (Taobao
 * union) SDK's ABTest service. The ads come from data/ads/ads.json, chosen by the slot (or page type) that a
 * request names; reports are accepted and written to the server's log.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class AdArea implements StandInServer.Area {

    private static final String HOST = "https://localhost:" + StandInServer.PORT;

    private final JsonObject ads = StandInServer.data("ads/ads.json").getAsJsonObject();

    @Override
    public MockResponse answer(Call call) throws IOException {
        String path = call.path();
        switch (path) {
            case "/admethod/appad":
                return pageAds(call);
            case "/admethod/aadvs":
                return Call.json(ads.get("listrule"));
            case "/union/api":
                return cacheAds(call);
            case "/union/appdefadvs":
                return defaultAds();
            case "/tunion/abtest":
                return abTest(call);
            case "/union/overtime":
            case "/dspdatalog/appshow":
            case "/dspdatalog/appopen":
            case "/dspdatalog/appclick":
            case "/tbkad/show":
            case "/tbkad/click":
                StandInServer.log("ad report " + path + " " + call.params());
                return Call.json("{\"status\":1}");
            default:
                break;
        }
        if (path.startsWith("/adreport/")) {
            StandInServer.log("ad report " + path.substring("/adreport/".length()) + " " + call.param("adv_id"));
            return Call.json("{\"status\":1}");
        }
        if (path.startsWith("/adimg/")) {
            File image = new File(StandInServer.DATA, "ads/img/" + new File(path).getName());
            if (!image.isFile()) {
                return null;
            }
            return new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Files.readAllBytes(image.toPath())));
        }
        if (path.startsWith("/adpage/")) {
            JsonObject ad = find(path.substring("/adpage/".length()));
            if (ad == null) {
                return null;
            }
            String title = ad.get("topic").getAsString();
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                            + ad.get("source").getAsString() + "</p></body></html>");
        }
        return null;
    }

    /** The ads of a page type: the slot ids in paramjson (joined by "-"), else the page type. */
    private MockResponse pageAds(Call call) {
        String slots = "";
        if (!call.param("paramjson").isEmpty()) {
            JsonElement slot = new JsonParser().parse(call.param("paramjson")).getAsJsonObject().get("slotid");
            slots = slot == null || slot.isJsonNull() ? "" : slot.getAsString();
        }
        List<String> slotIds = Arrays.asList(slots.split("-"));
        JsonArray data = new JsonArray();
        JsonArray fillidx = new JsonArray();
        for (JsonElement each : ads.getAsJsonArray("ads")) {
            JsonObject ad = each.getAsJsonObject();
            String slot = ad.get("slotid").getAsString();
            if (slotIds.contains(slot) || (slots.isEmpty() || "null".equals(slots))
                    && call.param("pgtype").equals(ad.get("pgtype").getAsString())) {
                data.add(entity(ad));
            }
        }
        for (String slot : slotIds) {
            if (ads.getAsJsonObject("positions").has(slot)) {
                fillidx.addAll(ads.getAsJsonObject("positions").getAsJsonArray(slot));
            }
        }
        StandInServer.log("ad page " + call.param("pgtype") + " " + slots + ": " + data.size() + " ads");
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.add("data", data);
        reply.add("fillidx", fillidx);
        return Call.json(reply);
    }

    /** The union cache of a slot: its ads while the app holds fewer than the cache size. */
    private MockResponse cacheAds(Call call) {
        JsonObject request = new JsonParser().parse(call.param("requestJson")).getAsJsonObject();
        String slot = request.get("slotid").getAsString();
        int cached = Integer.parseInt(request.get("currentcache").getAsString());
        int size = ads.get("cachesize").getAsInt();
        JsonArray data = new JsonArray();
        if (cached < size) {
            for (JsonElement each : ads.getAsJsonArray("ads")) {
                JsonObject ad = each.getAsJsonObject();
                if (slot.equals(ad.get("slotid").getAsString())) {
                    data.add(entity(ad));
                }
            }
        }
        StandInServer.log("ad cache " + slot + ": " + data.size() + " ads");
        JsonObject positions = ads.getAsJsonObject("positions");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("cachesize", size);
        reply.addProperty("requesttime", String.valueOf(System.currentTimeMillis()));
        reply.add("data", data);
        reply.add("fiillidxup", positions.has(slot) ? positions.get(slot) : new JsonArray());
        reply.add("fillidxdo", positions.has(slot) ? positions.get(slot) : new JsonArray());
        reply.add("fillidxdetail", new JsonArray());
        return Call.json(reply);
    }

    /** The default ads kept for the article and video positions ("position" says which). */
    private MockResponse defaultAds() {
        JsonArray data = new JsonArray();
        for (JsonElement each : ads.getAsJsonArray("ads")) {
            JsonObject ad = each.getAsJsonObject();
            if (ad.has("position")) {
                data.add(entity(ad));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "1");
        reply.add("data", data);
        return Call.json(reply);
    }

    /** The trade SDK's ABTest: the value of the key asked for, when the media is named. */
    private MockResponse abTest(Call call) {
        JsonObject request = new JsonParser().parse(call.body()).getAsJsonObject();
        JsonObject reply = new JsonObject();
        JsonObject values = ads.getAsJsonObject("abtest");
        String key = request.has("key") ? request.get("key").getAsString() : "";
        if (request.has("appKey") && values.has(key)) {
            reply.add(key, values.get(key));
        }
        StandInServer.log("trade abtest " + key + " for " + (request.has("appKey") ? request.get("appKey").getAsString() : "nobody"));
        return Call.json(reply);
    }

    private JsonObject find(String advId) {
        for (JsonElement each : ads.getAsJsonArray("ads")) {
            if (advId.equals(each.getAsJsonObject().get("adv_id").getAsString())) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** An ad as the app reads it (a news entity): its picture, page and report links on this server. */
    private static JsonObject entity(JsonObject ad) {
        JsonObject entity = new JsonObject();
        for (Map.Entry<String, JsonElement> field : ad.entrySet()) {
            entity.add(field.getKey(), field.getValue());
        }
        String id = ad.get("adv_id").getAsString();
        JsonObject image = new JsonObject();
        image.addProperty("src", HOST + "/adimg/" + ad.get("image").getAsString());
        image.addProperty("imgwidth", ad.get("imgwidth").getAsInt());
        image.addProperty("imgheight", ad.get("imgheight").getAsInt());
        JsonArray images = new JsonArray();
        images.add(image);
        entity.add("lbimg", images);
        entity.add("miniimg", images);
        entity.addProperty("miniimg_size", "1");
        entity.addProperty("url", HOST + "/adpage/" + id);
        entity.addProperty("isadv", "1");
        if (!ad.has("isdsp")) {
            entity.addProperty("isdsp", "0");
        }
        if (!ad.has("cachetime")) {
            entity.addProperty("cachetime", "30");
        }
        entity.addProperty("reporturl", HOST + "/adreport/stats?adv_id=" + id);
        entity.add("showrep", links("show", id));
        entity.add("clickrep", links("click", id));
        entity.add("inviewrep", links("inview", id));
        return entity;
    }

    private static JsonArray links(String kind, String id) {
        JsonArray links = new JsonArray();
        links.add(HOST + "/adreport/" + kind + "?adv_id=" + id);
        return links;
    }
}
