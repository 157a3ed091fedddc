/*
 * Receives callbacks from the Xiaomi MiPush SDK. Pass-through messages are only stored along with
 * their topic or alias. An arrived notification broadcasts "com.lvmm.redpoint" and reports the
 * receipt time; a clicked one posts a red-point callback, opens the matching screen through
 * PushUtil.startPushActivity and reports the click time. Command results record the registration
 * id, alias, topic and accept-time window, and a successful registration also sets an alias and
 * uploads the id through PushAddTokenUtil.
 */
package com.tellevio.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.PushMessageModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.collector.TokenCollector;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
	private String mRegId;
	/**
	 * Overwritten by every message callback, so it holds only the latest payload.
	 */
	private String mMessage;
	private String mAlias;
	private String mTopic;
	private String mStartTime;
	private String mEndTime;

	public XiaoMiPushMessageReceiver() {
	}
	
	@Override
	public void onReceivePassThroughMessage(Context context, final MiPushMessage message) {
		mMessage = message.getContent();
        LogUtil.debug("xiao mi push message pass success  "+mMessage);
        
		// Topic takes precedence: the alias is recorded only when the message has no topic.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		
	}

	@Override
	public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
		RequestParams rp = new RequestParams();
		rp.put("deviceToken", DeviceInfo.getDeviceToken(context));
		rp.put("mipushMsgId", message.getMessageId());
		LogUtil.debug("deviceToken is:"+DeviceInfo.getDeviceToken(context) +"  mipushMsgId is:"+ message.getMessageId());
		// The server call carries the device token and the MiPush message id, and its response is
		// handled by RedPointCallback.
		HttpClient.post(context, Urls.UrlEnum.APP_CAMPAIGN_REDPOINT_CALLBACK, rp, new RedPointCallback(this, context));

		mMessage = message.getContent();
        LogUtil.debug("xiao mi push message clicked  "+mMessage);
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		// The stored content is the JSON payload PushUtil routes on; the screen is started before
		// the click is reported below.
		PushUtil.startPushActivity(context, mMessage);

		// The payload is parsed again here only for its tailCode, and a null model skips the
		// report. The click time in milliseconds goes in the third argument, with null in the
		// receipt slot.
		PushMessageModel pushMessageModel = JsonUtils.fromJson(mMessage, PushMessageModel.class);
		if (pushMessageModel != null) {
			//上报push点击数量
			TokenCollector.collectPushEvent(pushMessageModel.tailCode, null, String.valueOf(new Date().getTime()));
		}
	}


	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
        LogUtil.debug("xiao mi push message arrived  "+mMessage);
        // Listeners for the "com.lvmm.redpoint" action are told that a message arrived before the
        // receipt is reported.
        context.sendBroadcast(new Intent().setAction("com.lvmm.redpoint").putExtra("hasMessage", true));

		PushMessageModel pushMessageModel = JsonUtils.fromJson(mMessage, PushMessageModel.class);
		// The receipt time in milliseconds goes in the second argument and null in the third, the
		// reverse of the click report.
		if (pushMessageModel != null) {
			//上报push收到数量
			TokenCollector.collectPushEvent(pushMessageModel.tailCode, String.valueOf(new Date().getTime()), null);
		}
        
	}
	
	

	 @Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
	     List<String> arguments = message.getCommandArguments();
	     // The guards give null when the argument list is absent or too short, so commands with
	     // fewer arguments read null instead of throwing.
	     String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
	     String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
                                 
	     if ("register".equals(command)) {
	         // A result code of 0 is treated as success; on any other code the field keeps its
	         // earlier value.
	         if (message.getResultCode() == 0L) {
	             mRegId = cmdArg1;
	             LogUtil.debug("xiao mi push register success:"+mRegId);
				 String prefix = DeviceInfo.getDeviceToken(context);
				 // The alias is the device token followed by the last six characters of the
				 // registration id when the id is longer than five. For "abcdefgh" the suffix is
				 // "cdefgh"; an id of five characters or fewer adds nothing.
				 String last = !StringUtils.isEmpty(mRegId) && mRegId.length() > 5 ? mRegId.substring(mRegId.length() - 6) : "";
				 LogUtil.debug("xiao mi push register success last:"+mRegId);
				 MiPushClient.setAlias(context,prefix + last, "");
				 addToken(context,mRegId);
	         }
	     } else if ("set-alias".equals(command)) {
	         if (message.getResultCode() == 0L) {
	             mAlias = cmdArg1;
	         }
	         LogUtil.debug("xiao mi push setAlias success:"+mAlias);
	     } else if ("unset-alias".equals(command)) {
	         if (message.getResultCode() == 0L) {
	             mAlias = cmdArg1;
	         }
	     } else if ("subscribe-topic".equals(command)) {
	         if (message.getResultCode() == 0L) {
	             mTopic = cmdArg1;
	         }
	         LogUtil.debug("xiao mi push subscribe success:"+mTopic);
	     } else if ("unsubscibe-topic".equals(command)) {
	         if (message.getResultCode() == 0L) {
	             mTopic = cmdArg1;
	         }
	     } else if ("accept-time".equals(command)) {
	         if (message.getResultCode() == 0L) {
	             mStartTime = cmdArg1;
	             mEndTime = cmdArg2;
	         }
	     }
	}

	/**
	 * Passes the application Context and the registration id in the second position, with the
	 * other two arguments null.
	 */
	private void addToken(final Context context,String mRegId){
		PushAddTokenUtil.updatePushTokens(context.getApplicationContext(),null,mRegId,null);
	}
}
