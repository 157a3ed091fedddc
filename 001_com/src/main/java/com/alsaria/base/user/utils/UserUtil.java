package com.alsaria.base.user.utils;

import android.content.Context;

import com.alsaria.base.user.login.LoginUtil;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class UserUtil {

    public static boolean isLogin(Context context) {
        return LoginUtil.isLoggedIn(context);
    }
}
