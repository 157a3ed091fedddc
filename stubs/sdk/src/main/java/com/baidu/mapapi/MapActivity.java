// Stand-in for the Baidu map SDK (2.x API), which no registry serves: base of the activities that
// show a 2.x MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** True when a manager is given; the plain map view needs nothing from it. */
    public boolean initMapActivity(BMapManager manager) {
        return manager != null;
    }

    protected abstract boolean isRouteDisplayed();
}
