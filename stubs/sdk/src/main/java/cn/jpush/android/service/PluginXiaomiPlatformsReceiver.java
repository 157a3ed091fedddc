// Stand-in for the JPush (JiGuang) SDK, which no registry serves: forwards Xiaomi push callbacks to
// JPush, which registers nothing here, so they go no further.
package cn.jpush.android.service;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class PluginXiaomiPlatformsReceiver extends PushMessageReceiver {
}
