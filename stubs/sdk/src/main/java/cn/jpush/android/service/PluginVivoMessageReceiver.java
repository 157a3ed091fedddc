// Stand-in for the JPush (JiGuang) SDK, which no registry serves: forwards Vivo push callbacks to
// JPush, which registers nothing here, so they go no further.
package cn.jpush.android.service;

import android.content.Context;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PluginVivoMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }
}
