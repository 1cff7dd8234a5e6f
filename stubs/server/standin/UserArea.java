/*
 * Part of the stand-in server (see StandInServer): the user APIs: account, Mine tab, messages,
 * favourites and history sync, feedback, updates, task centre, coins, income, invites, tips.
 * The account service is a sign-in stand-in kept in memory: a code asked for a phone is written to
 * the server's log (there is no SMS gateway here) and signs that phone in; a new phone makes a new
 * user. Passwords are kept and compared as the app sends them (hashed by the app). The users known
 * at start come from data/user/users.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

final class UserArea implements StandInServer.Area {

    /** How long a code sent by SMS signs in, and how long before another may be sent. */
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final long CODE_GAP = 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, UserAccount> byAccid = new LinkedHashMap<>();
    private final Map<String, UserAccount> byPhone = new LinkedHashMap<>();
    /** The codes sent, by phone: {code, time sent}. */
    private final Map<String, Object[]> codes = new LinkedHashMap<>();
    private long nextAccid;
    private String key;

    UserArea() {
        JsonObject users = StandInServer.data("user/users.json").getAsJsonObject();
        nextAccid = users.get("firstAccid").getAsLong();
        for (JsonElement each : users.getAsJsonArray("users")) {
            JsonObject known = each.getAsJsonObject();
            UserAccount user = newUser(known.get("phone").getAsString());
            user.nickname = known.get("nickname").getAsString();
            user.sex = known.get("sex").getAsString();
            user.inviteCode = known.get("inviteCode").getAsString();
        }
    }

    @Override
    public synchronized MockResponse answer(Call call) throws Exception {
        StandInServer.log("REQ " + call.method() + " " + call.path() + " " + call.params());
        Object reply = reply(call);
        if (reply == null) {
            return null;
        }
        return reply instanceof MockResponse ? (MockResponse) reply : Call.json(reply);
    }

    private Object reply(Call call) throws Exception {
        switch (call.path()) {
            case "/getkey/key":
                return key();
            case "/globaluc/sendmessage":
                return sendCode(call.param("phoneNumber"));
            case "/globaluc/loginwithmessage":
                return loginWithCode(call.param("mobile_num"), call.param("sms_code"));
            default:
                return null;
        }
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

    private UserAccount newUser(String phone) {
        UserAccount user = new UserAccount();
        user.accid = "" + nextAccid++;
        user.phone = phone;
        user.nickname = phone;
        user.inviteCode = user.accid;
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
