// Stand-in for the Tencent XG push SDK, which no registry serves: the result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
