// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: keeps the Weibo access token
// in the app's shared preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static final String PREFERENCES = "com_weibo_sdk_android";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    private AccessTokenKeeper() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        preferences(context).edit()
                .putString(KEY_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .apply();
    }

    /** The kept token; an empty, invalid one when none is kept. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = preferences(context);
        return new Oauth2AccessToken(prefs.getString(KEY_TOKEN, ""), prefs.getLong(KEY_EXPIRES_TIME, 0));
    }

    public static void clear(Context context) {
        if (context != null) {
            preferences(context).edit().clear().apply();
        }
    }
}
