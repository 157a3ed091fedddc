/*
 * Dispatches push SDK broadcasts on their integer "action" extra. A message payload is
 * acknowledged, its id is reported to the red-point callback URL, and the push screen is opened. A
 * client id is stored through PushAddTokenUtil, which starts a delayed PushTokenSubscriber run.
 * Tag-setting results are turned into readable text and logged. Any other action is ignored.
 */
package com.tellevio.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;

/**
 * 个推
 */
public class GeTuiReceiver extends BroadcastReceiver {
    public GeTuiReceiver() {
        // intentionally empty; only references ClassVerifier
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.debug("GeTuiReceiver", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtil.debug("GeTuiReceiver", "第三方回执接口调用" + (result ? "成功" : "失败"));

                // Only messages that carry a payload reach the server callback and the activity
                // launch.
                if (payload != null) {
                    String data = new String(payload);
                    handleRedPointMessage(context, messageid, data);
                    LogUtil.debug("GeTuiReceiver", data);
                }

                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The cid fills the client-id slot; the alias and vendor token are passed as null,
                // so their stored values are kept.
                handleClientId(context, cid);
                break;
            case 10007:
                bundle.getBoolean("onlineState");
                break;
            case 10009:
                // 设置标签结果
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                // Codes with no case, such as 20007, fall to default and keep this unknown-failure
                // text.
                String message = "设置标签失败, 未知异常";
                switch (Integer.valueOf(code)) {
                    case 0:
                        message = "设置标签成功";
                        break;
                    case 20001:
                        message = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;
                    case 20002:
                        message = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;
                    case 20003:
                        message = "设置标签失败, 标签重复";
                        break;
                    case 20004:
                        message = "设置标签失败, 服务未初始化成功";
                        break;
                    case 20005:
                        message = "设置标签失败, 未知异常";
                        break;
                    case 20006:
                        message = "设置标签失败, tag 为空";
                        break;
                    case 20008:
                        message = "还未登陆成功";
                        break;
                    case 20009:
                        message = "该应用已经在黑名单中,请联系售后支持!";
                        break;
                    case 20010:
                        message = "已存 tag 超过限制";
                        break;
                    default:
                        break;
                }

                LogUtil.debug("GeTuiReceiver", "settag result sn = " + sn + ", code = " + code);
                LogUtil.debug("GeTuiReceiver", "settag result sn = " + message);
                break;
            default:
                break;
        }
    }


    /**
     * Posts the device token and the message id to the red-point callback URL under the
     * "mipushMsgId" key. GeTuiRedPointCallback gets this receiver and the context. The push
     * activity is started right after the request is issued, not from the callback, so the launch
     * does not wait for the server's reply.
     */
    private void handleRedPointMessage(Context context, String messageid, String data) {
        RequestParams params = new RequestParams();
        params.put("deviceToken", DeviceInfo.getDeviceToken(context));
        params.put("mipushMsgId", messageid);

        LogUtil.print("deviceToken is:" + DeviceInfo.getDeviceToken(context) + "  getuiid is:" + messageid);
        HttpClient.request(context,
                Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, params, new GeTuiRedPointCallback(this, context));
        PushUtil.startPushActivity(context, data);
    }


    /**
     * The application context is passed because PushTokenSubscriber is built with it and runs
     * about 20 seconds after this receiver returns.
     */
    private void handleClientId(Context context, String cid) {
        PushAddTokenUtil.updatePushTokens(context.getApplicationContext(), cid, null, null);
    }
}
