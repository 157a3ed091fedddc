/*
 * Offers a chooser of installed navigation apps and starts routing in the one the user picks.
 * navigate checks two app packages and builds a NavigationAction for each one that is installed.
 * It shows their labels in a dialog, and the tapped entry builds a scheme URI and launches that
 * package directly. AmapAction is given the Google-named points and BaiduAction the Baidu-named
 * ones. If neither app is installed, navigate falls back to a generic geo: intent, and to a toast
 * if nothing handles that either.
 */
package com.tellevio.android.nearby;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtil {
    /**
     * Host activity used to check installed packages, build the dialog and start the map intents.
     */
    private Activity activity;

    public NavigationUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pairs a dialog label with the step that builds and fires the intent; navigate's click
     * handler also compares this label to choose the coordinate pair.
     */
    private abstract class NavigationAction {
        abstract void navigate(LatLng startLatLng, LatLng destLatLng);

        private CharSequence label;

        public NavigationAction(CharSequence name) {
            this.label = name;
        }

        public CharSequence getLabel() {
            return label;
        }
    }

    private class AmapAction extends NavigationAction {
        public AmapAction(CharSequence name) {
            super(name);
        }

        @Override
        void navigate(LatLng startLatLng, LatLng destLatLng) {
            StringBuilder s = new StringBuilder();
            String startScheme = "amapuri://route/plan/?";
            s.append(startScheme);
            if (startLatLng.latitude != 0 && startLatLng.longitude != 0) {
                String origin = "slat=" + startLatLng.latitude + "&slon=" + startLatLng.longitude;
                s.append(origin).append("&");
            }
            String dest = "dlat=" + destLatLng.latitude + "&dlon=" + destLatLng.longitude;
            s.append(dest).append("&dev=0&t=0");
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(s.toString()));
            intent.addCategory("android.intent.category.DEFAULT");
            // Setting the package sends the VIEW intent only to that app, not to any handler of
            // the scheme; navigate creates this action only after finding the package installed.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
        }
    }

    private class BaiduAction extends NavigationAction {
        public BaiduAction(CharSequence name) {
            super(name);
        }

        @Override
        void navigate(LatLng startLatLng, LatLng destLatLng) {
            String startScheme = "baidumap://map/direction?";
            StringBuilder s = new StringBuilder();
            s.append(startScheme);
            // Same rule as AmapAction: "origin=lat,lng" is written only if neither start component
            // is zero, and the destination is one comma-separated parameter.
            if (startLatLng.latitude != 0 && startLatLng.longitude != 0) {
                String origin = "origin=" + startLatLng.latitude + "," + startLatLng.longitude;
                s.append(origin).append("&");
            }
            String dest = "destination=" + destLatLng.latitude + "," + destLatLng.longitude;
            s.append(dest);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s
                    .toString()));
            intent.setPackage("com.baidu.BaiduMap");
            activity.startActivity(intent);
        }
    }

    /**
     * googleStartLatLng and googleLatLng feed AmapAction and the geo fallback, while
     * baiduStartLatLng and baiduLatLng feed BaiduAction. Actions are added in a fixed order, so a
     * dialog row index maps straight back into list.
     */
    public void navigate(LatLng googleStartLatLng, LatLng baiduStartLatLng, LatLng baiduLatLng, LatLng googleLatLng) {
        final List<NavigationAction> list = new ArrayList<>();
        boolean isAmapInstalled = com.alsaria.android.foundation.utils.AppUtils.isAppInstalled(activity, "com.autonavi.minimap");
        if (isAmapInstalled)
            list.add(new AmapAction("高德地图"));

        boolean isBaiduInstalled = com.alsaria.android.foundation.utils.AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap");
        if (isBaiduInstalled)
            list.add(new BaiduAction("百度地图"));

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        if (list.size() > 0) {
            CharSequence[] items = new CharSequence[list.size()];
            for (int i = 0; i < list.size(); i++) {
                NavigationAction action = list.get(i);
                items[i] = action.getLabel();
            }
            // items was filled from list in the same order, so "which" in the click handler
            // indexes list directly.
            builder.setTitle("选择地图").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NavigationAction action = list.get(which);
                    // Dispatch goes by label text rather than by class, so each label here must
                    // match the string passed when that action was created.
                    if (action.getLabel().equals("高德地图")) {
                        action.navigate(googleStartLatLng, googleLatLng);
                    }
                    if (action.getLabel().equals("百度地图")) {
                        action.navigate(baiduStartLatLng, baiduLatLng);
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            builder.setCancelable(true).show();
        } else {
            // With no supported app installed, a geo URI carries only the Google-named
            // destination. A null from resolveActivity means no installed app accepts it, so a
            // toast is shown instead of calling startActivity.
            Uri gmmIntentUri = Uri.parse("geo:" + googleLatLng.latitude + "," + googleLatLng.longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW);
            mapIntent.setData(gmmIntentUri);
            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(mapIntent);
            } else {
                Toast.makeText(activity, "未安装任何地图软件", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
