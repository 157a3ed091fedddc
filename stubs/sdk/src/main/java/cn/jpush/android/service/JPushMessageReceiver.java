// Stand-in for the JPush (JiGuang) SDK, which no registry serves: the receiver of its callbacks. No
// push service runs here, so no intent ever reaches onReceive; a test hands the callbacks what it
// wants.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public abstract void onNotifyMessageOpened(Context context, NotificationMessage message);

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }
}
