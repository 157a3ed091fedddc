/*
 * Receives Meizu push SDK callbacks and acts on three of them. When a notification arrives, it
 * broadcasts a red-point flag, parses the content as a PushMessageModel and reports its tailCode
 * with a timestamp and the network type. When a notification is clicked, it passes the
 * self-defined content to PushUtil.handleClickEvent. On registration status, the push id is saved
 * to shared preferences and to PushTokenManager, and the sync step is marked if the device token
 * type is "meizu"; the remaining callbacks only log.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.PushLogReporter;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.Date;

public class MeizuPushReceiver extends MzPushMessageReceiver {

    /**
     * Holds the most recent content and is overwritten by each arrival or click, then read within
     * the same call.
     */
    private String  mContent;

    @Override
    public  void onRegister(Context context, String pushid) {
        LogUtil.debug("===aaa--魅族【onRegister】pushId: " + pushid);
    }

    @Override
    public void onMessage(Context context, String s) {
        LogUtil.debug("===aaa--魅族【onMessage】s: " + s);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        super.onNotificationArrived(context, title, content, selfDefineContentString);
        mContent = content;
        LogUtil.log("mei zu onNotificationArrived content:  " + content );
        // The broadcast goes out before parsing, so it is sent even when the content is not valid
        // JSON.
        context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));

        // A null result, for content that does not parse, skips the arrival report.
        PushMessageModel pushMessageModel = JsonUtil.fromJson(mContent, PushMessageModel.class);
        if (pushMessageModel != null) {
            // The timestamp is milliseconds since the epoch written as a decimal string.
            PushLogReporter.report(pushMessageModel.tailCode, String.valueOf(new Date().getTime()), null, CommonRequestParams.getNetworkType(context));
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        super.onNotificationArrived(context, title, content, selfDefineContentString);
        // Clicks use the self-defined content string, whereas arrivals use the notification body.
        mContent = selfDefineContentString;
        LogUtil.debug("===aaa--meizu onNotificationClicked :selfDefineContentString:" + selfDefineContentString);

        // Null is passed as the message id, while the Tencent receiver passes its message id here.
        PushUtil.handleClickEvent(context, mContent, null);
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        LogUtil.debug("===aaa--onUnRegister: ");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        LogUtil.debug("===aaa--onPushStatus: ");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        LogUtil.debug("===aaa--魅族【onRegisterStatus】 registerStatus: " + registerStatus.toString());
        String pushId = registerStatus.getPushId();
        // The concatenation stores a string even when the id is null, where it becomes the text
        // "null".
        SharedPrefsUtil.putString(context, "mz_sp_key", pushId + "");
        PushTokenManager.setMeizuToken(pushId);
        // The sync step is marked only when PushUtil.getLowerDeviceToken() returns "meizu".
        if ("meizu".equals(PushUtil.getLowerDeviceToken())) {
            PushUtil.markSyncStep();
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        LogUtil.debug("===aaa--onUnRegisterStatus: ");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        LogUtil.debug("===aaa--onSubTagsStatus: ");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        LogUtil.debug("===aaa--onSubAliasStatus: ");
    }
}
