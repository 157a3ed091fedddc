// Stand-in for the Qiyu customer-service SDK, which no registry serves: how message notifications
// show; the activity a tap opens.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
