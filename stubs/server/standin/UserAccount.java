/*
 * Part of the stand-in server (see StandInServer): one user of the account service, as the user
 * area keeps it for the run: the phone, the password as the app sent it (hashed by the app), the
 * profile, and the user's coins, money, tasks, sign-in days, invites, favourites and feedback.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserAccount {

    String accid;
    String phone;
    String password = "";
    String nickname;
    String figureurl = "";
    String sex = "0";
    String birthday = "";
    String token;
    /** The accid of the user whose invite code this one typed, or null. */
    String master;
    long registered = System.currentTimeMillis();
    int logins;

    int coins;
    /** Money in cents. */
    long money;
    /** Every change of coins or money: {time, kind, amount, text}. */
    final List<Map<String, Object>> log = new ArrayList<>();
    /** The withdrawal requests, kept pending. */
    final List<Map<String, Object>> withdrawals = new ArrayList<>();
    /** How often each task was done, by task id (once-only tasks) or by task id and day (daily ones). */
    final Map<String, Integer> tasksDone = new LinkedHashMap<>();
    /** When the coin tree is ripe again (0: ripe), and whether its last harvest was shared. */
    long treeRipe;
    boolean treeShared;
    /** The days signed in, as yyyy-MM-dd. */
    final Set<String> signDays = new LinkedHashSet<>();
    /** The favourites by their column (the server's key of a favourite). */
    final Map<String, Map<String, Object>> favourites = new LinkedHashMap<>();
    /** How many replies to and likes of the user's comments were seen (cleared) in the message centre. */
    int repliesSeen;
    int likesSeen;

    void credit(int coinsAdded, long cents, String kind, String text) {
        coins += coinsAdded;
        money += cents;
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("time", System.currentTimeMillis());
        entry.put("kind", kind);
        entry.put("coins", coinsAdded);
        entry.put("cents", cents);
        entry.put("text", text);
        log.add(0, entry);
    }
}
