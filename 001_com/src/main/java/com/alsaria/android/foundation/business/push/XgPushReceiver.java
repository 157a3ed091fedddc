/*
 * Handles Tencent XG push callbacks. When a notification is shown, it broadcasts a red-point flag,
 * parses the content as a PushMessageModel and reports the tailCode's arrival with a timestamp and
 * the network type. A clicked notification's content and message id go to
 * PushUtil.handleClickEvent. Text messages only store their content, and the registration and tag
 * callbacks only log or do nothing.
 */
package com.alsaria.android.foundation.business.push;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.core.PushLogReporter;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Date;

public class XgPushReceiver extends XGPushBaseReceiver {

    /**
     * Shared by all callbacks and holds whichever content was written last.
     */
    private String messageContent;

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        LogUtil.debug("===aaa--callback onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String task) {
        LogUtil.debug("===aaa--callback onSetTagResult");
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        LogUtil.debug("===aaa--callback onDeleteTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        LogUtil.debug("===aaa--callback onTextMessage");
        // Null arguments end the call before any state changes.
        if (context == null || message == null) {
            return;
        }
        // The content is only stored here and is not dispatched or reported.
        messageContent = message.getContent();
    }

    /**
     * 通知被点击时的处理
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        LogUtil.debug("===aaa--callback onNotifactionClickedResult");
        if (context == null || message == null) {
            return;
        }
        LogUtil.log("===aaa--message:" + message.toString());
        messageContent = message.getContent();
        // The numeric message id is turned into a string by concatenation.
        PushUtil.handleClickEvent(context, messageContent, "" + message.getMsgId());
    }

    /**
     * 处理收到的通知，并在此处统计消息到达的Feedback
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        LogUtil.debug("===aaa--callback onNotifactionShowedResult");
        if (context == null || message == null) {
            return;
        }
        LogUtil.log("===aaa--message:" + message.toString());
        messageContent = message.getContent();
        // The broadcast is sent before parsing, so unparsable content still raises the flag.
        context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));

        PushMessageModel pushMessageModel = JsonUtil.fromJson(messageContent, PushMessageModel.class);
        // A report is sent only when parsing yields a model; its timestamp is milliseconds since
        // the epoch.
        if (pushMessageModel != null)
            PushLogReporter.report(pushMessageModel.tailCode, String.valueOf(new Date().getTime()), null, CommonRequestParams.getNetworkType(context));

    }
}
