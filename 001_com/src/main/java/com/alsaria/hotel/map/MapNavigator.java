/*
 * Opens an installed map app, either Baidu Maps or Amap, for a location. navigate checks that at
 * least one of the two packages is installed and then shows a bottom selection window. Each app
 * entry either marks a point or plans a route, depending on whether poiName is set, and uses its
 * own coordinate pair from the caller. The chosen action launches the app through a VIEW intent
 * built from its URI scheme, then closes the window.
 */
package com.alsaria.hotel.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.views.HotelSelectMapWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 地图导航逻辑类 
 */ 
public class MapNavigator {

    private Activity activity;
    private View anchorView;

    public MapNavigator(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void navigate(final LatLng gaodeNowLocation, final LatLng baiduNowLocation, final LatLng baiduLatLng, final LatLng gaodeLatLng,
                         final String poiName, final String address, final String startAddress, final String endAddress
    ) {
        // The toast and early return happen only when both packages are missing; if either is
        // present the window opens.
        if ((!AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap") &&
                (!AppUtils.isAppInstalled(activity, "com.autonavi.minimap")))) {
            Toast.makeText(activity, "未安装任何地图软件", Toast.LENGTH_SHORT).show();
            return;
        }
        // An anonymous subclass makes the window fill the full available height.
        final HotelSelectMapWindow mapWindow = new HotelSelectMapWindow(activity) {
            @Override
            public int getContentHeight() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }
        };
        // 显示窗口
        if (anchorView != null) {
            // The window is shown only when an anchor exists, but the click listeners below are
            // attached either way.
            mapWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        }
        mapWindow.getBaiduMapText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A non-empty poiName marks baiduLatLng with that name. An empty one plans a route
                // from baiduNowLocation to baiduLatLng using the start and end names.
                if (!StringUtils.isEmpty(poiName)) {
                    new BaiduNavigator("百度地图").showLocation(baiduLatLng, poiName);
                } else {
                    new BaiduNavigator("百度地图").navigate(baiduNowLocation, baiduLatLng, startAddress, endAddress);
                }
                mapWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mapWindow.getGaodeMapText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same choice as the Baidu entry, but using the Amap coordinate pair.
                if (!StringUtils.isEmpty(poiName)) {
                    new AmapNavigator("高德地图").showLocation(gaodeLatLng, poiName);

                } else {
                    new AmapNavigator("高德地图").navigate(gaodeNowLocation, gaodeLatLng, startAddress, endAddress);
                }
                mapWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mapWindow.getCancelText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mapWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Common shape for the two launchers: showLocation marks one point, and navigate plans a route
     * between two points.
     */
    private abstract class MapApp {
        private CharSequence appName;

        public MapApp(CharSequence appName) {
            this.appName = appName;
        }

        abstract void showLocation(LatLng latLng, String poiName);

        abstract void navigate(LatLng nowLocation, LatLng endlocation, String startAddress, String endAddress);
    }

    /**
     * 高德地图导航
     */
    private class AmapNavigator extends MapApp {

        public AmapNavigator(CharSequence appName) {
            super(appName);
        }

        @Override
        void navigate(LatLng nowGpsLocation, LatLng endlocation, String startAddress, String endAddress) {

            StringBuilder uristring = new StringBuilder();
            uristring.append("amapuri://route/plan/?");
            // Start parameters are added only when both coordinates are non-zero. For example, a
            // start of (0, 0) produces a URI holding only the destination fields, so the app picks
            // the start point itself. Names pass through Uri.encode, so spaces and ampersands
            // cannot break the query.
            if (nowGpsLocation.latitude != 0d && nowGpsLocation.longitude != 0d) {
                uristring.append("slat=" + nowGpsLocation.latitude + "&slon=" + nowGpsLocation.longitude + "&sname=" + Uri.encode(startAddress));
                uristring.append("&");
            }
            uristring.append("dlat=" + endlocation.latitude + "&dlon=" + endlocation.longitude + "&dname=" + Uri.encode(endAddress)).append("&dev=0&t=0");
            Intent intent = new
                    Intent("android.intent.action.VIEW",
                    android.net.Uri.parse(uristring.toString()));
            intent.addCategory("android.intent.category.DEFAULT");
            // Limiting the intent to the Amap package means startActivity throws
            // ActivityNotFoundException when that app is absent.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);

        }

        @Override
        void showLocation(LatLng latLng, String poiName) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            // The POI name is encoded, while the latitude and longitude are appended as plain
            // double text.
            Uri uri = Uri.parse("androidamap://viewMap?sourceApplication=驴妈妈&poiname=" + Uri.encode(poiName) + "&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=0");
            intent.setData(uri);
            activity.startActivity(intent);

        }
    }


    private class BaiduNavigator extends MapApp {

        public BaiduNavigator(String name) {
            super(name);
        }

        @Override
        void navigate(LatLng nowLatLng, LatLng latLng, String startAddress, String endAddress) {
            StringBuilder uristring = new StringBuilder();
            uristring.append("baidumap://map/direction?");
            if (nowLatLng.latitude != 0d && nowLatLng.longitude != 0d) {
                // The origin is written as name:<encoded>|latlng:lat,lng, and it is skipped when
                // either coordinate is zero, just as in the Amap route.
                uristring.append("origin=name:" + Uri.encode(startAddress) + "|latlng:" + nowLatLng.latitude + "," + nowLatLng.longitude);
                uristring.append("&");
            }
            uristring.append("destination=name:" + Uri.encode(endAddress) + "|latlng:" + latLng.latitude + "," + latLng.longitude);
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uristring.toString()));
            // The intent is bound to the Baidu Maps package, so no other handler can receive it.
            intent.setPackage("com.baidu.BaiduMap");
            activity.startActivity(intent);
        }


        @Override
        void showLocation(LatLng baiduLatLng, String poiName) {
            Intent intent = new Intent();
            // This intent sets only the data URI, with no package, so the system resolves
            // whichever app handles the baidumap scheme.
            Uri uri = Uri.parse("baidumap://map/marker?location=" + baiduLatLng.latitude + "," + baiduLatLng.longitude + "&title=" + Uri.encode(poiName) + "&content=" + Uri.encode(poiName) + "&traffic=on");
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

}
