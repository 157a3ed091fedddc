/*
 * Handles the Xiaomi push SDK callbacks for pass-through messages, notification arrival,
 * notification clicks and command results. On arrival it broadcasts the red-point flag as true and
 * reports the arrival time. On click it posts the message id with the device token, clears the
 * flag once that request succeeds, passes the content to PushUtil and reports the click time. A
 * successful register stores the reg id, sets an alias built from the device token, and hands the
 * id to PushTokenManager for upload. The fields keep the latest content, alias, topic and command
 * values for this receiver instance only.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.android.foundation.statistic.core.PushLogReporter;
import com.alsaria.android.foundation.network.Urls;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;

/**
 * 小米推送消息接收
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    /**
     * Each callback overwrites these values, and they are not persisted anywhere by this class.
     */
    private String content, alias, topic, lastRegId, acceptTimeStart, acceptTimeEnd;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        content = message.getContent();
        LogUtil.log("xiao mi push message pass success  " + content);
        // A topic takes priority over an alias, so only one of the two is recorded per message. A
        // message with neither leaves both fields unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        HttpRequestParams rp = new HttpRequestParams();
        rp.addParam("deviceToken", DeviceInfo.getDeviceToken(context));
        rp.addParam("mipushMsgId", message.getMessageId());
        LogUtil.log("deviceToken is:" + DeviceInfo.getDeviceToken(context) + "  mipushMsgId is:" + message.getMessageId());
        // Only a successful request sends the broadcast with hasMessage false. A failure is
        // ignored, so the red point stays on.
        ApiProvider.request(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, rp, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", false));
            }

            @Override
            public void onFailure(int errorCode, Throwable ex) {
            }
        });
        content = message.getContent();
        LogUtil.log("xiao mi push message clicked  " + content);
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        PushUtil.handleClickEvent(context, content, null);
        // The click is reported only when the content parses into a PushMessageModel. Report takes
        // the time as its third argument here and as its second on arrival, with the other
        // argument null.
        PushMessageModel messageModel = JsonUtil.fromJson(content, PushMessageModel.class);
        if (messageModel != null) {
            PushLogReporter.report(messageModel.tailCode, null,
                    String.valueOf(new Date().getTime()), DeviceInfo.getDeviceToken(context));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        content = message.getContent();
        LogUtil.log("xiao mi push message arrived  " + content);
        // The broadcast is sent before parsing, so the red point appears even when the content is
        // not valid model JSON.
        context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));
        PushMessageModel messageModel = JsonUtil.fromJson(content, PushMessageModel.class);
        if (messageModel != null) {
            PushLogReporter.report(messageModel.tailCode, String.valueOf(new Date().getTime()),
                    null, DeviceInfo.getDeviceToken(context));
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null rather than throwing. For one-argument
        // commands, cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // The code treats result code 0 as success. On any other code nothing is stored or
            // uploaded.
            if (message.getResultCode() == 0L) {
                lastRegId = cmdArg1;
                LogUtil.log("xiao mi push register success:" + lastRegId);
                String uidId = DeviceInfo.getDeviceToken(context);
                String args = "";
                // A length above 5 means at least six characters, so the substring keeps the last
                // six. For example, the reg id "abcdefgh" gives "cdefgh", and the alias becomes
                // the device token plus "cdefgh". An empty or shorter id leaves args empty, so the
                // alias is the token alone.
                if (!StringUtils.isEmpty(lastRegId) && lastRegId.length() > 5)
                    args = lastRegId.substring(lastRegId.length() - 6);
                LogUtil.log("xiao mi push register success last:" + lastRegId);
                com.xiaomi.mipush.sdk.MiPushClient.setAlias(context, uidId + args, "");
                reportRegistration(context, lastRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
            LogUtil.log("xiao mi push setAlias success:" + alias);
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
            LogUtil.log("xiao mi push subscribe success:" + topic);
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }
        }
    }

    /**
     * Stores the reg id as the Xiaomi token first, then uploads the stored tokens using the
     * application context.
     */
    private void reportRegistration(Context context, String regId) {
        PushTokenManager.setMiToken(regId);
        PushTokenManager.uploadTokens(context.getApplicationContext());
    }

}
