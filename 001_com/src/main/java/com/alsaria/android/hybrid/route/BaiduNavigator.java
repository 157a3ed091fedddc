/*
 * Opens the Baidu Maps app with a direction URI whose origin and destination are comma-joined
 * latitude,longitude pairs.
 */
package com.alsaria.android.hybrid.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * @desc : 百度地图导航
 */

public class BaiduNavigator extends MapNavigator {
    Activity activity;
    public BaiduNavigator(String label,Activity activity) {
        super(label);
        this.activity=activity;
    }

    @Override
    public void navigate(LatLng low, LatLng ullat) {
        StringBuilder bulider = new StringBuilder();
        bulider.append("baidumap://map/direction?");
        // As in AmapNavigator, a zero latitude or longitude drops the origin, leaving only
        // destination=lat,lng.
        if(low.latitude!=0.0&&low.longitude!=0.0){
            bulider.append("origin="+low.latitude+","+low.longitude);
            bulider.append("&");
        }
        bulider.append("destination="+ullat.latitude+","+ullat.longitude);
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(bulider.toString()));
        // Bound to that package, so the URI is not offered to other apps; if the app is missing,
        // startActivity throws.
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }
}
