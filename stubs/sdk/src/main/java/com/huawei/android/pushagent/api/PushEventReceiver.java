// Stand-in for the old (2.x) Huawei push SDK, which no registry serves: the receiver of its
// callbacks. No push service runs here, so no intent ever reaches onReceive; a test hands the
// callbacks what it wants.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
