/*
 * Clears the stored session id by writing an empty string through UserManager, after logging the
 * call.
 */
package com.alsaria.account.login.util;

import android.app.Activity;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.utils.AppLogger;

public class SessionHelper {


    public static void updateSessionId2(Activity activity) {
        AppLogger.logInfo("public updateSessionId()");
        //清空sessionId
        UserManager.setSessionId(activity, "");
    }


}
