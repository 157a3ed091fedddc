// Stand-in for the JPush (JiGuang) SDK, which no registry serves: the service through which Huawei
// push tokens reach JPush. No Huawei push runs here; a token handed to onNewToken goes no further.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginHuaweiPlatformsService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
