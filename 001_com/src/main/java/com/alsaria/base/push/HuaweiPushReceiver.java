/*
 * Handles Huawei push callbacks. onToken uploads the device token through PushRegistrar. onPushMsg
 * decodes a pass-through payload as UTF-8 JSON, broadcasts a red-point signal and records an
 * arrival time. onEvent acts when a notification is opened or one of its buttons is clicked: it
 * cancels the shown notification and takes the first element of the pushMsg JSON array. It then
 * reports the click to the red-point callback endpoint, records an open time and passes the
 * message to PushUtil for navigation.
 */
package com.alsaria.base.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.collector.CollectorHelper;
import com.alsaria.base.http.DeviceUtil;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.AppLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class HuaweiPushReceiver extends PushEventReceiver{
	
	@Override
	public void onToken(Context context ,String token,Bundle extras){
		String belongId = extras.getString("belongId");
		AppLogger.info("HuaWeiToken:" + token);
		//在此将token上传到服务器
		PushRegistrar.uploadToken(context.getApplicationContext(), null, null, token);
	}
	@Override
	public boolean onPushMsg(Context context, byte[] msg ,Bundle bundle){
		try{
			String content = new String(msg,"UTF-8");
			// The broadcast is sent before parsing, so the red point is signalled even when the
			// payload is not valid model JSON.
			context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));
			PushMessageModel message = JsonUtil.fromJson(content, PushMessageModel.class);
			if(message != null) {
				//推送收到消息埋点
				CollectorHelper.trackPush(message.tailCode,String.valueOf(new Date().getTime()), null, DeviceUtil.getDeviceToken(context));
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// Returns false on every path, including after an exception.
		return false;
	}
	
	@Override
	public void onEvent(Context context,PushReceiver.Event event,Bundle extras){
		if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event))
		{
			// 0 is the default when the extra is absent, and the check skips cancelling in that
			// case.
			int notifyId = extras.getInt("pushNotifyId", 0);
			if (0 != notifyId) {
				//清除消息
				NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(notifyId);
			}

			String message = extras.getString("pushMsg");

			String msgStr = null;
			if (null != message) {
				try{
					// pushMsg holds a JSON array and only element 0 is used. An empty array or a
					// parse error leaves msgStr null, and the null is still passed to the steps
					// below.
					JSONArray sourceArray = NBSJSONArrayInstrumentation.init(message);
					if (sourceArray.length() > 0) {
						msgStr = sourceArray.get(0).toString();
					}
				} catch (JSONException e){
					e.printStackTrace();
				}
			}

			HttpRequestParams paramsr = new HttpRequestParams();
			paramsr.put("deviceToken", DeviceUtil.getDeviceToken(context));
			// The Huawei notification id is sent under the mipushMsgId key, the same key the
			// Xiaomi receiver uses for its message id.
			paramsr.put("mipushMsgId", notifyId);
			AppLogger.debug("deviceToken is:" + DeviceUtil.getDeviceToken(context) + "  mipushMsgId is:" + notifyId);
			HttpClient.request(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, paramsr, new RedPointCallback(this, context));

			PushMessageModel messageModel = JsonUtil.fromJson(msgStr, PushMessageModel.class);
			if(messageModel != null) {
				CollectorHelper.trackPush(messageModel.tailCode,null, String.valueOf(new Date().getTime()), DeviceUtil.getDeviceToken(context));
			}
			// handlePushMessage opens MainActivity when the parsed model is null or has no
			// content.
			PushUtil.handlePushMessage(context, msgStr);
			

		} else if  (PushReceiver.Event.PLUGINRSP.equals(event))
		{
			int result = extras.getInt("reportType", -1);
			boolean isReportSucsess = extras.getBoolean("isReportSuccess",false);
		}
		// The superclass handler runs for every event type, after the branches above.
		super.onEvent(context, event, extras);
	}
}
