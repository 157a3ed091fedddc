// Stand-in for the old (2.x) Huawei push SDK, which no registry serves: holds the kinds of push
// events.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }
}
