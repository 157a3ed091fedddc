package com.alsaria.base.user.login;

import android.content.Context;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class LoginChecker {

    public static boolean isLogin(Context context) {
        return LoginUtil.isLoggedIn(context);
    }
}
