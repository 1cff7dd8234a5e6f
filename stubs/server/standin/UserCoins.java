/*
 * Part of the stand-in server (see StandInServer): the user area's task centre, coins and money,
 * kept in memory for the run: daily sign-in (the week's days and their coins), tasks finished
 * through the taskfinish endpoints (credited as data/user/tasks.json says, each up to its number of
 * times), the coin tree, the coin and money logs, withdrawal requests (kept pending: no payment is
 * made), invite codes, and tips paid through a payment stand-in that answers "unpaid" (only a
 * test's own call, pay(), marks an order paid). The withdrawal page stands in for the web page of
 * the withdrawal service, the invite page for the page that a reminder's or wake-up's link opens.
 * The users' rankings (shares, reads, coins earned) are counted from the coin logs.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class UserCoins {

    /** The tips paid through the payment stand-in, by order number; set only by a test's call. */
    private static final Map<String, Map<String, Object>> ORDERS = new LinkedHashMap<>();
    private static int orderCount;

    private final JsonObject rules = StandInServer.data("user/tasks.json").getAsJsonObject();
    private final Map<String, UserAccount> users;
    /** The day each user last woke the invited friends, by accid. */
    private final Map<String, String> wakeDays = new LinkedHashMap<>();

    UserCoins(Map<String, UserAccount> users) {
        this.users = users;
    }

    /** A test's own call: the payment stand-in marks the order paid, as a paid order would be. */
    public static synchronized void pay(String order) {
        Map<String, Object> tip = ORDERS.get(order);
        if (tip != null) {
            tip.put("paid", true);
        }
    }

    static String today() {
        return day(System.currentTimeMillis());
    }

    private static String yesterday() {
        return day(System.currentTimeMillis() - 24L * 3600 * 1000);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---- sign-in: the week's seven days, their coins, once a day

    /** Days signed in a row, up to today (if signed today) or yesterday. */
    private int streak(UserAccount user, boolean withToday) {
        return streak(user, System.currentTimeMillis() - (withToday ? 0 : 24L * 3600 * 1000));
    }

    /** Days signed in a row, up to the given time's day. */
    private int streak(UserAccount user, long time) {
        long day = 24L * 3600 * 1000;
        int streak = 0;
        while (user.signDays.contains(day(time))) {
            streak++;
            time -= day;
        }
        return streak;
    }

    private int weekCoins(int index) {
        return rules.getAsJsonArray("signWeek").get(index % 7).getAsInt();
    }

    Object signInfo(UserAccount user) {
        boolean signed = user != null && user.signDays.contains(today());
        int streak = user == null ? 0 : streak(user, signed);
        int today = signed ? (streak - 1) % 7 : streak % 7;
        List<Object> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String type = i < today ? "0" : i > today ? "3" : signed ? "1" : "2";
            week.add(UserArea.map("day", "" + (i + 1), "bonus", "" + weekCoins(i), "sign_type", type));
        }
        String rule = Base64.getEncoder().encodeToString(rules.get("signRule").getAsString().getBytes(StandardCharsets.UTF_8));
        return UserArea.map("this_week", week, "today_signed", signed ? "1" : "0",
                "today_bonus", "" + weekCoins(today), "tomorrow_bonus", "" + weekCoins(today + 1),
                "last_sign_day", streak, "bonus", user == null ? "0" : "" + user.coins,
                "html_base64ed", rule, "timestamp", System.currentTimeMillis());
    }

    Object signIn(UserAccount user) {
        if (user == null || user.signDays.contains(today())) {
            return UserArea.map("status", false);
        }
        int index = streak(user, false) % 7;
        user.signDays.add(today());
        user.credit(weekCoins(index), 0, "sign", "Daily sign-in, day " + (index + 1));
        return UserArea.map("status", true, "tomorrow_bonus", "" + weekCoins(index + 1));
    }

    /**
     * The month view of the sign-in that the main screen reads after a sign-in: each day of the
     * month with the day of the week's round it was signed as (0: not signed) and its coins.
     */
    Object monthSignInfo(UserAccount user) {
        if (user == null) {
            return UserArea.map("status", false);
        }
        boolean signed = user.signDays.contains(today());
        int streak = streak(user, signed);
        int round = rules.getAsJsonArray("signWeek").size();
        List<Object> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = day(calendar.getTimeInMillis());
        String last = first;
        for (int month = calendar.get(Calendar.MONTH); calendar.get(Calendar.MONTH) == month; calendar.add(Calendar.DAY_OF_MONTH, 1)) {
            last = day(calendar.getTimeInMillis());
            int inRound = user.signDays.contains(last) ? (streak(user, calendar.getTimeInMillis()) - 1) % round + 1 : 0;
            days.add(UserArea.map("accid", user.accid, "sign_date", last, "days", inRound,
                    "get_bonus", inRound == 0 ? 0 : weekCoins(inRound - 1), "is_today", last.equals(today()) ? 1 : 0));
        }
        return UserArea.map("status", true, "today_signed", signed, "last_sign_day", streak == 0 ? 0 : (streak - 1) % round + 1,
                "round_num", round, "this_month_first_day", first, "this_month_last_day", last, "data", days,
                "today", today(), "today_get_bonus", weekCoins(signed ? streak - 1 : streak),
                "tomorrow_get_bonus", weekCoins(signed ? streak : streak + 1),
                "timestamp", System.currentTimeMillis() / 1000, "accid", user.accid);
    }

    // ---- tasks

    private List<JsonObject> tasks() {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement each : rules.getAsJsonArray("tasks")) {
            tasks.add(each.getAsJsonObject());
        }
        return tasks;
    }

    private static String doneKey(JsonObject task) {
        return task.get("id").getAsString() + (task.get("daily").getAsBoolean() ? "@" + today() : "");
    }

    private static int done(UserAccount user, JsonObject task) {
        Integer done = user == null ? null : user.tasksDone.get(doneKey(task));
        return done == null ? 0 : done;
    }

    private static String reward(JsonObject task) {
        int coins = task.get("coins").getAsInt();
        return coins > 0 ? "+" + coins + " coins" : "+" + yuan(task.get("cents").getAsLong()) + " yuan";
    }

    Object taskList(UserAccount user) {
        List<Object> newTasks = new ArrayList<>();
        List<Object> daily = new ArrayList<>();
        for (JsonObject task : tasks()) {
            int times = task.get("times").getAsInt();
            int done = done(user, task);
            Map<String, Object> row = UserArea.map("id", task.get("id").getAsInt(), "name", task.get("name").getAsString(),
                    "descript", reward(task), "rule", task.get("rule").getAsString(), "develop", "1", "is_open", "1",
                    "is_finished", done >= times ? 1 : 0, "show_finish", "1", "finished_nums", done + "/" + times,
                    "profit", task.get("coins").getAsInt() > 0 ? "" + task.get("coins").getAsInt() : yuan(task.get("cents").getAsLong()),
                    "profit_type", task.get("coins").getAsInt() > 0 ? "coin" : "hongbao",
                    "task_type", task.get("daily").getAsBoolean() ? "daily" : "new", "num", "" + times);
            ("new".equals(task.get("section").getAsString()) ? newTasks : daily).add(row);
        }
        JsonObject withdraw = rules.getAsJsonObject("withdraw");
        return UserArea.map("status", true, "info", "ok", "data", UserArea.map("newuser_task", newTasks, "daily_task", daily,
                "cash_num", withdraw.get("minimum").getAsString(), "change_num", user == null ? "0" : yuan(user.money),
                "slogan", withdraw.get("slogan").getAsString(),
                "yaoqianshu", UserArea.map("remaining_time", "" + treeSeconds(user))));
    }

    /** The task that the path finishes, or null. */
    private JsonObject taskFinishedBy(String path) {
        for (JsonObject task : tasks()) {
            if (path.equals(task.get("finish").getAsString())) {
                return task;
            }
        }
        return null;
    }

    /** Credits the task once more if its times allow; null when they don't. */
    private String credit(UserAccount user, JsonObject task) {
        int done = done(user, task);
        int times = task.get("times").getAsInt();
        if (user == null || done >= times) {
            return null;
        }
        user.tasksDone.put(doneKey(task), done + 1);
        user.credit(task.get("coins").getAsInt(), task.get("cents").getAsLong(),
                task.has("kind") ? task.get("kind").getAsString() : "task", task.get("name").getAsString());
        return "(" + (done + 1) + "/" + times + ")";
    }

    boolean finishes(String path) {
        return taskFinishedBy(path) != null;
    }

    /** A taskfinish endpoint: err_code 0 credited, 1 done as often as it may be, 2 not signed in. */
    Object finish(UserAccount user, String path) {
        JsonObject task = taskFinishedBy(path);
        if (user == null) {
            return UserArea.map("status", false, "err_code", "2");
        }
        String step = credit(user, task);
        StandInServer.log("task " + (step == null ? "refused" : "credited") + " " + task.get("id").getAsString() + " "
                + (step == null ? "" : step) + " for " + user.accid);
        if (step == null) {
            return UserArea.map("status", false, "err_code", "1");
        }
        int coins = task.get("coins").getAsInt();
        return UserArea.map("status", true, "err_code", "0", "step", step, "show_step", "1",
                "bonus", coins > 0 ? "" + coins : yuan(task.get("cents").getAsLong()));
    }

    /** The bind-phone task: a phone account has its phone bound; the reply names the money it brought. */
    Object bindPhone(UserAccount user) {
        JsonObject task = taskFinishedBy("/taskfinishnew/bind_mobile_s");
        String step = user == null ? null : credit(user, task);
        return UserArea.map("money", step == null ? "" : yuan(task.get("cents").getAsLong()));
    }

    // ---- the coin tree

    private long treeSeconds(UserAccount user) {
        return user == null ? 0 : Math.max(0, (user.treeRipe - System.currentTimeMillis()) / 1000);
    }

    /** The global config: the ad switches (data/ads/ads.json) and the coin tree (data/user/tasks.json). */
    Object config() {
        JsonObject tree = rules.getAsJsonObject("tree");
        JsonObject config = StandInServer.data("ads/ads.json").getAsJsonObject().getAsJsonObject("switches");
        config.addProperty("bonus_tree", Call.GSON.toJson(UserArea.map("is_open", tree.get("open").getAsBoolean(),
                "once_time", tree.get("onceSeconds").getAsString(), "share_bonus", tree.get("shareCoins").getAsString())));
        return config;
    }

    /** Harvests a ripe tree: code 0 with the coins, 2 when not ripe yet. */
    Object harvest(UserAccount user) {
        JsonObject tree = rules.getAsJsonObject("tree");
        if (user == null) {
            return UserArea.map("code", "1");
        }
        if (treeSeconds(user) > 0) {
            return UserArea.map("code", "2");
        }
        user.treeRipe = System.currentTimeMillis() + tree.get("onceSeconds").getAsLong() * 1000;
        user.treeShared = false;
        user.credit(tree.get("coins").getAsInt(), 0, "tree", "Coin tree harvest");
        return UserArea.map("code", "0", "data", UserArea.map("addbonus", tree.get("coins").getAsString(),
                "share_bonus", tree.get("shareCoins").getAsString()));
    }

    /** Sharing after a harvest adds the share coins once. */
    Object shareTree(UserAccount user) {
        JsonObject tree = rules.getAsJsonObject("tree");
        if (user == null || user.treeRipe == 0 || user.treeShared) {
            return UserArea.map("code", "2");
        }
        user.treeShared = true;
        user.credit(tree.get("shareCoins").getAsInt(), 0, "share", "Coin tree shared");
        return UserArea.map("code", "0", "data", UserArea.map("addbonus", tree.get("shareCoins").getAsString()));
    }

    // ---- income, balance and logs

    Object balance(UserAccount user) {
        if (user == null) {
            return UserArea.map("stat", 1);
        }
        long earned = 0;
        for (Map<String, Object> entry : user.log) {
            earned += Math.max(0, (Long) entry.get("cents"));
        }
        return UserArea.map("stat", 0, "money", yuan(user.money), "bonus", "" + user.coins, "yesterdaybonus", "0",
                "historytotalmoney", yuan(earned));
    }

    /** The coin log (money false) or money log (true), newest first, with the totals by kind. */
    Object log(UserAccount user, boolean money) {
        if (user == null) {
            return UserArea.map("stat", 1);
        }
        List<Object> data = new ArrayList<>();
        Map<String, Long> byKind = new LinkedHashMap<>();
        long sum = 0;
        for (Map<String, Object> entry : user.log) {
            long amount = money ? (Long) entry.get("cents") : ((Integer) entry.get("coins")).longValue();
            if (amount == 0) {
                continue;
            }
            String text = (String) entry.get("text");
            data.add(UserArea.map("type", amount < 0 ? 0 : 1, money ? "money" : "bonus",
                    money ? yuan(Math.abs(amount)) : "" + Math.abs(amount),
                    "cretetime", (Long) entry.get("time") / 1000, "info2", text));
            sum += amount;
            Long kind = byKind.get(text);
            byKind.put(text, (kind == null ? 0 : kind) + amount);
        }
        List<Object> onedata = new ArrayList<>();
        for (Map.Entry<String, Long> kind : byKind.entrySet()) {
            onedata.add(UserArea.map("info", kind.getKey(), money ? "money" : "bonus",
                    money ? yuan(kind.getValue()) : "" + kind.getValue()));
        }
        return money ? UserArea.map("stat", 0, "sumMoney", yuan(sum), "data", data, "onedata", onedata)
                : UserArea.map("stat", 0, "sumBonus", "" + sum, "data", data, "onedata", onedata,
                "ratio", rules.get("coinRatio").getAsString());
    }

    // ---- the users' rankings

    /**
     * The users' rankings from their coin logs: the shares and reads that brought coins (counted) and
     * the coins earned (top_type 1, 2, 3), yesterday, this week and in all (cycle_type 1, 2, 3), most first.
     */
    Object topList() {
        String[] tops = {"share", "read", "income"};
        String[] cycles = {"yestoday", "week", "all"};
        int shown = rules.get("topListShown").getAsInt();
        Map<String, Object> data = new LinkedHashMap<>();
        for (int top = 0; top < tops.length; top++) {
            for (int cycle = 0; cycle < cycles.length; cycle++) {
                data.put(tops[top] + "_" + cycles[cycle], ranking(tops[top], top + 1, cycle + 1, shown));
            }
        }
        return UserArea.map("status", true, "show_num", shown, "data", data);
    }

    private List<Object> ranking(String top, int topType, int cycleType, int shown) {
        Calendar week = Calendar.getInstance();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        String weekStart = day(week.getTimeInMillis());
        String yesterday = yesterday();
        final Map<UserAccount, Long> amounts = new LinkedHashMap<>();
        for (UserAccount user : users.values()) {
            long amount = 0;
            for (Map<String, Object> entry : user.log) {
                // what the data earned on past days keeps its day relative to the day asked for
                String day = entry.containsKey("daysAgo") ? day(System.currentTimeMillis() - (Long) entry.get("daysAgo") * 24 * 3600 * 1000)
                        : day((Long) entry.get("time"));
                int coins = (Integer) entry.get("coins");
                if (cycleType == 3 || (cycleType == 1 ? day.equals(yesterday) : day.compareTo(weekStart) >= 0)) {
                    amount += "income".equals(top) ? Math.max(0, coins) : top.equals(entry.get("kind")) ? 1 : 0;
                }
            }
            if (amount > 0) {
                amounts.put(user, amount);
            }
        }
        List<UserAccount> ranked = new ArrayList<>(amounts.keySet());
        Collections.sort(ranked, new Comparator<UserAccount>() {
            @Override
            public int compare(UserAccount one, UserAccount other) {
                return Long.compare(amounts.get(other), amounts.get(one));
            }
        });
        List<Object> rows = new ArrayList<>();
        for (UserAccount user : ranked.subList(0, Math.min(shown, ranked.size()))) {
            rows.add(UserArea.map("username", user.nickname, "userface", user.figureurl,
                    "userbonus", "" + amounts.get(user), "top_type", topType, "cycle_type", cycleType));
        }
        return rows;
    }

    /** The recent withdrawal requests of everyone, for the task centre's marquee. */
    Object withdrawalNews() {
        List<Object> data = new ArrayList<>();
        for (UserAccount user : users.values()) {
            for (Map<String, Object> request : user.withdrawals) {
                data.add(user.phone.substring(0, 3) + "****" + user.phone.substring(7) + " asked to withdraw "
                        + yuan((Long) request.get("cents")) + " yuan");
            }
        }
        return UserArea.map("status", "ok", "data", data);
    }

    // ---- withdrawals: the web pages of the withdrawal service

    /** The page that the app's withdrawal entry opens (autologin, then rurl=/withdraw/index). */
    MockResponse withdrawPage(UserAccount user, String notice) {
        if (user == null) {
            return html("<p>Please sign in first.</p>");
        }
        StringBuilder page = new StringBuilder("<h3>Withdraw</h3><p id=\"balance\">Balance: " + yuan(user.money) + " yuan</p>");
        if (notice != null) {
            page.append("<p id=\"notice\">").append(notice).append("</p>");
        }
        page.append("<form method=\"post\" action=\"/withdraw/apply\"><input type=\"hidden\" name=\"uid\" value=\"")
                .append(user.accid).append("\"><input name=\"amount\" value=\"")
                .append(rules.getAsJsonObject("withdraw").get("minimum").getAsString())
                .append("\"><input name=\"account\" value=\"\"><button type=\"submit\">Withdraw</button></form><ul>");
        for (Map<String, Object> request : user.withdrawals) {
            page.append("<li>").append(yuan((Long) request.get("cents"))).append(" yuan to ")
                    .append(request.get("account")).append(": ").append(request.get("status")).append("</li>");
        }
        return html(page.append("</ul>").toString());
    }

    /** A withdrawal request: the amount leaves the balance and waits, pending (no payment is made). */
    MockResponse withdraw(UserAccount user, String amount, String account) {
        long cents;
        try {
            cents = Math.round(Double.parseDouble(amount) * 100);
        } catch (NumberFormatException e) {
            cents = 0;
        }
        long minimum = Math.round(rules.getAsJsonObject("withdraw").get("minimum").getAsDouble() * 100);
        if (user == null || account.trim().isEmpty()) {
            return withdrawPage(user, "Enter the account to pay to.");
        }
        if (cents < minimum || cents > user.money) {
            return withdrawPage(user, "Withdrawals are from " + yuan(minimum) + " yuan up to the balance.");
        }
        user.withdrawals.add(UserArea.map("cents", cents, "account", account.trim(), "status", "pending",
                "time", System.currentTimeMillis()));
        user.credit(0, -cents, "withdraw", "Withdrawal (pending)");
        return withdrawPage(user, "Your request is pending.");
    }

    // ---- invites: a user's code is the accid written with the app's invite letters

    private static final String INVITE_LETTERS = "HBA3FG6PX9";
    private static final String HOST = "https://localhost:" + StandInServer.PORT;

    private UserAccount byCode(String code) {
        StringBuilder accid = new StringBuilder();
        for (char c : code.trim().toUpperCase().toCharArray()) {
            int digit = Character.isDigit(c) ? c - '0' : INVITE_LETTERS.indexOf(c);
            if (digit < 0) {
                return null;
            }
            accid.append(digit);
        }
        return users.get(accid.toString());
    }

    /** The users who typed the user's code, in the order they did. */
    private List<UserAccount> apprenticesOf(UserAccount user) {
        List<UserAccount> apprentices = new ArrayList<>();
        for (UserAccount other : users.values()) {
            if (user != null && user.accid.equals(other.master)) {
                apprentices.add(other);
            }
        }
        return apprentices;
    }

    /** The page (counted from 0) of the given size, 20 when not given. */
    private static <T> List<T> page(List<T> all, String index, String size) {
        int count = size.matches("\\d+") ? Integer.parseInt(size) : 20;
        int from = (index.matches("\\d+") ? Integer.parseInt(index) : 0) * count;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
    }

    private static <T> List<T> pageFrom1(List<T> all, String number, String size) {
        return page(all, number.matches("\\d+") ? "" + (Integer.parseInt(number) - 1) : "0", size);
    }

    private String inviteRule() {
        return Base64.getEncoder().encodeToString(rules.getAsJsonObject("invite").get("rule").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    Object canTypeCode(UserAccount user) {
        JsonObject invite = rules.getAsJsonObject("invite");
        return UserArea.map("status", user != null && user.master == null,
                "sender_money", yuan(invite.get("inviterCents").getAsLong()),
                "geter_money", yuan(invite.get("inviteeCents").getAsLong()), "apprentice_num", "" + apprenticesOf(user).size(),
                "html_base64ed", inviteRule());
    }

    /**
     * A page of the friends the user invited, each with the money they brought, those who have not
     * signed in yet (isreg 100: the app offers to remind them) first; the first page
     * also names the user's own inviter, the money brought by invites (in all, today, yesterday)
     * and the texts and links of the messages that remind and wake friends.
     */
    Object apprentices(UserAccount user, String index, String size) {
        if (user == null) {
            return UserArea.map("status", "false");
        }
        JsonObject invite = rules.getAsJsonObject("invite");
        List<UserAccount> waiting = new ArrayList<>();
        List<UserAccount> signedIn = new ArrayList<>();
        for (UserAccount apprentice : apprenticesOf(user)) {
            (neverSignedIn(apprentice) ? waiting : signedIn).add(apprentice);
        }
        waiting.addAll(signedIn);
        List<Object> tuerlist = new ArrayList<>();
        for (UserAccount apprentice : page(waiting, index, size)) {
            tuerlist.add(UserArea.map("inviteaccid", apprentice.accid, "nickname", apprentice.nickname,
                    "headpic", apprentice.figureurl, "mobile", apprentice.phone,
                    "bonus", yuan(invite.get("inviterCents").getAsLong()), "isreg", neverSignedIn(apprentice) ? "100" : null));
        }
        List<Object> master = new ArrayList<>();
        UserAccount inviter = user.master == null ? null : users.get(user.master);
        if (inviter != null) {
            master.add(UserArea.map("accid", inviter.accid, "nickname", inviter.nickname, "headpic", inviter.figureurl));
        }
        long all = 0;
        long today = 0;
        long yesterday = 0;
        for (Map<String, Object> entry : user.log) {
            if ("invite".equals(entry.get("kind"))) {
                long cents = (Long) entry.get("cents");
                String day = day((Long) entry.get("time"));
                all += cents;
                today += day.equals(today()) ? cents : 0;
                yesterday += day.equals(yesterday()) ? cents : 0;
            }
        }
        return UserArea.map("status", "true", "data", UserArea.map("tuerlist", tuerlist, "master", master,
                "history", yuan(all), "today", yuan(today), "yestoday", yuan(yesterday),
                "app_nums", "" + apprenticesOf(user).size(), "html_base64ed", inviteRule(),
                "urge_sms", UserArea.map("msg", invite.get("urgeSms"), "url", HOST + "/invite/urge.html?from=" + user.accid),
                "wakeup_sms", UserArea.map("msg", invite.get("wakeSms"), "url", HOST + "/invite/wakeup.html?from=" + user.accid)));
    }

    /** A user who has not signed in since the run began and earned nothing before it. */
    private static boolean neverSignedIn(UserAccount user) {
        return user.logins == 0 && user.log.isEmpty();
    }

    /** The page that a reminder's or wake-up's link opens: the inviter's message and the app's download. */
    MockResponse invitePage(UserAccount inviter, boolean wake) {
        if (inviter == null) {
            return html("<p>This invitation has ended.</p>");
        }
        return html("<h3>" + inviter.nickname + " invites you</h3><p>"
                + rules.getAsJsonObject("invite").getAsJsonArray(wake ? "wakeSms" : "urgeSms").get(0).getAsString()
                + "</p><a href=\"" + HOST + "/download/yangtse-news-101.apk\">Get the app</a>");
    }

    /** A page of the invited friends to wake, with the coins that waking one brings. */
    Object apprenticesToWake(UserAccount user, String index) {
        List<Object> data = new ArrayList<>();
        for (UserAccount apprentice : page(apprenticesOf(user), index, "")) {
            data.add(UserArea.map("accid", apprentice.accid, "nickname", apprentice.nickname,
                    "headpic", apprentice.figureurl, "mobile", apprentice.phone,
                    "bonus", rules.getAsJsonObject("wake").get("coins").getAsString(), "tag", "100"));
        }
        return UserArea.map("data", data);
    }

    /** A page (counted from 1) of the invited friends to wake, as the contacts screen lists them, with their number. */
    Object friendsToWake(UserAccount user, String number, String size) {
        List<UserAccount> friends = apprenticesOf(user);
        List<Object> data = new ArrayList<>();
        for (UserAccount friend : pageFrom1(friends, number, size)) {
            data.add(UserArea.map("nickname", friend.nickname, "headPic", friend.figureurl, "phonenumber", friend.phone));
        }
        return UserArea.map("keystatus", 1, "count", friends.size(), "data", data);
    }

    /** Whether the user may wake the invited friends now: once a day ("1"; "0" once done). */
    Object wakeFlag(UserAccount user) {
        boolean may = user != null && !today().equals(wakeDays.get(user.accid));
        return UserArea.map("keystatus", 10, "data", UserArea.map("hxflag", may ? "1" : "0"));
    }

    /** Sends the invited friends (or the one named) a reminder, once a day: status 1 when sent. */
    Object wake(UserAccount user, String friend) {
        List<UserAccount> friends = apprenticesOf(user);
        if (friends.isEmpty() || (friend.isEmpty() && today().equals(wakeDays.get(user.accid)))) {
            return UserArea.map("status", 0, "keystatus", 1);
        }
        if (friend.isEmpty()) {
            wakeDays.put(user.accid, today());
        }
        StandInServer.log("wake sent by " + user.accid + " to " + (friend.isEmpty() ? friends.size() + " friends" : friend));
        return UserArea.map("status", 1, "keystatus", 1);
    }

    /** The wake-friends task: the coins a woken friend brings, and its rule. */
    Object wakeConfig() {
        JsonObject wake = rules.getAsJsonObject("wake");
        return UserArea.map("one_friend_bonus", wake.get("coins").getAsString(), "mission_detail", UserArea.map(
                "lv1_title", wake.get("howTitle").getAsString(), "lv1_content", wake.get("how").getAsString(),
                "lv2_title", wake.get("rewardTitle").getAsString(), "lv2_content", wake.get("reward").getAsString(),
                "statement_text", ""));
    }

    /** From which pocket money (the withdrawal minimum, in yuan) the app tells the user to exchange it. */
    Object moneyNoticeConfig() {
        return UserArea.map("status", true, "config", UserArea.map("price_msg_limit",
                (int) rules.getAsJsonObject("withdraw").get("minimum").getAsDouble(), "time", today()));
    }

    /** The invite code typed: 1 no such code, 2 a code typed before, 3 the user's own; else both get their money. */
    Object typeCode(UserAccount user, String code) {
        UserAccount master = byCode(code);
        if (user == null || master == null) {
            return UserArea.map("status", false, "code", 1, "msg", "no such code");
        }
        if (user.master != null) {
            return UserArea.map("status", false, "code", 2, "msg", "a code was typed before");
        }
        if (master == user) {
            return UserArea.map("status", false, "code", 3, "msg", "your own code");
        }
        JsonObject invite = rules.getAsJsonObject("invite");
        user.master = master.accid;
        credit(user, taskFinishedBy("/invitefriends/type_master_code"));
        master.credit(0, invite.get("inviterCents").getAsLong(), "invite", "Invited " + user.nickname);
        for (JsonObject task : tasks()) {
            if (task.get("id").getAsInt() == 24) {
                credit(master, task);
            }
        }
        return UserArea.map("status", true, "code", 0, "msg", "ok", "money", yuan(invite.get("inviteeCents").getAsLong()));
    }

    /** Whether the user was invited (asked after each sign-in). */
    Object checkInvite(UserAccount user) {
        return UserArea.map("status", user != null && user.master != null, "code", 0);
    }

    // ---- tips, through the payment stand-in

    /** A tip order; the pay data is the order the payment service (here a stand-in that never pays) is asked to pay. */
    synchronized Object tip(UserAccount user, Call call) {
        if (user == null) {
            return UserArea.map("status", "false");
        }
        String order = "tip" + (10000 + ++orderCount);
        ORDERS.put(order, UserArea.map("accid", user.accid, "amount", call.param("pay_amount"),
                "title", call.param("title"), "url", call.param("url"), "author", call.param("author_name"),
                "authorId", call.param("author_id"),
                "time", System.currentTimeMillis(), "paid", false));
        return UserArea.map("status", "true", "pay_type", call.param("pay_type"),
                "data", "out_trade_no=" + order + "&total_amount=" + call.param("pay_amount") + "&subject=tip");
    }

    synchronized Object tipStatus(String order) {
        Map<String, Object> tip = ORDERS.get(order);
        return UserArea.map("status", tip != null && Boolean.TRUE.equals(tip.get("paid")) ? "success" : "unpaid");
    }

    /** The user's paid tips, newest first. */
    synchronized Map<String, Object> tips(UserAccount user) {
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> order : ORDERS.entrySet()) {
            Map<String, Object> tip = order.getValue();
            if (user != null && user.accid.equals(tip.get("accid")) && Boolean.TRUE.equals(tip.get("paid"))) {
                data.add(0, UserArea.map("orderid", order.getKey(), "paymoney", tip.get("amount"), "paystatus", "1",
                        "rewarddate", day((Long) tip.get("time")), "dfhname", tip.get("author"), "dfhid", tip.get("authorId"),
                        "isdy", "0", "title", tip.get("title"),
                        "url", tip.get("url"), "ts", (Long) tip.get("time") / 1000));
            }
        }
        return UserArea.map("status", 1, "keystatus", 1, "data", data);
    }

    /** A page (counted from 1) of the user's paid tips, as the personal centre's tip dynamics list them. */
    Object tipDynamics(UserAccount user, String number, String size) {
        Map<String, Object> tips = tips(user);
        tips.put("data", pageFrom1((List<Object>) tips.get("data"), number, size));
        return tips;
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><body>" + body + "</body></html>");
    }
}
