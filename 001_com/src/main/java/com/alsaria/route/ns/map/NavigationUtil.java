/*
 * Lets the user start route navigation to a destination in an installed map app. navigate checks
 * two app packages and offers a dialog with one entry per installed app. On a choice it builds
 * that app's route URI from the start and end pair meant for it and starts the app directly. With
 * neither app installed it falls back to a geo: view intent, and shows a toast when nothing can
 * handle that either.
 */
package com.alsaria.route.ns.map;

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

    private Context context;

    public NavigationUtil(Context context) {
        this.context = context;
    }

    /**
     * @param gaodeSLatLng 高德起点
     * @param baiduSLatLng 百度起点
     * @param baiduELatLng 百度目的地
     * @param ELatLng      高德目的地
     */
    public void navigate(final LatLng gaodeSLatLng, final LatLng baiduSLatLng, final LatLng baiduELatLng, final LatLng ELatLng) {
        final List<NavigationOption> options = new ArrayList<>();
        // The GaodeNavigation option is checked first, so when both apps are installed it is the
        // first dialog entry.
        if (AppUtils.isAppInstalled(context, "com.autonavi.minimap")) {
            options.add(new GaodeNavigation("高德地图"));
        }
        if (AppUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
            options.add(new BaiduNavigation("百度地图"));
        }

        AlertDialog.Builder mapDialog = new AlertDialog.Builder(context);

        if (options.size() > 0) {
            // Labels are copied in list order, so the dialog's which index maps straight back into
            // options.
            final CharSequence[] mapArgs = new CharSequence[options.size()];
            for (int i = 0; i < options.size(); i++) {
                mapArgs[i] = options.get(i).getLabel();
            }

            mapDialog.setTitle("选择地图").setItems(mapArgs, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    NavigationOption option = options.get(which);
                    // The label string picks which coordinate pair is passed: the GaodeNavigation
                    // option gets gaodeSLatLng and ELatLng, and the BaiduNavigation option gets
                    // baiduSLatLng and baiduELatLng.
                    if (option.getLabel().equals("高德地图")) {
                        option.navigate(gaodeSLatLng, ELatLng);
                    }
                    if (option.getLabel().equals("百度地图")) {
                        option.navigate(baiduSLatLng, baiduELatLng);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            mapDialog.setCancelable(true).show();

        } else {
            // The fallback uses ELatLng, the GaodeNavigation destination; latitude 31.2 and
            // longitude 121.5 give geo:31.2,121.5.
            Uri mapUri = Uri.parse("geo:" + ELatLng.latitude + "," + ELatLng.longitude);
            Intent loctionIntent = new Intent(Intent.ACTION_VIEW);
            loctionIntent.setData(mapUri);
            // resolveActivity returns null when no installed activity handles the URI, which leads
            // to the toast instead of startActivity throwing.
            if (loctionIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(loctionIntent);
            } else {
                Toast.makeText(context, "未安装任何地图软件", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Each option pairs its dialog label with the way that app's route intent is built and
     * launched.
     */
    private abstract class NavigationOption {
        private CharSequence label;

        public NavigationOption(CharSequence label) {
            this.label = label;
        }

        public CharSequence getLabel() {
            return label;
        }

        abstract void navigate(LatLng start, LatLng end);
    }

    private class BaiduNavigation extends NavigationOption {

        public BaiduNavigation(CharSequence label) {
            super(label);
        }

        @Override
        void navigate(LatLng start, LatLng end) {
            StringBuilder path = new StringBuilder();
            path.append("baidumap://map/direction?");
            if (start.latitude != 0 && start.longitude != 0) {
                path.append("origin=" + start.latitude + "," + start.longitude);
                path.append("&");
            }
            path.append("destination=" + end.latitude + "," + end.longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path.toString()));// 路径规划
            // setPackage limits the intent to the com.baidu.BaiduMap app, which navigate offers
            // only when that package is installed.
            intent.setPackage("com.baidu.BaiduMap");
            context.startActivity(intent);
        }


    }

    private class GaodeNavigation extends NavigationOption {

        public GaodeNavigation(CharSequence label) {
            super(label);
        }

        @Override
        void navigate(LatLng start, LatLng end) {
            StringBuilder uri = new StringBuilder();
            uri.append("amapuri://route/plan/?");
            if (start.latitude != 0 && start.longitude != 0) {
                uri.append("slat=" + start.latitude + "&slon=" + start.longitude);
                uri.append("&");
            }
            uri.append("dlat=" + end.latitude + "&dlon=" + end.longitude);
            // The dev and t parameters are always appended with value 0.
            uri.append("&dev=0&t=0");
            Intent intent1 = new Intent("android.intent.action.VIEW", android.net.Uri.parse(uri.toString()));
            intent1.addCategory("android.intent.category.DEFAULT");
            intent1.setPackage("com.autonavi.minimap");
            context.startActivity(intent1);
        }
    }
}
