package com.alsaria.base.login.user;

import android.content.Context;

import com.alsaria.base.user.login.LoginUtil;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class LoginUserStore {

    public static boolean isLoggedIn(Context context) {
        return LoginUtil.isLoggedIn(context);
    }
}
