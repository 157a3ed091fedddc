/*
 * Handles push broadcasts. For a push message it reads the "message" extra, checks the stored
 * "is_close_push_service" flag and parses the JSON into a PushMessageModel. The raw string goes to
 * PushUtil.handle only when pushing is not switched off and parsing gave a model. A
 * connect-success broadcast instead starts the once-a-day topic subscription through
 * PushSubscribe.
 */
package com.tellevio.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.base.common.AppInfoUtils;
import com.alsaria.push.Constant;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class PushBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Broadcasts without an action are ignored.
		if (StringUtils.isEmpty(action)) {
			return;
		}

		if (action.equals(Constant.PUSH_ACTION)) {
			final String msg = intent.getStringExtra("message");
			AppLogger.log("MqttService PushBroadcastReceiver  onReceive  msg:" + msg);

			boolean isClosePush = SharedPrefsUtil.getPrefs(context).getBoolean("is_close_push_service", false);
			AppLogger.log("MqttService PushBroadcastReceiver  onReceive  isClosePush: " + isClosePush);

			PushMessageModel info = JsonUtil.fromJson(msg, PushMessageModel.class);
			AppLogger.log("MqttService PushBroadcastReceiver  onReceive  PushMessageModel: " + info);

			// Any exception from reading the version or from handling the message is printed and
			// swallowed, so one bad message cannot crash the receiver.
			try {
				// The version name is logged stripped of dots, e.g. "7.5.1" gives 751.
				String version = AppInfoUtils.getVersionName(context);
				version = version.replace(".", "");
				AppLogger.log("MqttService PushBroadcastReceiver  onReceive  version: " + version);

				// The parsed model only gates and logs here; the handler gets the original JSON
				// string.
				if (!isClosePush && info != null) {
					AppLogger.log("MqttService PushBroadcastReceiver  onReceive  minVer:"+info.getMinVersion());
					PushUtil.handle(context, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (action.equals(Constant.PUSH_ACTION_CONNECT_SUCCESS)) {//消息推送连接服务器成功后，发起订阅
			PushSubscribe.getInstance().subscribeDaily(context);
		}
	}

}
