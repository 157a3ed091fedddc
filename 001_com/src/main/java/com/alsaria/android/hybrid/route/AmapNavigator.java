/*
 * Opens the Amap app with a route-plan URI that runs from an optional start point to a
 * destination.
 */
package com.alsaria.android.hybrid.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * @desc : 高德地图导航
 */

public class AmapNavigator extends MapNavigator {
    Activity  activity;
    public AmapNavigator(CharSequence label,Activity activity) {
        super(label);
        this.activity=activity;
    }

    @Override
    public void navigate(LatLng low, LatLng ullat) {
        StringBuilder bulider = new StringBuilder();
        bulider.append("amapuri://route/plan/?");
        // A start point with a zero latitude or longitude counts as absent and slat/slon are left
        // out, e.g. (0.0, 121.5) yields only the dlat/dlon part.
        if(low.latitude!=0.0&&low.longitude!=0.0){
            bulider.append("slat="+low.latitude+"&slon="+low.longitude);
            bulider.append("&");
        }
        bulider.append("dlat="+ullat.latitude+"&dlon="+ullat.longitude);
        bulider.append("&dev=0&t=0");
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Limits the intent to that package; if no activity there handles it, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(bulider.toString()));
        activity.startActivity(intent);
    }
}
