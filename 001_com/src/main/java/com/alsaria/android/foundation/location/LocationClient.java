package com.alsaria.android.foundation.location;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * One location fix on request: the Baidu location client's answer (its point and city) is stored
 * (LocationStore) and announced with the broadcast "com.alsaria.location.broadcast" that the screens
 * waiting for it listen to.
 */
public final class LocationClient implements BDLocationListener {
    public static final String ACTION_LOCATION = "com.alsaria.location.broadcast";
    private static final LocationClient INSTANCE = new LocationClient();

    private com.baidu.location.LocationClient client;

    public static LocationClient getInstance() {
        return INSTANCE;
    }

    public synchronized void requestLocation() {
        Context context = ComponentManager2.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        if (client == null) {
            client = new com.baidu.location.LocationClient(context);
            client.registerLocationListener(this);
        }
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Context context = ComponentManager2.getInstance().getApplicationContext();
        synchronized (this) {
            if (client != null) {
                client.stop();
            }
        }
        if (context == null || location == null) {
            return;
        }
        int type = location.getLocType();
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
            return;
        }
        LocationInfoModel model = new LocationInfoModel();
        model.latitude = location.getLatitude();
        model.longitude = location.getLongitude();
        // its city as the app's screens name it ("北京"; LocationStore's default is "上海")
        String city = location.getCity();
        model.city = city == null ? null : city.replaceAll("市$", "");
        LocationStore.saveLocation(context, model);
        context.sendBroadcast(new Intent(ACTION_LOCATION));
    }
}
