// Stand-in for the Meizu push SDK, which no registry serves: a status handed to
// MzPushMessageReceiver.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
