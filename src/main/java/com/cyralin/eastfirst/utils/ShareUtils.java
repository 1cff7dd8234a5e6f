/*
 * Two static values tie the methods together: shareFrom, which every from-taking method sets, and
 * params, which prepareShare builds from shareFrom and the signed-in accid. The Activity forms of
 * share and shareWithPlatform rebuild params before sending. The WeChat-moments, QQ and Qzone
 * methods that take no from code reuse the last params and build new ones only when none exist.
 * Woken friends are kept as a string set in their own preferences file.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.config.UrlConfig;
import com.toutiao.yangtse.R;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * The invite share of the task center (the app and the user's invite page, to WeChat or QQ) and
 * the record of the friends woken up or urged from this device.
 * <p>
 * The Context forms of share/shareWithPlatform only note where the share starts (the "from"
 * code); the Activity forms send it.
 */
public class ShareUtils {

    private static final String WAKE_UP_PREFS = "wake_up_friends";
    private static final String KEY_WOKEN = "woken_accids";

    /**
     * Kept as text and parsed with StringUtils.safeParseInt only when params are built, so a
     * change takes effect at the next prepareShare.
     */
    private static String shareFrom = "";
    /**
     * The last built invite share, common to all callers in the process; it is replaced as a
     * whole, never edited.
     */
    private static ShareParams params;

    public static void setShareFrom(Context context, String from) {
        shareFrom = from;
    }

    public static void onEvent(Context context, String from) {
        setShareFrom(context, from);
    }

    public static void prepareShare(Context context, String from) {
        setShareFrom(context, from);
        prepareShare(context);
    }

    /**
     * Builds the invite share: the app's title and text, its icon, and the user's invite page.
     */
    public static void prepareShare(Context context) {
        String appName = context.getString(R.string.app_name);
        ShareParams p = new ShareParams();
        p.setTitle(context.getString(R.string.invite_share_title, appName));
        p.setText(context.getString(R.string.invite_share_des, appName));
        p.setImagePath(SystemUtils.getAppIconUrl(context));
        String accid = AccountManager.getInstance(context).getAccid2();
        // The accid goes through SystemUtils.encodeParam and is appended to INVITE_SHARE_URL, so
        // each signed-in user's share links to their own invite page.
        p.setUrl(UrlConfig.INVITE_SHARE_URL + SystemUtils.encodeParam(accid));
        p.setShareType(4);
        p.setFrom(StringUtils.safeParseInt(shareFrom));
        params = p;
    }

    private static ShareDispatcher dispatcher(Activity activity) {
        // Builds on demand so the reuse methods work before any prepareShare; the from code is
        // then whatever shareFrom last held.
        if (params == null) {
            prepareShare(activity);
        }
        return new ShareDispatcher(activity, params);
    }

    public static void share(Context context, String from) {
        setShareFrom(context, from);
    }

    /**
     * Sends the invite share to WeChat moments.
     */
    public static void share(Activity activity, String from) {
        // Rebuilds params first, so the accid and from code are current for this send.
        prepareShare(activity, from);
        dispatcher(activity).shareToWeChat(1);
    }

    public static void shareWithPlatform(Context context, String from) {
        setShareFrom(context, from);
    }

    /**
     * Sends the invite share to a WeChat friend.
     */
    public static void shareWithPlatform(Activity activity, String from) {
        prepareShare(activity, from);
        dispatcher(activity).shareToWeChat(0);
    }

    public static void shareToWeChat(Activity activity, String from) {
        shareWithPlatform(activity, from);
    }

    /**
     * Sends whatever params were last built, which may carry another screen's from code.
     */
    public static void shareToWeixinCircle(Activity activity) {
        dispatcher(activity).shareToWeChat(1);
    }

    public static void shareQq(Activity activity) {
        dispatcher(activity).shareToQq();
    }

    public static void shareQzone(Activity activity) {
        dispatcher(activity).shareToQzone();
    }

    /**
     * One of the texts the server gave under key (joined with separator), picked at random, or
     * defaultText when there is none.
     */
    public static String getShareText(String defaultText, String key, String separator) {
        String texts = NewsPreferences.getString(AppUtils.getContext(), key, "");
        // With no server texts the default is returned; otherwise one piece is picked uniformly.
        // The separator is a regular expression, so "A@#B@#C" split on "@#" gives A, B or C.
        if (TextUtils.isEmpty(texts)) {
            return defaultText;
        }
        String[] parts = texts.split(separator);
        return parts[new Random().nextInt(parts.length)];
    }

    /**
     * Opens the SMS app to the numbers (comma separated) with a wake-up text and its link.
     */
    public static void sendWakeUpSms(Activity activity, String numbers) {
        // The text is a server text under "WAKE_UP_SMS" or the invite description; the
        // "WAKE_UP_SMS_URL" link, when present, follows it after a space.
        String text = getShareText(activity.getString(R.string.invite_share_des,
                activity.getString(R.string.app_name)), "WAKE_UP_SMS", "@#");
        String url = NewsPreferences.getString(activity, "WAKE_UP_SMS_URL", "");
        // Commas become semicolons for the smsto recipient list, so "111,222" gives
        // "smsto:111;222".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.replace(",", ";")));
        intent.putExtra("sms_body", TextUtils.isEmpty(url) ? text : text + " " + url);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // no SMS app on this device
        }
    }

    // ---- friends woken up or urged from this device

    private static SharedPreferences wakeUpPrefs() {
        return AppUtils.getContext().getSharedPreferences(WAKE_UP_PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> wokenAccids() {
        // Copies the stored set, because the instance SharedPreferences returns must not be
        // modified and callers here add to it.
        return new HashSet<String>(wakeUpPrefs().getStringSet(KEY_WOKEN, new HashSet<String>()));
    }

    /**
     * Merges with what is stored and writes the whole set back with apply, so earlier accids are
     * kept and duplicates collapse.
     */
    public static void saveWakeUpAccids(String accids, Set<String> newAccids) {
        Set<String> all = wokenAccids();
        all.addAll(newAccids);
        wakeUpPrefs().edit().putStringSet(KEY_WOKEN, all).apply();
    }

    public static void recordWakeUpFriend(Context context, String accid) {
        if (!TextUtils.isEmpty(accid)) {
            Set<String> one = new HashSet<String>();
            one.add(accid);
            saveWakeUpAccids(accid, one);
        }
    }

    public static boolean isWakeUpSent(Context context, String accid) {
        // An empty or null accid never counts as sent.
        return !TextUtils.isEmpty(accid) && wokenAccids().contains(accid);
    }

    public static boolean checkInviteAccid(Context context, String accid) {
        return isWakeUpSent(context, accid);
    }
}
