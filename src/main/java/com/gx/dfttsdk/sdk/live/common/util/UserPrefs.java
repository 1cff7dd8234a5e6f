/*
 * Stores the signed-in user as separate entries in a private preferences file and rebuilds a User
 * from those entries. saveUser, loadUser and clearUser fall back to the SDK's context when none is
 * given, and without any context they do nothing or return null. getUser prefers the stored user
 * and otherwise builds one from the SDK config. The id and token getters all go through getUser.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.dfttsdk.live.core_framework.utils.PrefsUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

/**
 * 描述：用户信息偏好辅助类
 */
public class UserPrefs extends PrefsUtils {

    private static final String TAG = UserPrefs.class.getSimpleName();

    /**
     * Writes every field, overwriting earlier values, and commit writes synchronously before
     * returning. The keys used here must match the ones loadUser reads.
     */
    public static void saveUser(Context context, User user) {
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }
        if (UrlUtils.isEmpty(context)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // clearUser also passes these three key names, among others, to the inherited remove.
        editor.putString("gxcoreframework_user_id",             user.getId());
        editor.putString("gxcoreframework_im_user_id",          user.getImUserId());
        editor.putString("gxcoreframework_im_token",            user.getToken());
        editor.putString("visitor",                             user.getVisitor());
        editor.putString("platformId",                          user.getPlatformId());
        editor.putString("accountName",                         user.getAccountName());
        editor.putString("nickName",                            user.getNickName());
        editor.putInt("sex",                                    user.getSex());
        editor.putBoolean("isGirl",                             user.isGirl());
        editor.putString("age",                                 user.getAge());
        editor.putString("avatarUrl",                           user.getAvatarUrl());
        editor.putString("level",                               user.getLevel());
        editor.putString("experience",                          user.getExperience());
        editor.putString("email",                               user.getEmail());
        editor.putString("description",                         user.getDescription());
        editor.putString("likedNum",                            user.getLikedNum());
        editor.putString("attentionNum",                        user.getAttentionNum());
        editor.putString("fansNum",                             user.getFansNum());
        editor.putString("address",                             user.getAddress());
        editor.putBoolean("isBanned",                           user.isBanned());
        editor.putBoolean("isNickNameModify",                   user.isNickNameModify());
        editor.putString("mobile",                              user.getMobile());
        editor.putString("idCard",                              user.getIdCard());
        editor.putString("unBannedTime",                        user.getUnBannedTime());

        editor.commit();
    }

    /**
     * Loads the user using the SDK's context.
     */
    public static User getCurrentUser() { return loadUser(null); }

    /**
     * Rebuilds a User from the file. Missing entries take defaults: empty strings, sex 0, false
     * flags and visitor "1".
     */
    public static User loadUser(Context context) {
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }
        if (UrlUtils.isEmpty(context)) {
            return null;
        }

        SharedPreferences prefs = context.getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE);
        User user = new User();

        user.setId(                             prefs.getString("gxcoreframework_user_id",       ""));
        user.setImUserId(                       prefs.getString("gxcoreframework_im_user_id",    ""));
        user.setToken(                          prefs.getString("gxcoreframework_im_token",      ""));
        user.setVisitor(                        prefs.getString("visitor",                          "1"));
        user.setPlatformId(                     prefs.getString("platformId",                    ""));
        user.setAccountName(                    prefs.getString("accountName",                   ""));
        user.setNickName(                       prefs.getString("nickName",                      ""));
        user.setSex(                            prefs.getInt("sex",                              0));
        user.setGirl(                           prefs.getBoolean("isGirl",                       false));
        user.setAge(                            prefs.getString("age",                           ""));
        user.setAvatarUrl(                      prefs.getString("avatarUrl",                     ""));
        user.setLevel(                          prefs.getString("level",                         ""));
        user.setExperience(                     prefs.getString("experience",                    ""));
        user.setEmail(                          prefs.getString("email",                         ""));
        user.setDescription(                    prefs.getString("description",                   ""));
        user.setLikedNum(                       prefs.getString("likedNum",                      ""));
        user.setAttentionNum(                   prefs.getString("attentionNum",                  ""));
        user.setFansNum(                        prefs.getString("fansNum",                       ""));
        user.setAddress(                        prefs.getString("address",                       ""));
        user.setBanned(                         prefs.getBoolean("isBanned",                     false));
        user.setNickNameModify(                 prefs.getBoolean("isNickNameModify",                     false));
        user.setMobile(                         prefs.getString("mobile",                        ""));
        user.setIdCard(                         prefs.getString("idCard",                        ""));
        user.setUnBannedTime(                   prefs.getString("unBannedTime",                  ""));

        // A record with an empty id counts as no user. After clearUser empties the file, the id
        // reads back as its "" default and the method returns null.
        if (StringUtils.isEmpty(user.getId())) {
            user = null;
        }
        return user;
    }


    public static void clearUser(Context context) {
        if (UrlUtils.isEmpty(context)) {
            context = DFTTSdkLive.getInstance().getContext();
        }
        if (UrlUtils.isEmpty(context)) {
            return;
        }

        // Each name is passed, with the context, to the inherited remove.
        remove(context, "gxcoreframework_user_prefs");
        remove(context, "gxcoreframework_userCode");
        remove(context, "gxcoreframework_openid");
        remove(context, "gxcoreframework_open_id_qq");
        remove(context, "gxcoreframework_open_id_wx");
        remove(context, "gxcoreframework_open_id_wb");
        remove(context, "gxcoreframework_im_token");
        remove(context, "gxcoreframework_im_user_id");
        // The preferences file written by saveUser is emptied as well, so loadUser finds no user.
        context.getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The stored user, or else the user the app signed in to the SDK (DFTTSdkLiveConfig); null
     * with neither.
     */
    public static User getUser() {
        User user = getCurrentUser();
        // The fallback applies only when no stored id exists. A config user needs a non-empty id
        // and carries only id, nickname, avatar, sex and visitor.
        if (user == null) {
            DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();
            if (!StringUtils.isEmpty(config.getUserId())) {
                user = new User();
                user.setId(config.getUserId());
                user.setNickName(config.getNickName());
                user.setAvatarUrl(config.getAvatarUrl());
                user.setSex(config.getSex());
                user.setVisitor(config.getVisitor());
            }
        }
        return user;
    }

    /**
     * The context argument is not used. The id comes from getUser, so it may be a stored id, the
     * config user's id, or null.
     */
    public static String getUserId(Context context) {
        User user = getUser();
        return user == null ? null : user.getId();
    }

    /**
     * Same as getUserId.
     */
    public static String getCurrentUserId(Context context) {
        return getUserId(context);
    }

    /**
     * Same as getUserId.
     */
    public static String getLoginUserId(Context context) {
        return getUserId(context);
    }

    /**
     * The config fallback sets no token, so only a stored user supplies one; with no user at all
     * the result is null.
     */
    public static String getToken(Context context) {
        User user = getUser();
        return user == null ? null : user.getToken();
    }
}
