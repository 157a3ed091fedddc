package com.alsaria.base.user.session;

import android.content.Context;

import com.alsaria.base.user.login.LoginUtil;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class UserSession {

    public static boolean isLoggedIn(Context context) {
        return LoginUtil.isLoggedIn(context);
    }
}
