/*
 * Base for map-app navigators: stores a label and declares a package-private navigate from a start
 * point to a destination.
 */
package com.alsaria.android.hybrid.route;

import com.baidu.mapapi.model.LatLng;

/**
 * @desc : 地图导航抽象类
 */

public abstract class MapNavigator {
    private CharSequence label;
    public MapNavigator(CharSequence label) {
        this.label=label;
    }
    abstract void navigate(LatLng low, LatLng ullat);

}
