/*
 * Lets the user pick an installed navigation app and starts a route to a destination in it.
 * navigate collects one option per installed app and shows them in a chooser dialog. On a pick, it
 * passes the origin and destination pair that suits that app to the option, which builds the app's
 * URI and starts an activity restricted to the app's package. With neither app installed it falls
 * back to a generic geo URI for the destination, or to a toast when nothing can handle it.
 */
package com.alsaria.android.nearby;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.utils.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    private Activity activity;

    public MapNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Two coordinate pairs are needed because the Amap option gets amapOrigin with destination,
     * while the Baidu option gets baiduOrigin with baiduDestination.
     */
    public void navigate(final LatLng amapOrigin, final LatLng baiduOrigin, final LatLng baiduDestination, final LatLng destination) {

        final List<MapOption> options = new ArrayList<>();
        if (AppUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
            options.add(new AmapOption("高德地图"));
        }
        if (AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap")) {
            options.add(new BaiduOption("百度地图"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Dialog rows follow the order of options, so the clicked index which maps straight back
        // to the option it shows.
        if (options.size() > 0) {
            final CharSequence[] items = new CharSequence[options.size()];
            for (int i = 0; i < options.size(); i++)
                items[i] = options.get(i).getTitle();
            builder.setTitle("选择地图").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    MapOption c = options.get(which);
                    // The option is identified by its title, so these strings must stay equal to
                    // the ones given to the constructors above; a title matching neither starts no
                    // navigation.
                    if (c.getTitle().equals("高德地图")) {
                        c.navigate(amapOrigin, destination);
                    }
                    if (c.getTitle().equals("百度地图")) {
                        c.navigate(baiduOrigin, baiduDestination);
                    }
                    // The click is also reported to the Sensors Data tracking helper.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
            builder.setCancelable(true).show();
        } else {
            // The geo URI carries only the destination, for example geo:31.2,121.4, and is started
            // only if some activity resolves it.
            String uri = "geo:" + destination.latitude + "," + destination.longitude;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri));
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(i);
            } else {
                Toast.makeText(activity, "未安装任何地图软件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private abstract class MapOption {

        /**
         * Shown as the dialog row and compared in onClick to choose which origin pair is passed.
         */
        private CharSequence title;

        public MapOption(CharSequence title) {
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        abstract void navigate(LatLng origin, LatLng destination);

    }

    private class AmapOption extends MapOption {

        public AmapOption(CharSequence title) {
            super(title);
        }

        @Override
        void navigate(LatLng origin, LatLng destination) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("amapuri://route/plan/?");
            if (origin.latitude != 0 && origin.longitude != 0) {
                stringBuilder.append("slat=" + origin.latitude + "&slon=" + origin.longitude);
                stringBuilder.append("&");
            }
            stringBuilder.append("dlat=" + destination.latitude + "&dlon=" + destination.longitude);
            stringBuilder.append("&dev=0&t=0");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Setting the package sends the intent only to that app instead of any handler of the
            // scheme.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
        }
    }

    private class BaiduOption extends MapOption {

        public BaiduOption(CharSequence title) {
            super(title);
        }

        @Override
        void navigate(LatLng origin, LatLng destination) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("baidumap://map/direction?");

            // Same zero check as the Amap option; here the origin is written as origin=lat,lon
            // followed by an ampersand, before destination=lat,lon.
            if (origin.latitude != 0 && origin.longitude != 0) {
                stringBuilder.append("origin=" + origin.latitude + "," + origin.longitude);
                stringBuilder.append("&");
            }
            stringBuilder.append("destination=" + destination.latitude + "," + destination.longitude);

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString()));
            intent.setPackage("com.baidu.BaiduMap");
            activity.startActivity(intent);
        }
    }
}
