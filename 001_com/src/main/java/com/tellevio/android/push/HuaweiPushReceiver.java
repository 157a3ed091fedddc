/*
 * Handles the vendor push service's callbacks. A new token is stored through PushAddTokenUtil. A
 * pass-through message sends a red-point broadcast and records its arrival time. A notification
 * open or button click cancels the notification, reports it to the red-point callback URL, records
 * the click time and opens the push screen. Every event is then passed on to the superclass
 * handler.
 */
package com.tellevio.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.collector.TokenCollector;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推送消息的广播
 */
@NBSInstrumented
public class HuaweiPushReceiver extends PushEventReceiver {

    public HuaweiPushReceiver() {
        // intentionally empty; only references ClassVerifier
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    @Override
    public void onToken(final Context context, String token, Bundle extras) {

        extras.getString("belongId");
        LogUtil.debugMsg("HuaWeiToken:" + token);

        // The token fills the third slot; the client id and alias are passed as null, so their
        // stored values are kept.
        PushAddTokenUtil.updatePushTokens(context.getApplicationContext(), null, null, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            // The broadcast goes out before JSON parsing, so the red point is signalled even when
            // the content is not a valid PushMessageModel.
            context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));
            PushMessageModel pushMessageModel = JsonUtils.fromJson(content, PushMessageModel.class);
            if (pushMessageModel != null) {
                // The arrival time, in epoch milliseconds, goes in the second argument; the open
                // path records its time in the third.
                TokenCollector.recordPushTime(pushMessageModel.tailCode, String.valueOf(new Date().getTime()), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns false on every path, including after an exception.
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // A missing id reads as 0, so cancel runs only for a nonzero id.
            if (0 != notifyId) {
                final NotificationManager notificationMgr = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationMgr.cancel(notifyId);
            }

            String pushMsg = extras.getString("pushMsg");
            if (pushMsg != null) {
                try {
                    // Only the first element of the array is kept; for example, [{"a":1},{"b":2}]
                    // becomes {"a":1}, and an empty array or invalid JSON leaves pushMsg null.
                    JSONArray array = NBSJSONArrayInstrumentation.init(pushMsg);
                    if (array.length() > 0) {
                        pushMsg = array.get(0).toString();
                    } else {
                        pushMsg = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pushMsg = null;
                }
            }

            RequestParams params = new RequestParams();
            params.put("deviceToken", DeviceInfo.getDeviceToken(context));
            // The notification id is sent under the same key that the other receiver uses for
            // message ids; with no id in the extras, 0 is sent.
            params.put("mipushMsgId", notifyId);

            LogUtil.print("deviceToken is:" + DeviceInfo.getDeviceToken(context) + "  mipushMsgId is:" + notifyId);
            HttpClient.request(context,
                    Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, params, new HuaweiRedPointCallback(this, context));

            PushMessageModel pushMessageModel = JsonUtils.fromJson(pushMsg, PushMessageModel.class);
            if (pushMessageModel != null) {
                TokenCollector.recordPushTime(pushMessageModel.tailCode, null, String.valueOf(new Date().getTime()));
            }

            // May get null when pushMsg was absent, empty or failed to parse.
            PushUtil.startPushActivity(context, pushMsg);

        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            extras.getInt("reportType", -1);
            extras.getBoolean("isReportSuccess", false);

        }
        super.onEvent(context, event, extras);
    }
}
