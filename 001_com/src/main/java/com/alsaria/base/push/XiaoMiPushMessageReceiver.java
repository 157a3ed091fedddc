/*
 * Handles Xiaomi push callbacks and keeps the last registration id, alias, topic, message and
 * accept-time window in instance fields. Arrival broadcasts a red-point signal and records an
 * arrival time. A click reports the message id to the red-point callback endpoint, passes the
 * content to PushUtil for navigation and then records an open time. A successful register command
 * sets an alias made of the device token plus the last six characters of the registration id, then
 * uploads the registration id through PushRegistrar.
 */
package com.alsaria.base.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.collector.CollectorHelper;
import com.alsaria.base.http.DeviceUtil;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;

/**
 * 小米推送 通信类
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
	/**
	 * Set from a successful register result and used right away for the alias suffix and the token
	 * upload.
	 */
	private String mRegId;
	private String mAlias;
	private String mTopic;
	private String mMessage;
	private String mStartTime;
	private String mEndTime;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		// Pass-through messages are only stored and logged; they trigger no navigation, tracking
		// or broadcast.
		mMessage = message.getContent();
		AppLogger.debug("xiao mi push message pass success  " + mMessage);
		// The topic takes priority; the alias is recorded only when the message has no topic.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		HttpRequestParams params = new HttpRequestParams();
		params.put("deviceToken", DeviceUtil.getDeviceToken(context));
		params.put("mipushMsgId", message.getMessageId());
		AppLogger.debug("deviceToken is:" + DeviceUtil.getDeviceToken(context) + "  mipushMsgId is:" + message.getMessageId());
		// The click is reported before navigation, using the same endpoint and mipushMsgId key as
		// the Huawei receiver.
		HttpClient.request(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, params, new MiRedPointCallback(this, context));
		mMessage = message.getContent();
		AppLogger.debug("xiao mi push message clicked  " + mMessage);
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		// handlePushMessage catches its own exceptions, so the tracking below still runs after a
		// failed navigation.
		PushUtil.handlePushMessage(context, mMessage);
		PushMessageModel messageModel = JsonUtil.fromJson(mMessage, PushMessageModel.class);
		if (messageModel != null) {
			// The open time goes in the third trackPush argument.
			CollectorHelper.trackPush(messageModel.tailCode, null, String.valueOf(new Date().getTime()), DeviceUtil.getDeviceToken(context));
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		AppLogger.debug("xiao mi push message arrived  " + mMessage);
		context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));
		PushMessageModel messageModel = JsonUtil.fromJson(mMessage, PushMessageModel.class);
		if (messageModel != null) {
			// The arrival time goes in the second trackPush argument, and the third is null.
			CollectorHelper.trackPush(messageModel.tailCode, String.valueOf(new Date().getTime()), null, DeviceUtil.getDeviceToken(context));
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Each argument is null when the list is missing or too short.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// Only a result code of 0 updates the stored values; other results leave them
			// unchanged.
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				AppLogger.debug("xiao mi push register success:" + mRegId);
				String deviceToken = DeviceUtil.getDeviceToken(context);
				// 取regId的后六位
				String regIdSuffix = (!StringUtils.isEmpty(mRegId) && mRegId.length() > 5) ? mRegId.substring(mRegId.length() - 6) : "";
				AppLogger.debug("xiao mi push register success last:" + mRegId);
				// The alias is the device token followed by the suffix, for example token "T" and
				// suffix "cdefgh" give "Tcdefgh".
				com.xiaomi.mipush.sdk.MiPushClient.setAlias(context, deviceToken + regIdSuffix, "");
				addToken(context, mRegId);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
			// Logged whether or not the command succeeded, so a failed attempt logs the previous
			// alias.
			AppLogger.debug("xiao mi push setAlias success:" + mAlias);
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
			AppLogger.debug("xiao mi push subscribe success:" + mTopic);
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				// The first argument is stored as the start time and the second as the end time.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
	}
	
	/**
	 * 添加token到服务器
	 * @param context
	 */
	private void addToken(Context context,String token){
		// The registration id goes in the third argument of uploadToken; the Huawei receiver
		// passes its token in the fourth.
		PushRegistrar.uploadToken(context.getApplicationContext(), null, token, null);
	}
}
