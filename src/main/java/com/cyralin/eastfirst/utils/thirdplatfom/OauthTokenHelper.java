/*
 * Persists one OAuth token per platform number in a private SharedPreferences file and rebuilds it
 * on request. saveToken writes four values under keys ending in the platform number, loadToken
 * reads the same keys back into a new token, and getToken simply calls loadToken.
 */
package com.cyralin.eastfirst.utils.thirdplatfom;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps each sign-in platform's access token (3 QQ, 4 WeChat, 5 Weibo) between starts.
 */
public class OauthTokenHelper {

    private static final String NAME = "oauth_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, int platform, Oauth2AccessToken token) {
        // A null context or token returns without writing, so any token saved earlier for that
        // platform stays.
        if (context == null || token == null) {
            return;
        }
        // Keys carry the platform, e.g. platform 4 uses uid_4, token_4, refresh_token_4 and
        // expires_time_4.
        prefs(context).edit()
                .putString("uid_" + platform, token.getUid())
                .putString("token_" + platform, token.getToken())
                .putString("refresh_token_" + platform, token.getRefreshToken())
                .putLong("expires_time_" + platform, token.getExpiresTime())
                .apply();
    }

    /**
     * The saved token of the platform; an empty (invalid) token when none was saved.
     */
    public static Oauth2AccessToken loadToken(Context context, int platform) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        // Without a context a freshly constructed token comes back.
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = prefs(context);
        token.setUid(prefs.getString("uid_" + platform, ""));
        token.setToken(prefs.getString("token_" + platform, ""));
        token.setRefreshToken(prefs.getString("refresh_token_" + platform, ""));
        token.setExpiresTime(prefs.getLong("expires_time_" + platform, 0));
        return token;
    }

    public static Oauth2AccessToken getToken(Context context, int platform) {
        return loadToken(context, platform);
    }
}
