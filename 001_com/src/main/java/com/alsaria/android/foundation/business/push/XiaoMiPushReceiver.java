/*
 * Receives Xiaomi push SDK callbacks and records what each one carries in instance fields. Each of
 * the five overrides ends by passing the same context and message to a JPush Xiaomi plugin
 * receiver. When a notification arrives, it broadcasts a red-point intent and reports the
 * message's tailCode with the current time and the device UUID. After a successful register
 * command, it sets an alias built from the device UUID and the last six characters of the ID. It
 * then saves the ID to shared preferences and to PushTokenManager, and marks a PushUtil sync step
 * when the device token name is xiaomi.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.PushLogReporter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Shared-preferences key under which the Xiaomi registration ID is saved after a successful
     * registration.
     */
    public static final String MI_SP_KEY = "mi_sp_key";

    /**
     * One plugin instance per receiver object, created with the object and used by every override
     * as its last step.
     */
    final PluginXiaomiPlatformsReceiver receiver = new PluginXiaomiPlatformsReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        AppLogger.logInfo("miPush onReceivePassThroughMessage message:" + miPushMessage.toString());
        mMessage = miPushMessage.getContent();
        // Topic takes priority over alias: the alias is recorded only when the message has no
        // topic, and neither field is cleared when both are empty.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        receiver.onReceivePassThroughMessage(context,miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        AppLogger.logInfo("miPush onNotificationMessageClicked message:" + miPushMessage.toString());
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        receiver.onNotificationMessageClicked(context,miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        AppLogger.logInfo("miPush onNotificationMessageArrived message:" + miPushMessage.toString());
        mMessage = miPushMessage.getContent();

        // The broadcast with action com.lvmm.redpoint and hasMessage true goes out for every
        // arrived notification, before the content is parsed.
        context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));

        // The content is parsed as JSON into PushMessageModel. When that yields null, the report
        // is skipped but the callback is still forwarded.
        PushMessageModel messageModel = JsonUtils.fromJson(mMessage, PushMessageModel.class);
        if (messageModel != null) {
            // The time is the current epoch milliseconds as a decimal string, and the third report
            // argument is always null.
            PushLogReporter.report(messageModel.tailCode, String.valueOf(new Date().getTime()), null, CommonRequestParams.getUuid(context));
        }
        receiver.onNotificationMessageArrived(context,miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        AppLogger.logInfo("miPush onCommandResult message:" + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A missing or short argument list gives null instead of throwing. For example, a result
        // with one argument gives cmdArg1 as the value and cmdArg2 as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // A failed registration changes nothing here and is only forwarded to the plugin.
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                AppLogger.logInfo("xiao mi push register success:" + mRegId);
                String magPre = "" + CommonRequestParams.getUuid(context);
                String lastSix = "";
                // The suffix uses the last six characters only when the ID has at least six. For
                // example, an ID of length 20 gives substring(14), while a shorter or empty ID
                // leaves the alias as the UUID text alone.
                if (!StringUtils.isEmpty(mRegId) && mRegId.length() > 5) {
                    lastSix = mRegId.substring(mRegId.length() - 6);
                }
                AppLogger.logInfo("xiao mi push register success last:" + mRegId);
                // The alias is set with an empty category string.
                MiPushClient.setAlias(context, magPre + lastSix, "");
                SharedPrefsUtil.putStringValue(context, MI_SP_KEY, "" + mRegId);
                // Stores the ID so that a later PushTokenManager.uploadTokens call sends it as
                // mipushRegId.
                PushTokenManager.setMiToken(mRegId);
                // The sync step is marked only when PushUtil.getLowerDeviceToken returns exactly
                // "xiaomi".
                if ("xiaomi".equals(PushUtil.getLowerDeviceToken())) {
                    PushUtil.markSyncStep();
                }
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
            // This logs even when the command failed, so it can print the previous alias.
            AppLogger.logInfo("xiao mi push setAlias success:" + mAlias);
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                // After a successful unset, the field holds the alias named in the argument, not
                // null.
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
            AppLogger.logInfo("xiao mi push subscribe success:" + mTopic);
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            // The accept-time bounds come from the first two arguments, in the order start then
            // end.
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        // Forwarded for every command, including failed and unrecognised ones.
        receiver.onCommandResult(context,miPushCommandMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Register results are only forwarded; the registration ID is handled in onCommandResult.
        receiver.onReceiveRegisterResult(context,miPushCommandMessage);
    }

    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
}
