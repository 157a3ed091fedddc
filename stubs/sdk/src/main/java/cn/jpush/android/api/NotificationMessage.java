// Stand-in for the JPush (JiGuang) SDK, which no registry serves: a notification handed to
// JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationExtras=" + notificationExtras + "}";
    }
}
