/*
 * Logs the user out in one fixed sequence: notify the server with this device's token, clear the
 * local session through UserManager, reset three preference flags, then log out of the customer
 * service API.
 */
package com.alsaria.account.logout;

import android.content.Context;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.api.CustomerServiceApi;

public class LogoutHelper {

    // 统一在这里处理登出逻辑
    public static void logout(final Context context) {
        {
            HttpRequestParams params = new HttpRequestParams();
            // The device token comes from the application context held by ComponentManager2, not
            // from the passed context, and is read before the local session is cleared.
            String deviceToken = CommonRequestParams.getUuid(ComponentManager2.getInstance().getContext());
            params.addParam("deviceToken", deviceToken);
            ApiProvider.post(context, AccountUrls.MINE_LOGOUT_SEND_MSG, params, null);
        }

        UserManager.logout(context);

        SharedPrefsUtil.putBoolean(context, "is_First_Success_Login", false);
        SharedPrefsUtil.putBoolean(context, "coupon_count_flag", false);
        SharedPrefsUtil.putBoolean(context, "show_no_unread_commit", true);

        ServiceLocator.getService(CustomerServiceApi.class).logout();
    }
}
