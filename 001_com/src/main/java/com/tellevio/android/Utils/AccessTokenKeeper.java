/*
 * Stores a Weibo OAuth2 token and its expiry time in a private preferences file, and wipes that
 * file on sign-out; a null context or token makes either call do nothing.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token of the signed-in user across runs, and forgets it on sign-out.
 */
public final class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    private AccessTokenKeeper() {
    }

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // apply writes to disk in the background, but a read right after already sees the new
        // values in memory.
        editor.apply();
    }

    public static void clear(Context context) {
        if (context != null) {
            // clear removes every key in this file, not only the two written here.
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
