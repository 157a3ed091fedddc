// Stand-in for the LianLian (yintong) secure pay SDK, which no registry serves: its pay service.
// Payment is not rebuilt: the service can't be bound (onBind gives nothing), so a payment never
// starts and the order stays unpaid.
package com.yintong.secure.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayService extends Service {
    public static final String PAY_PACKAGE_NAME = "com.yintong.secure";
    public static final String GET_PAY_PROCESS = ".activity.PayProcessActivity";
    public static final String GET_ABOUT = ".activity.AboutActivity";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
