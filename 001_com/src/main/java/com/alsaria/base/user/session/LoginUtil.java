package com.alsaria.base.user.session;

import android.content.Context;

/**
 * Whether a user is signed in (see com.alsaria.base.user.login.LoginUtil).
 */
public class LoginUtil {

    public static boolean isLogin(Context context) {
        return com.alsaria.base.user.login.LoginUtil.isLoggedIn(context);
    }
}
