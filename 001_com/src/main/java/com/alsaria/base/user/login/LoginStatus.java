package com.alsaria.base.user.login;

import android.content.Context;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class LoginStatus {

    public static boolean isLoggedIn(Context context) {
        return LoginUtil.isLoggedIn(context);
    }
}
