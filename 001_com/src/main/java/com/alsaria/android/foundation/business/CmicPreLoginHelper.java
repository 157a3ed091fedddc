/*
 * Starts a pre-login number fetch through OxClientEntry and only logs the outcome.
 * handlePreGetPhone2 first logs the caller's tag and then runs the request.
 */
package com.alsaria.android.foundation.business;

import com.alsaria.android.foundation.utils.AppLogger;

import org.ox.base.OxRequestParam;
import org.ox.face.OxClientEntry;

/**
 * 预登录（预取号）
 */

public class CmicPreLoginHelper {
    private static final String TAG = "cmic";

    /**
     * The where argument is used only in the debug log, to show which caller triggered the fetch.
     */
    public static void handlePreGetPhone2(String where) {
        AppLogger.logDebugWithTag(TAG, "handlePreGetPhone() where=" + where);
        preLogin2();
    }

    private static void preLogin2() {
        OxRequestParam param = new OxRequestParam();
        param.setActionType("pre_login");
        param.setTimeout(5000);
        // requestAction returns a status code right away. A code of 0 is treated as success; any
        // other value is only logged, with no retry.
        int code = OxClientEntry.requestAction(param);
        if (0 == code) {
            AppLogger.logDebugWithTag(TAG, "preLogin() 获取预取号成功");
        } else {
            AppLogger.logDebugWithTag(TAG, "preLogin() request action code:" + code);
        }
    }
}
