package com.alsaria.base.user.login;

import android.content.Context;

import com.alsaria.android.foundation.business.UserManager;

/**
 * The login state the base screens check before their signed-in jobs.
 */
public class LoginUtil {

    /** Whether a user is signed in (the app's login state). */
    public static boolean isLoggedIn(Context context) {
        return UserManager.isLoggedIn(context);
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }
}
