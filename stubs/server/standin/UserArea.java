/*
 * Part of the stand-in server (see StandInServer): the user APIs: account, Mine tab, messages,
 * favourites and history sync, feedback, updates, task centre, coins, income, invites, tips, and
 * the start-up settings (the device models list, the push group, the money notice).
 * The account service is a sign-in stand-in kept in memory: a code asked for a phone is written to
 * the server's log (there is no SMS gateway here) and signs that phone in; a new phone makes a new
 * user. Passwords are kept and compared as the app sends them (hashed by the app). The users known
 * at start come from data/user/users.json, with the coins they earned before (by days ago).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class UserArea implements StandInServer.Area {

    /** How long a code sent by SMS signs in, and how long before another may be sent. */
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final long CODE_GAP = 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, UserAccount> byAccid = new LinkedHashMap<>();
    private final Map<String, UserAccount> byPhone = new LinkedHashMap<>();
    private final UserCoins coins = new UserCoins(byAccid);
    /** The codes sent, by phone: {code, time sent}. */
    private final Map<String, Object[]> codes = new LinkedHashMap<>();
    /** The feedback conversations, by accid (or device when signed out). */
    private final Map<String, List<Map<String, Object>>> feedback = new LinkedHashMap<>();
    private int feedbackCount;
    private int favouriteCount;
    private final long started = System.currentTimeMillis();
    private long nextAccid;
    private String key;

    UserArea() {
        JsonObject users = StandInServer.data("user/users.json").getAsJsonObject();
        nextAccid = users.get("firstAccid").getAsLong();
        for (JsonElement each : users.getAsJsonArray("users")) {
            JsonObject known = each.getAsJsonObject();
            UserAccount user = newUser(known.get("phone").getAsString());
            user.master = known.has("inviter") ? byPhone.get(known.get("inviter").getAsString()).accid : null;
            user.nickname = known.get("nickname").getAsString();
            user.sex = known.get("sex").getAsString();
            for (JsonElement earned : known.getAsJsonArray("log")) {
                JsonObject entry = earned.getAsJsonObject();
                user.credit(entry.get("coins").getAsInt(), 0, entry.get("kind").getAsString(), entry.get("text").getAsString());
                user.log.get(0).put("time", started - entry.get("daysAgo").getAsLong() * 24 * 3600 * 1000);
                user.log.get(0).put("daysAgo", entry.get("daysAgo").getAsLong());
            }
        }
    }

    @Override
    public synchronized MockResponse answer(Call call) throws Exception {
        Object reply = reply(call);
        if (reply == null) {
            return null;
        }
        return reply instanceof MockResponse ? (MockResponse) reply : Call.json(reply);
    }

    private Object reply(Call call) throws Exception {
        if (coins.finishes(call.path()) && !call.path().equals("/taskfinishnew/bind_mobile_s")
                && !call.path().equals("/invitefriends/type_master_code")) {
            return coins.finish(user(call), call.path());
        }
        if (isStatistics(call.path())) {
            // statistics and logs: accepted (the log uploads answer as their uploader expects)
            return map("status", call.path().startsWith("/applog/") ? (Object) "0" : (Object) true);
        }
        if (call.path().startsWith("/img/activity/")) {
            return file("user/img/", call.path().substring("/img/activity/".length()), "image/png");
        }
        if (call.path().startsWith("/download/")) {
            return file("user/download/", call.path().substring("/download/".length()), "application/vnd.android.package-archive");
        }
        if (call.path().startsWith("/hongbao/newuser") && call.path().length() > "/hongbao/newuser".length()) {
            return newUserReport(call.path().substring("/hongbao/newuser".length()));
        }
        switch (call.path()) {
            case "/getkey/key":
                return key();
            case "/globaluc/sendmessage":
                return sendCode(call.param("mobile_num"));
            case "/globaluc/loginwithmessage":
                return loginWithCode(call.param("mobile_num"), call.param("sms_code"));
            case "/globaluc/loginwithpwd":
                return loginWithPassword(call.param("mobile_num"), call.param("password"));
            case "/globaluc/loginwithtoken":
                return loginWithToken(call.param("mobile_num"), call.param("login_token"));
            case "/changepwd/getsms":
                return map("code", byPhone.containsKey(call.param("phoneNumber"))
                        ? "" + ((Map<?, ?>) sendCode(call.param("phoneNumber"))).get("code") : "1");
            case "/changepwd/update":
                return updatePassword(call.param("phoneNumber"), call.param("code"), call.param("password"));
            case "/interest/tags":
                if (call.method().equals("GET")) {
                    return StandInServer.data("user/interests.json");
                }
                StandInServer.log("interests of '" + call.param("ime") + "': " + call.param("tags"));
                return map("status", true);
            case "/cloud/config":
                return StandInServer.data("user/cloud-config.json");
            case "/jpush/status":
                StandInServer.log("push " + ("1".equals(call.param("status")) ? "on" : "off") + " for '"
                        + call.param("ttaccid") + "'");
                return map("status", true);
            case "/globaluc/updatenick":
                return updateProfile(user(call), call.param("nick"), call.param("sex"));
            case "/newsoperate/subquestion":
                return ask(call);
            case "/newsoperate/getanswer":
                return conversation(call, true);
            case "/newsoperate/getanswernew":
                return conversation(call, false);
            case "/collection_yangzi/newcol/singleimport":
                return addFavourites(user(call), call.param("type"), call.param("url"));
            case "/collection_yangzi/newcol/batchimport":
                return importFavourites(user(call), call.param("newsjson"));
            case "/collection_yangzi/newcol/delcol":
                return deleteFavourites(user(call), call.param("column"));
            case "/collection_yangzi/newcol/getusernews":
                return favourites(user(call), call.param("type"), call.param("column"), call.param("num"));
            case "/upushh/sph":
                return pushes();
            case "/software/update":
                return update(call.param("version"));
            case "/activityv2/s_window":
                return activities();
            case "/messagelist/blend_with_directional":
                return notices();
            case "/activityv2/s_window_log":
                StandInServer.log("activity shown to " + call.param("imei") + "/" + call.param("qid"));
                return map("status", true);
            case "/sign3/info":
                return coins.signInfo(user(call));
            case "/sign3/take_s":
                return coins.signIn(user(call));
            case "/sign/get_month_sign_info":
                return coins.monthSignInfo(user(call));
            case "/taskcenter/tasklist":
                return coins.taskList(user(call));
            case "/taskfinishnew/bind_mobile_s":
                return coins.bindPhone(user(call));
            case "/taskfinishnew/first_bemaster_pop":
                return map("status", false);
            case "/taskfinish/harvest_tree":
                return coins.harvest(user(call));
            case "/taskfinish/share_tree":
                return coins.shareTree(user(call));
            case "/global/config":
                return coins.config();
            case "/ucenter/pocketmoney/getbalance":
                return coins.balance(user(call));
            case "/ucenter/pocketmoney/getlog":
                return coins.log(user(call), true);
            case "/ucenter/bonus/getlog":
                return coins.log(user(call), false);
            case "/api/drawhistory.php":
                return coins.withdrawalNews();
            case "/autoLogin/autologin":
                return "/withdraw/index".equals(call.param("rurl")) ? coins.withdrawPage(user(call), null) : null;
            case "/withdraw/apply":
                return coins.withdraw(user(call), call.param("amount"), call.param("account"));
            case "/invitefriends/can_type_code":
                return coins.canTypeCode(user(call));
            case "/invitefriends/type_master_code":
                return coins.typeCode(user(call), call.param("code"));
            case "/Invitenew/check_invite":
                return coins.typeCode(user(call), call.param("invitecode"));
            case "/invitefriends/check_invite":
                return coins.checkInvite(user(call));
            case "/Invitenew/my_apprentice_list":
                return coins.apprentices(byAccid.get(call.param("accId")), call.param("page"), call.param("pageSize"));
            case "/Invitenew/wakeup_apprentice_list":
                return coins.apprenticesToWake(byAccid.get(call.param("mobileauth")), call.param("pageindex"));
            case "/dfh_dingyue/gettxlhx":
                return coins.friendsToWake(user(call), call.param("pagenum"), call.param("pgsize"));
            case "/dfh_dingyue/hxflag":
                return coins.wakeFlag(user(call));
            case "/dfh_dingyue/huanxing":
                return coins.wake(user(call), call.param("friendaccid"));
            case "/invite/urge.html":
            case "/invite/wakeup.html":
                return coins.invitePage(byAccid.get(call.param("from")), call.path().endsWith("wakeup.html"));
            case "/awaken/config":
                return coins.wakeConfig();
            case "/sendmsg/config":
                return coins.moneyNoticeConfig();
            case "/specialapi/android_machine_filter":
                // the models whose news pages open without hardware acceleration
                return StandInServer.data("user/machine-filter.json").getAsJsonObject().get("models");
            case "/android/updateinfov2.dat":
                // kept by the app as it comes and read by nothing: accepted
                return new MockResponse();
            case "/qid/qidgroup":
                // no push group for any channel: the push tags stay as they are
                return map("code", "0", "data", new ArrayList<>());
            case "/reward/rewardapi":
                return coins.tip(user(call), call);
            case "/reward/checkAlipayStatus":
                return coins.tipStatus(call.param("order_no"));
            case "/dfh_dingyue/rewdynamic":
                UserAccount reader = byAccid.get(call.param("orderid"));
                return coins.tipDynamics(reader != null ? reader : user(call), call.param("page"), call.param("size"));
            case "/dfh_dingyue/newsrewards":
                return coins.tips(user(call));
            case "/toplistv2":
                return coins.topList();
            case "/announcement":
                return map("wallet_announcement",
                        StandInServer.data("user/activities.json").getAsJsonObject().get("walletAnnouncement").getAsString());
            case "/ucenter/user/checkuser":
                return map("stat", byPhone.containsKey(call.param("accountname")) ? 1 : 0);
            case "/make/code_s":
                return map("status", ((Map<?, ?>) sendCode(call.param("mobile"))).get("code").equals(0), "error_code", 3);
            case "/check/code":
                return checkCode(call.param("mobile"), call.param("code")) == 0
                        ? map("status", true) : map("status", false, "error_code", 4);
            case "/ucenter/user/register":
                return register(call);
            case "/ucenter/user/resetpwd":
                return resetPassword(call.param("accountname"), call.param("code"), call.param("newpwd"));
            case "/activitybanner/getbanner":
                return map("data", StandInServer.data("user/activities.json").getAsJsonObject().get("mineBanners"));
            case "/sendmsg/reg_active":
                return map("status", true, "config", Call.GSON.toJson(map("show_s_window",
                        StandInServer.data("user/activities.json").getAsJsonObject().get("showSplashWindow").getAsBoolean())));
            case "/needuserlog/index":
                return map("status", "no", "msg", "no logs needed");
            case "/user/status":
                return map("status", byAccid.containsKey(call.param("accoutId")));
            case "/ucenter/bonus/read":
                return bonus(user(call));
            case "/interactive/nums":
                return counts(user(call));
            case "/interactive/get_pinglun_list_by_pg":
                return messages(user(call), true);
            case "/interactive/get_zan_list_by_pg":
                return messages(user(call), false);
            case "/cleannotifaction/pinglun":
            case "/cleannotifaction/zan":
                return seen(user(call), call.path().endsWith("pinglun"));
            default:
                return null;
        }
    }

    private static boolean isStatistics(String path) {
        for (String prefix : new String[]{"/appstatistics/", "/applog/", "/infoscollection/", "/app_logging/", "/api/statistics/"}) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return path.equals("/report/pushlog") || path.equals("/apperror/porte") || path.equals("/apponline/online")
                || path.equals("/android/tongji/usetime.dat")
                // a like of another's comment, reported for its author; the app reads no reply
                || path.equals("/taskfinishnew/pinglun_be");
    }

    /** The signed-in user a request is for, by the accid it carries under one of its names. */
    private UserAccount user(Call call) {
        for (String name : new String[]{"accid", "ttaccid", "accId", "uid", "phone_id", "instance"}) {
            UserAccount user = byAccid.get(call.param(name));
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private Object bonus(UserAccount user) {
        if (user == null) {
            return map("stat", 1, "msg", "not signed in");
        }
        return map("stat", 0, "bonus", user.coins, "integral", user.coins, "money", user.money / 100.0,
                "yesterdaybonus", 0, "yesterdayreadbonus", 0);
    }

    /** The replies to the user's comments (or the likes of them) by others, newest first, from the comments of the run. */
    private List<Comments.Comment> repliesTo(UserAccount user) {
        List<Comments.Comment> replies = new ArrayList<>();
        for (Comments.Comment comment : Comments.all()) {
            if (comment.parent != null && comment.parent.by != null && user.accid.equals(comment.parent.by.accid)
                    && comment.by != null && !user.accid.equals(comment.by.accid)) {
                replies.add(0, comment);
            }
        }
        return replies;
    }

    private List<Object[]> likesOf(UserAccount user) {
        List<Object[]> likes = new ArrayList<>();
        for (Comments.Comment comment : Comments.all()) {
            if (comment.by != null && user.accid.equals(comment.by.accid)) {
                for (Comments.Act like : comment.likes) {
                    if (!user.accid.equals(like.accid)) {
                        likes.add(new Object[]{comment, like});
                    }
                }
            }
        }
        Collections.sort(likes, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] one, Object[] other) {
                return Long.compare(((Comments.Act) other[1]).time, ((Comments.Act) one[1]).time);
            }
        });
        return likes;
    }

    private Object counts(UserAccount user) {
        if (user == null) {
            return map("code", "1", "msk", "not signed in");
        }
        List<Object> data = new ArrayList<>();
        data.add(map("pinglun_nums", Math.max(0, repliesTo(user).size() - user.repliesSeen),
                "zan_nums", Math.max(0, likesOf(user).size() - user.likesSeen)));
        return map("code", "0", "msk", "ok", "data", data);
    }

    private Object messages(UserAccount user, boolean replies) {
        if (user == null) {
            return map("status", false);
        }
        List<Object> data = new ArrayList<>();
        if (replies) {
            for (Comments.Comment reply : repliesTo(user)) {
                data.add(message(reply.parent, reply.by, reply.content));
            }
        } else {
            for (Object[] like : likesOf(user)) {
                data.add(message((Comments.Comment) like[0], (Comments.Act) like[1], ""));
            }
        }
        return map("status", true, "data", data);
    }

    private Map<String, Object> message(Comments.Comment mine, Comments.Act act, String content) {
        return map("act_accid", act.accid, "act_name", act.name, "act_img", act.pic, "act_pinglun_content", content,
                "get_accid", mine.by.accid, "get_name", mine.by.name, "get_img", mine.by.pic,
                "get_pinglun_id", mine.id, "get_pinglun_content", mine.content, "is_real_user", "1",
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(act.time)),
                "news_type", "", "news_key", mine.newsKey, "news_url", mine.newsUrl, "news_content", mine.newsTitle,
                "news_img", "", "ex_value", "");
    }

    private Object seen(UserAccount user, boolean replies) {
        if (user == null) {
            return map("status", false);
        }
        if (replies) {
            user.repliesSeen = repliesTo(user).size();
        } else {
            user.likesSeen = likesOf(user).size();
        }
        return map("status", true);
    }

    /** The app's report of a sign-in (a JSON in Base64 after the path; its reply is not read): accepted for a known user. */
    private Object newUserReport(String encoded) {
        String json = new String(Base64.getDecoder().decode(Call.decode(encoded)), StandardCharsets.UTF_8);
        String accid = new JsonParser().parse(json).getAsJsonObject().get("accid").getAsString();
        StandInServer.log("sign-in reported for '" + accid + "'");
        return map("status", byAccid.containsKey(accid));
    }

    /** The key that the app's signed-in requests carry (checked by nothing here). */
    private Object key() {
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
        }
        return map("key", key);
    }

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return map("code", 1, "msg", "invalid phone");
        }
        Object[] sent = codes.get(phone);
        long now = System.currentTimeMillis();
        if (sent != null && now - (Long) sent[1] < CODE_GAP) {
            long seconds = (CODE_GAP - (now - (Long) sent[1])) / 1000 + 1;
            return map("code", 2, "msg", "wait", "data", map("need_seconds", "" + seconds, "lv2check", "0"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[]{code, now});
        StandInServer.log("SMS to " + phone + ": " + code);
        return map("code", 0, "msg", "sent", "data", map("need_seconds", "" + CODE_GAP / 1000, "lv2check", "0"));
    }

    /** 0 when the code is the one sent to the phone and still good; 2 for a wrong code, 3 for an expired one. */
    private int checkCode(String phone, String code) {
        Object[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            return 2;
        }
        if (System.currentTimeMillis() - (Long) sent[1] > CODE_LIFE) {
            return 3;
        }
        return 0;
    }

    private Object loginWithCode(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            return map("code", 1, "msg", "invalid phone");
        }
        int checked = checkCode(phone, code);
        if (checked != 0) {
            return map("code", checked, "msg", checked == 2 ? "wrong code" : "expired code");
        }
        codes.remove(phone);
        UserAccount user = byPhone.get(phone);
        if (user == null) {
            user = newUser(phone);
        }
        return loggedIn(user);
    }

    private Object loginWithPassword(String phone, String password) {
        UserAccount user = byPhone.get(phone);
        if (!phone.matches("1\\d{10}") || user == null) {
            return map("code", 1, "msg", "no such phone");
        }
        if (user.password.isEmpty() || !user.password.equals(password)) {
            return map("code", 2, "msg", "wrong password");
        }
        return loggedIn(user);
    }

    private Object loginWithToken(String phone, String token) {
        UserAccount user = byPhone.get(phone);
        if (user == null || user.token == null || !user.token.equals(token)) {
            return map("code", 2, "msg", "sign in again");
        }
        return loggedIn(user);
    }

    /** Sets the password (as the app sent it) of the phone that the code was sent to: 0, or 1 for no such user, 2 for a wrong or expired code. */
    private Object updatePassword(String phone, String code, String password) {
        UserAccount user = byPhone.get(phone);
        if (user == null) {
            return map("code", 1, "msg", "no such phone");
        }
        if (checkCode(phone, code) != 0 || password.isEmpty()) {
            return map("code", 2, "msg", "wrong code");
        }
        codes.remove(phone);
        user.password = password;
        return map("code", 0, "msg", "ok");
    }

    private Object updateProfile(UserAccount user, String nickname, String sex) {
        if (user == null) {
            return map("code", 1, "msg", "Please sign in");
        }
        if (nickname.trim().isEmpty()) {
            return map("code", 2, "msg", "A nickname is needed");
        }
        user.nickname = nickname.trim();
        user.sex = sex.isEmpty() ? user.sex : sex;
        return map("code", 0, "msg", "Profile saved");
    }

    /**
     * Whose feedback conversation a request is: the signed-in user's, else the device's (the poll
     * for new messages names the fields as the app's older requests do).
     */
    private List<Map<String, Object>> feedback(Call call) {
        String accid = call.param("phone_id") + call.param("ttaccid");
        String key = accid.isEmpty() ? "device " + call.param("imei") + call.param("ime") : accid;
        List<Map<String, Object>> messages = feedback.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            feedback.put(key, messages);
        }
        return messages;
    }

    private Object ask(Call call) {
        String text = call.param("question_content");
        String picture = call.param("picurl");
        if (text.isEmpty() && picture.isEmpty()) {
            return map("stat", 2);
        }
        feedback(call).add(map("col", "" + ++feedbackCount, "question_answer", text, "info", "question",
                "imgs", picture, "time", System.currentTimeMillis() / 1000));
        return map("stat", 0);
    }

    /** The ten messages before the given one (older), or all those after it (newer: none if it names none). */
    private Object conversation(Call call, boolean older) {
        List<Map<String, Object>> messages = feedback(call);
        String col = older ? call.param("col") : call.param("rowkey");
        int at = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).get("col").equals(col)) {
                at = i;
            }
        }
        List<Map<String, Object>> data;
        if (older) {
            data = messages.subList(Math.max(0, at - 10), at);
        } else {
            data = messages.subList(Math.min(at + 1, messages.size()), messages.size());
        }
        return map("stat", "1", "data", new ArrayList<>(data));
    }

    /** Keeps the urls as favourites of the kind (video, or a kind of news) once each; the reply names the last one's column. */
    private Object addFavourites(UserAccount user, String kind, String... urls) {
        if (user == null) {
            return map("dataStatus", 0);
        }
        String column = "";
        for (String url : urls) {
            for (Map.Entry<String, Map<String, Object>> kept : user.favourites.entrySet()) {
                if (kept.getValue().get("url").equals(url)) {
                    column = kept.getKey();
                }
            }
            if (!url.isEmpty() && column.isEmpty()) {
                // the app reads a column as Long.MAX_VALUE less the time it was kept (FavoritesDao), the time in seconds
                long now = System.currentTimeMillis() + ++favouriteCount;
                column = String.valueOf(Long.MAX_VALUE - now);
                user.favourites.put(column, map("url", url, "kind", kind, "time", now / 1000));
            }
        }
        return map("dataStatus", 1, "column", column);
    }

    /** The favourites a signed-out user kept on the phone: [{type: news|video, urlList: [...]}]. */
    private Object importFavourites(UserAccount user, String json) {
        for (JsonElement each : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject group = each.getAsJsonObject();
            List<String> urls = new ArrayList<>();
            for (JsonElement url : group.getAsJsonArray("urlList")) {
                urls.add(url.getAsString());
            }
            Object added = addFavourites(user, group.get("type").getAsString(), urls.toArray(new String[0]));
            if (user == null) {
                return added;
            }
        }
        return map("dataStatus", 1);
    }

    private Object deleteFavourites(UserAccount user, String columns) {
        if (user == null) {
            return map("dataStatus", 0);
        }
        for (String column : columns.split("\\|")) {
            user.favourites.remove(column);
        }
        return map("dataStatus", 1);
    }

    /** A page of the user's favourites, newest first: type 3 the videos, 1 the rest; column is the last one of the page before. */
    private Object favourites(UserAccount user, String type, String after, String num) {
        if (user == null) {
            return map("dataStatus", 0);
        }
        List<String> columns = new ArrayList<>(user.favourites.keySet());
        Collections.reverse(columns);
        List<Object> data = new ArrayList<>();
        boolean started = after.isEmpty();
        for (String column : columns) {
            Map<String, Object> kept = user.favourites.get(column);
            boolean video = "video".equals(kept.get("kind"));
            if (started && video == "3".equals(type) && data.size() < Integer.parseInt(num.isEmpty() ? "20" : num)) {
                JsonObject news = NewsArea.running.entityAt((String) kept.get("url"));
                data.add(map("column", column, "favoritestime", kept.get("time"),
                        "news", news != null ? news : map("url", kept.get("url"), "videonews", video ? "1" : "0")));
            }
            started |= column.equals(after);
        }
        return map("dataStatus", 1, "data", data);
    }

    /** The news pushed to every device, the newest first, as data/user/pushes.json has them (hours before the server started). */
    private Object pushes() {
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> data = new ArrayList<>();
        for (JsonElement each : StandInServer.data("user/pushes.json").getAsJsonObject().getAsJsonArray("pushes")) {
            JsonObject push = each.getAsJsonObject();
            String date = minutes.format(new Date(started - push.get("hoursAgo").getAsLong() * 3600 * 1000));
            data.add(map("url", push.get("url").getAsString(), "topic", push.get("topic").getAsString(),
                    "source", push.get("source").getAsString(), "type", push.get("type").getAsString(),
                    "date", date, "pushdate", date, "rowkey", push.get("url").getAsString(), "videonews", "0",
                    "preload", "0"));
        }
        return map("data", data);
    }

    /** 1002 when the version sent is older than the latest of data/user/version.json, 1001 when older than the oldest supported, else 0. */
    private Object update(String version) {
        JsonObject latest = StandInServer.data("user/version.json").getAsJsonObject();
        int code = compareVersions(version, latest.get("oldestSupported").getAsString()) < 0 ? 1001
                : compareVersions(version, latest.get("latest").getAsString()) < 0 ? 1002 : 0;
        if (code == 0) {
            return map("code", 0);
        }
        return map("code", code, "data", map("versionName", latest.get("versionName").getAsString(),
                "title", latest.get("title").getAsString(), "description", latest.get("description").getAsString(),
                "downloadUrl", latest.get("downloadUrl").getAsString()));
    }

    /** Compares dotted versions part by part, as numbers where they are numbers. */
    static int compareVersions(String one, String other) {
        String[] ones = one.split("\\.");
        String[] others = other.split("\\.");
        for (int i = 0; i < Math.max(ones.length, others.length); i++) {
            String a = i < ones.length ? ones[i] : "0";
            String b = i < others.length ? others[i] : "0";
            int compared = a.matches("\\d+") && b.matches("\\d+")
                    ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
            if (compared != 0) {
                return compared;
            }
        }
        return 0;
    }

    /** A file of a folder of data/user: an activity's picture (img), the update's package (download). */
    private Object file(String folder, String name, String type) throws IOException {
        File file = new File(StandInServer.DATA, folder + name);
        if (name.contains("/") || !file.isFile()) {
            return null;
        }
        return new MockResponse().setHeader("Content-Type", type)
                .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
    }

    /** The activities of data/user/activities.json, for the pop-up at start. */
    private Object activities() {
        List<Object> data = new ArrayList<>();
        for (JsonElement each : StandInServer.data("user/activities.json").getAsJsonObject().getAsJsonArray("activities")) {
            JsonObject activity = each.getAsJsonObject();
            data.add(map("id", activity.get("id").getAsString(), "img", activity.get("img").getAsString(),
                    "url", activity.get("url").getAsString()));
        }
        return map("data", data);
    }

    /** The system notices of data/user/activities.json (hours before the server started), for the message centre. */
    private Object notices() {
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<Object> list = new ArrayList<>();
        for (JsonElement each : StandInServer.data("user/activities.json").getAsJsonObject().getAsJsonArray("notices")) {
            JsonObject notice = each.getAsJsonObject();
            String url = notice.get("url").getAsString();
            list.add(map("id", notice.get("id").getAsString(), "title", notice.get("title").getAsString(),
                    "content", notice.get("content").getAsString(), "url", url, "show_detail", url.isEmpty() ? 0 : 1,
                    "show_time", minutes.format(new Date(started - notice.get("hoursAgo").getAsLong() * 3600 * 1000))));
        }
        return map("status", true, "msg_list", list);
    }

    /** The older register: a phone with its code, password (as sent), nickname and sex; stat 0, or 1 for a known phone, 4 for a wrong code. */
    private Object register(Call call) {
        String phone = call.param("accountname");
        if (byPhone.containsKey(phone)) {
            return map("stat", 1, "msg", "The phone is registered already");
        }
        if (checkCode(phone, call.param("code")) != 0) {
            return map("stat", 4, "msg", "Wrong code");
        }
        codes.remove(phone);
        UserAccount user = newUser(phone);
        user.password = call.param("password");
        user.nickname = call.param("nickname").isEmpty() ? phone : call.param("nickname");
        user.sex = call.param("sex");
        return map("stat", 0, "msg", "Registered");
    }

    /** The older reset: stat 0, or 4 for a wrong code or an unknown phone. */
    private Object resetPassword(String phone, String code, String password) {
        Map<?, ?> reset = (Map<?, ?>) updatePassword(phone, code, password);
        return map("stat", reset.get("code").equals(0) ? 0 : 4, "msg", reset.get("msg"));
    }

    private UserAccount newUser(String phone) {
        UserAccount user = new UserAccount();
        user.accid = "" + nextAccid++;
        user.phone = phone;
        user.nickname = phone;
        byAccid.put(user.accid, user);
        byPhone.put(phone, user);
        return user;
    }

    private Object loggedIn(UserAccount user) {
        user.logins++;
        user.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> info = map("accid", user.accid, "loginname", user.phone, "nickname", user.nickname,
                "figureurl", user.figureurl, "sex", user.sex, "othertype", "1", "usertype", "1",
                "logincnt", "" + user.logins, "email", "", "binddate", "" + user.registered / 1000,
                "bonus", "" + user.coins);
        List<Object> userinfo = new ArrayList<>();
        userinfo.add(info);
        return map("code", 0, "msg", "ok", "data", map("auto_login_token", user.token, "userinfo", userinfo));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
