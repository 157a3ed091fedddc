/*
 * Keeps login state: the in-memory currentUser, the user JSON and related fields in shared
 * preferences, and a session id. In production channels the session id is stored under an
 * AES-encrypted key with an encrypted value. saveLogin and saveLoginData write the state, logout
 * blanks it and clears the session and cookies, and the getters rebuild data from the cached JSON.
 * isLoggedIn needs both the isLogin flag and a non-empty session id, so getUserId, getLoginId and
 * getLoginData return empty results once either one is gone.
 */
package com.alsaria.android.foundation.business;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.AesUtil;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NativeUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;

public class UserManager {
    /**
     * Filled in by saveLogin, or lazily by getCurrentUser from the cached JSON; logout sets it
     * back to null.
     */
    public static UserInfo currentUser;

    /**
     * rltString is stored as given under USER_INFOR, and getCurrentUser and getLoginData later
     * parse it back.
     */
    public static void saveLogin(Context context, UserInfo user, String rltString, boolean success){
        if (user != null) {
            currentUser = user;
            String saveDate = DateUtils.getCurrentDate();
            SharedPrefsUtil.putString(context, "login_success_date", saveDate);
            SharedPrefsUtil.putString(context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name(), rltString);
            SharedPrefsUtil.putBoolean(context, "isLogin", true);

            // has_ever_login is set only once, so is_first_login is true only for the first login
            // on this install and false for every later one.
            boolean hasEverLogin = SharedPrefsUtil.getBoolean2(context, "has_ever_login");
            if(!hasEverLogin){
                SharedPrefsUtil.putBoolean(context, "has_ever_login", true);
                SharedPrefsUtil.putBoolean(context, "is_first_login", true);
            } else {
                SharedPrefsUtil.putBoolean(context, "is_first_login", false);
            }

            //数据信息
            UserInfo.LoginResultData loginData = user.loginData;
            if(loginData != null){
                SharedPrefsUtil.putString(context, "loginChannel", loginData.loginChannel);
                SharedPrefsUtil.putStringValue(context, "bindmobile", loginData.mobileNumber);
                SharedPrefsUtil.putStringValue(context, "user_id", loginData.userId);

                // The analytics login id is loginData.id, or userNo when id is empty, the same
                // choice getLoginId makes.
                SensorsFacade.login(TextUtils.isEmpty(loginData.id) ?
                        loginData.userNo : loginData.id);
            }
        }
    }

    public static UserInfo getCurrentUser(Context context) {
        if (currentUser == null) {
            // A null context is replaced by the application-wide context from ComponentManager2.
            String params = SharedPrefsUtil.getString2(context == null ? ComponentManager2.getInstance().getContext() : context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
            currentUser = UserInfo.parseFromJson(params);
        }
        return currentUser;
    }



    /**
     * 保存用户登录相关数据信息
     * @param context
     * @param loginData
     */
    public static void saveLoginData(Context context, UserInfo.LoginResultData loginData){
        if(loginData != null){
            UserInfo user = new UserInfo();
            user.code = "1";
            user.errorMessage = "";
            user.message = "";
            user.version = "56c8214feb980bf25508bd53f65a7f45";
            user.command = "";
            user.loginData = loginData;
            // The serialized wrapper's first loginData is renamed to data before saveLogin caches
            // it under USER_INFOR.
            String dataStr = JsonUtils.toJson(user);
            if(!StringUtils.isEmpty(dataStr)){
                dataStr = dataStr.replaceFirst("loginData", "data");
            }
            UserManager.saveLogin(context, user, dataStr, true);
        }
    }

    /**
     * to clear user info,just for logout
     */
    public static <T> void logout(Context context) {

        // Clearing currentUser makes the next getCurrentUser call re-parse USER_INFOR, which is
        // now empty.
        currentUser = null;
        SharedPrefsUtil.putString(context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name(), "");
        SharedPrefsUtil.putBoolean(context, "isLogin", false);
        SharedPrefsUtil.putStringValue(context, "alipayAccessToken", "");
        SharedPrefsUtil.putStringValue(context, "alipayRefreshToken", "");
        SharedPrefsUtil.putStringValue(context, "alipayUserId", "");


        SharedPrefsUtil.putString(context, "loginChannel", "");
        SharedPrefsUtil.putStringValue(context, "bindmobile", "");
        SharedPrefsUtil.putStringValue(context, "alterbindmobile", "");
        SharedPrefsUtil.putStringValue(context, "user_set", "");
        SharedPrefsUtil.putStringValue(context, "avgurl", "");
        SharedPrefsUtil.putStringValue(context, "paymoney", "");
        SharedPrefsUtil.putStringValue(context, "nickname", "");
        SharedPrefsUtil.putStringValue(context, "nickmobile", "");
        //清理已经登录的userID数据信息
        SharedPrefsUtil.putStringValue(context, "user_id", "");

        // Writing an empty session id makes isLoggedIn false even if the isLogin flag were still
        // set.
        setSessionId(context, "");

        AccessTokenKeeper.clear(context);

        //同步并清除cookie
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /***
     * 用户的登录状态
     * @param context
     * @return true已经登录
     */
    public static boolean isLoggedIn(Context context) {
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }
        // Both checks must pass: the isLogin flag alone does not count as logged in without a
        // stored session id.
        return SharedPrefsUtil.getBoolean2(context, "isLogin") && !StringUtils.isEmpty(getSessionId(context));
    }

    /**
     * 获取登陆的sessionId
     * @param context
     * @return
     */
    public static String getSessionId(Context context){
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }

        // Non-production channels store the session id in plain form under session_id.
        if(AppUtils.isNonProductionChannel()){ // 开发环境可以明文
            return SharedPrefsUtil.getString2(context, "session_id");
        }else{

            try {
                // Both the key name and the value are encrypted with the key from
                // NativeUtil.acquireSK, so the stored entry can only be found with that same key.
                // Any exception falls back to the plain session_id entry.
                String keyBin = NativeUtil.acquireSK(context);
                String encryptedKey = AesUtil.encrypt("session_id", keyBin);
                String encryptedValue = SharedPrefsUtil.getString2(context, encryptedKey);
                return AesUtil.decrypt(encryptedValue, keyBin);
            } catch (Exception e) {
                return SharedPrefsUtil.getString2(context, "session_id");
            }
        }
    }

    /**
     * 设置Sessionid
     *
     * @param context
     * @param sessionId
     */
    public static void setSessionId(Context context, String sessionId) {

        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }

        if(AppUtils.isNonProductionChannel()){
            SharedPrefsUtil.putString(context, "session_id", sessionId);
        }else{
            try {
                // The same scheme as getSessionId: the key name and the value are both encrypted.
                // On any exception the value is written in plain form under session_id.
                String keyBin = NativeUtil.acquireSK(context);
                String encryptedKey = AesUtil.encrypt("session_id", keyBin);
                String encryptedValue = AesUtil.encrypt(sessionId, keyBin);
                SharedPrefsUtil.putString(context, encryptedKey, encryptedValue);
            } catch (Exception e) {
                SharedPrefsUtil.putString(context, "session_id", sessionId);
            }
        }
    }

    /**
     * 获取用户id
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Returns an empty string, not null, when the user is not logged in or no login data is
        // cached; a logged-in user with a null userId still yields null.
        String userId = "";
        UserInfo.LoginResultData loginData = getLoginData(context);
        if(loginData != null){
            userId = loginData.userId;
        }
        return userId;
    }

    public static String getLoginId(Context context) {
        String id = "";
        UserInfo.LoginResultData loginData = getLoginData(context);
        if(loginData != null){
            id = TextUtils.isEmpty(loginData.id) ? loginData.userNo : loginData.id;
        }
        return id;
    }

    /**
     * 获取登录用户信息
     * @param context
     * @return
     */
    public static UserInfo.LoginResultData getLoginData(Context context) {

        // The cached JSON is parsed only while isLoggedIn is true, so stale data left after a lost
        // session is never returned.
        UserInfo user = null;
        if(UserManager.isLoggedIn(context)){
            String userJson = SharedPrefsUtil.getString2(context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name()) ;
            user = UserInfo.parseFromJson(userJson);
        }

        if(user != null && user.loginData != null){
            return user.loginData;
        }
        return null;
    }

}
