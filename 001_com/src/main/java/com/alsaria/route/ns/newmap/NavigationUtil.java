/*
 * Offers the user a choice of installed map apps and hands a destination to the chosen one as a
 * route URI. navigate checks for two app packages and wraps each one it finds in a
 * NavigationOption subclass. It shows their labels in a dialog. The tapped label decides whether
 * the g pair (gStart, gPoint) or the b pair (bStart, bPoint) is passed on. When neither app is
 * present it falls back to a geo: view intent built from gPoint, or to a toast when nothing can
 * open that intent.
 */
package com.alsaria.route.ns.newmap;

import android.content.Context;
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

public class NavigationUtil {

    /**
     * Used for the dialog and the fallback intent, and by the non-static inner option classes to
     * start their activities.
     */
    private Context context;

    public NavigationUtil(Context context) {
        this.context = context;
    }


    //gPoint是高德坐标系、bPoint是百度坐标系
    public void navigate(LatLng gStart, LatLng bStart, LatLng bPoint, LatLng gPoint) {
        // Options are added Amap first, then Baidu, and the dialog items keep this order, so the
        // which index in the click handler maps straight back into this list.
        final List<NavigationOption> navigations = new ArrayList<NavigationOption>();
        //高德
        if (AppUtils.isAppInstalled(context, "com.autonavi.minimap")) {
            navigations.add(new AmapNavigation("高德地图"));
        }
        //百度
        if (AppUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
            navigations.add(new BaiduNavigation("百度地图"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (navigations.size() > 0) {
            CharSequence[] charSequences = new CharSequence[navigations.size()];
            for (int i = 0; i < navigations.size(); i++) {
                charSequences[i] = navigations.get(i).getLabel();
            }

            builder.setTitle("选择地图").setItems(charSequences,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            //进行导航
                            NavigationOption option = navigations.get(which);
                            // Dispatch is by label text, so these strings must stay equal to the
                            // ones passed to the constructors above; the Amap app gets the g
                            // coordinates and the Baidu app the b ones.
                            if (option.getLabel().equals("高德地图")) {
                                option.navigate(gStart, gPoint);
                            }

                            if (option.getLabel().equals("百度地图")) {
                                option.navigate(bStart, bPoint);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            builder.setCancelable(true).show();
        } else {
            //调用自带那边的地图
            String url = "geo:" + gPoint.latitude + "," + gPoint.longitude;
            // Only gPoint is sent, with no start; for example gPoint (30.1, 120.2) gives
            // geo:30.1,120.2.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);

            // The intent is started only when some activity resolves it, which keeps startActivity
            // from failing when nothing handles geo: URIs; the toast covers that case.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "未安装任何地图软件", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The label is both the dialog text and the key the click handler matches on; each subclass
     * turns a start and a destination into an intent for its own app.
     */
    private abstract class NavigationOption {
        private CharSequence label;

        public NavigationOption(CharSequence label) {
            this.label = label;
        }

        public CharSequence getLabel() {
            return label;
        }

        abstract void navigate(LatLng start, LatLng point);
    }

    //高德地图导航
    private class AmapNavigation extends NavigationOption {

        public AmapNavigation(CharSequence label) {
            super(label);
        }

        @Override
        void navigate(LatLng start, LatLng point) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("amapuri://route/plan/?");
            if (start.latitude != 0 && start.longitude != 0) {
                stringBuilder.append("slat=" + start.latitude + "&slon=" + start.longitude);
                stringBuilder.append("&");
            }
            stringBuilder.append("dlat=" + point.latitude + "&dlon=" + point.longitude + "&dev=0&t=0");
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuilder.toString()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Restricting the intent to this package means only that app can receive the URI.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        }
    }

    //百度地图导航
    private class BaiduNavigation extends NavigationOption {

        public BaiduNavigation(CharSequence label) {
            super(label);
        }

        @Override
        void navigate(LatLng start, LatLng point) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("baidumap://map/direction?");
            if (start.latitude != 0 && start.longitude != 0) {
                stringBuilder.append("origin=" + start.latitude + "," + start.longitude);
                stringBuilder.append("&");
            }
            stringBuilder.append("destination=" + point.latitude + "," + point.longitude);
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuilder.toString()));
            intent.setPackage("com.baidu.BaiduMap");
            context.startActivity(intent);
        }

    }
}
