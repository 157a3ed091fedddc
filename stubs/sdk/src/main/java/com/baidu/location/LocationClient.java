// Stand-in for the Baidu location SDK, which no registry serves: the location client. Once started,
// it hands the position of LocationSetting to every registered listener, on the main thread after
// the call returns: once on start and once on each requestLocation. A GPS request is answered as a
// GPS fix, else a network one.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        double[] position = LocationSetting.position();
        final BDLocation fix = new BDLocation(position[0], position[1],
                option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        main.post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        });
    }
}
