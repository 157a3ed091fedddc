/*
 * Keeps login state in shared preferences and the user manager. Being logged in needs the isLogin
 * flag and a non-blank session_id. An anonymous session id is stored apart so that a real login
 * can be told from an anonymous one. logout resets the user, the flag, tokens, profile fields and
 * session_id, then calls AccessTokenKeeper.clear and removes WebView cookies. parseLoginUserId
 * stores the user from a successful login response.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.model.UserInfo;
import com.tellevio.android.model.UserInfo.LoginResultData;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;

import java.util.Date;

public class UserUtil {

    //用户退出同事也将登录的token清理掉
    public static void logout(Context ctx) {
        LvmmApplication.getInstance().userManager.setUserInfo((UserInfo) null);
        // Start time for the duration logged at the end.
        long start = (new Date()).getTime();
        SharedPrefencesHelper.saveBoolean(ctx, "isLogin", false);
        SharedPrefencesHelper.saveStringPref(ctx,
                "alipayAccessToken", "");
        SharedPrefencesHelper.saveStringPref(ctx,
                "alipayRefreshToken", "");
        SharedPrefencesHelper.saveStringPref(ctx,
                "alipayUserId", "");
        SharedPrefencesHelper.saveString(ctx, "loginChannel", "");
        SharedPrefencesHelper.saveStringPref(ctx,
                "bindmobile", "");
        SharedPrefencesHelper.saveStringPref(ctx,
                "alterbindmobile", "");
        SharedPrefencesHelper.saveStringPref(ctx, "user_set", "");
        // 退出的时候 修改头像
        SharedPrefencesHelper.saveStringPref(ctx, "avgurl", "");
        // 退出的时候 修改金额
        SharedPrefencesHelper.saveStringPref(ctx, "paymoney", "");
        // 退出的时候 修改用户名
        SharedPrefencesHelper.saveStringPref(ctx, "nickname", "");
        // 退出的时候 修改绑定手机
        SharedPrefencesHelper.saveStringPref(ctx, "nickmobile", "");
        SharedPrefencesHelper.saveStringPref(ctx, "user_id", "");
        // Logs only whether each id is present, not its value. It runs before session_id is
        // cleared, so it reflects the state at logout.
        Logger.log("UserUtil clearLogin hasAnonyId:" + !StringUtils.isBlank(SharedPrefencesHelper.getString2(ctx, "anonymity_session_id")) + ",hasSessionId:" + !StringUtils.isBlank(SharedPrefencesHelper.getString2(ctx, "session_id")));

        // anonymity_session_id is left in place.
        SharedPrefencesHelper.saveString(ctx, "session_id", "");
        AccessTokenKeeper.clear(ctx);

        //加上清理cookie的操作
        CookieSyncManager.createInstance(ctx);
        CookieSyncManager.getInstance().startSync();
        // Removes every WebView cookie, not only those set by the login.
        CookieManager.getInstance().removeAllCookie();
        Logger.log("clear time is:" + ((new Date()).getTime() - start));
    }

    /**
     * 登陆需要有两个条件，一是用户点击了登陆操作成功后登陆，而且是本地标记为1，二是sessionId有值
     */
    public static boolean isLoggedIn(Context ctx) {
        boolean rtn = false;
        // Both parts must hold, e.g. isLogin true with a blank session_id gives false.
        rtn = SharedPrefencesHelper.getBoolean2(ctx, "isLogin") && !StringUtils.isBlank(SharedPrefencesHelper.getString2(ctx, "session_id"));
        return rtn;
    }

    //是否是非匿名登陆，匿名的不算登陆，两个sessionId值不相同的
    public static boolean isLoggedInWithoutAnonymity(Context ctx) {
        boolean result = false;
        String sessionId = SharedPrefencesHelper.getString2(ctx, "session_id");
        String anonymitySessionId = SharedPrefencesHelper.getString2(ctx, "anonymity_session_id");
        boolean isLogin = SharedPrefencesHelper.getBoolean2(ctx, "isLogin");

        Logger.log("UserUtil isLoginAndNoAnonymity hasSessinId:" + !StringUtils.isBlank(sessionId) + ",,hasAnonymitySessinId:" + !StringUtils.isBlank(anonymitySessionId) + ",,islogin:" + isLogin);

        // True when logged in with a non-blank session id that differs from the anonymous one. For
        // example, session "A" with anonymous "A" gives false, while anonymous "B" or a blank one
        // gives true.
        if (isLogin && !StringUtils.isBlank(sessionId)
                && ((!StringUtils.isBlank(anonymitySessionId) && !sessionId.equals(anonymitySessionId)) || StringUtils.isBlank(anonymitySessionId))) {
            result = true;
        }

        return result;
    }

    public static void saveAnonymitySessionId(Context ctx, String sessionId) {
        // Stores the id under anonymity_session_id, then passes it to FileUtil.saveFile with the
        // file name "sess"; a null id skips the file step.
        SharedPrefencesHelper.saveString(ctx, "anonymity_session_id", sessionId);
        FileUtil.saveFile("sess", sessionId);
    }

    //保存登陆后的用户信息，返回userId
    public static String parseLoginUserId(String responseStr) {
        // Returns "" for a null or blank response, a null parse result, a code other than "1" or
        // missing login data. Only a successful login updates the user manager.
        String userId = "";
        if (responseStr != null && responseStr.trim().length() > 0) {
            UserInfo responseEntity = UserInfo.parseFromJson(responseStr);
            if (responseEntity != null && responseEntity.code.equals("1")) {
                if (responseEntity.loginData != null) {
                    LoginResultData lrData = responseEntity.loginData;
                    LvmmApplication.getInstance().userManager.setUserInfo(responseEntity);
                    userId = lrData.userId;
                }
            }
        }

        return userId;
    }
}
