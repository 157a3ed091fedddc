/*
 * Decides, each time it is constructed, whether to offer switching the home city to the city the
 * device is located in, and queues that offer as a home popup. The first run only sets flags.
 * Later runs compare the located city with the last answered GPS city and with the saved home
 * city, then look the city up on the server to learn whether it is abroad. The state lives in
 * shared preferences (per_gpsCity, line_pop_city, line_time, outsetCity), and the dialog buttons
 * write it back so that later checks stay quiet.
 */
package com.alsaria.android.main.newHome.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.android.main.newHome.MainHomeFragment;

public class CityPopupHelper {

    /**
     * Reloaded with the chosen city when the user confirms a switch.
     */
    private final MainHomeFragment homeFragment;

    public CityPopupHelper(Context context, MainHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        checkLinePopup(context);
    }

    /**
     * The very first run marks lineFirst as used, clears line_pop_city and returns with no prompt.
     * Every later run goes on to the mismatch check.
     */
    private void checkLinePopup(Context context) {
        boolean isFirst = SharedPrefsUtil.getBooleanOr(context,
                "lineFirst", true);
        if (isFirst) {
            SharedPrefsUtil.putBoolean(context,
                    "lineFirst", false);
            SharedPrefsUtil.putBoolean(context,
                    "line_pop_city", false);
            return;
        } else {
            checkCityMismatch(context);
        }
    }

    /**
     * Stops early when the located city matches the last answered GPS city within the hour, or
     * already matches the saved home city. Otherwise it requests station info and shows the dialog
     * whether the request succeeds or fails.
     */
    private void checkCityMismatch(final Context context) {
        String perCity = SharedPrefsUtil.getString2(context, "per_gpsCity");

        String city = LocationStore.loadLocation(context).city;

        boolean isPop = SharedPrefsUtil.getBooleanOr(context,
                "line_pop_city", true);
        long line_time = SharedPrefsUtil.getLong2(context, "line_time");
        String ispop = "";
        long now = System.currentTimeMillis();
        // A missing line_pop_city counts as true and always allows a prompt. A cleared one blocks
        // it for 3600000 ms after line_time: an answer stored 30 minutes ago gives "false", one
        // stored 90 minutes ago gives "true".
        if (!isPop) {
            if (now - line_time > 3600000) {
                ispop = "true";
            } else {
                ispop = "false";
            }
        } else {
            ispop = "true";
        }
        AppLogger.logInfo("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + ispop);
        if (!TextUtils.isEmpty(perCity) && !TextUtils.isEmpty(city)) {
            // Cities match by substring in either direction, so "上海" and "上海市" count as the same
            // city. A different city sets line_pop_city again, so the one-hour wait no longer
            // applies on later runs.
            if (city.contains(perCity) || perCity.contains(city)) {
                if (ispop.equals("false")) {
                    return;
                }
            } else {
                SharedPrefsUtil.putBoolean(context,
                        "line_pop_city", true);
            }
        }
        String oldCity = SharedPrefsUtil.getStringValue(context, "outsetCity");
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        if (TextUtils.isEmpty(oldCity)) {
            oldCity = "";
        }
        // An empty home city is contained in every name, so with no saved home city any non-empty
        // located city ends here. An empty located city never returns here and goes on to the
        // lookup with an empty keyword.
        if (city.contains(oldCity) || oldCity.contains(city)) {
            if (!TextUtils.isEmpty(city)) {
                return;
            }
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", city);
        params.addParam("type", "ROOT");
        final String cityNew = city;
        ApiProvider.request(context, Urls.UrlEnum.CMS_ABROAD_STATION, params, new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                boolean isForeign = false;
                String foreignUrl = "";
                // Only the first returned entry decides foreign status and URL. A null model or
                // empty list leaves the city domestic, as does a failed request.
                StationModel model = JsonUtils.fromJson(responseString, StationModel.class);
                if (model != null) {
                    if (model.getDatas() != null && model.getDatas().size() > 0) {
                        isForeign = model.getDatas().get(0).isForeign();
                        foreignUrl = model.getDatas().get(0).getForeignUrl();
                    }
                }
                showLocationDialog(context, cityNew, cityNew, "", isForeign, foreignUrl);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                showLocationDialog(context, cityNew, cityNew, "", false, "");
            }

        });
    }

    /**
     * Returns silently if the context is no longer usable. checkCityMismatch passes the same
     * string as cityName and stationName, so the message offers switching to the located city
     * itself.
     */
    private void showLocationDialog(final Context context, final String cityName, final String stationName,
                                    final String stationCode, final boolean isForeign, final String foreignUrl) {
        if (!DisplayUtils.isContextValid(context))
            return;

        // A GPS city that is already the saved home city leaves nothing to switch to, so no dialog
        // is shown.
        if (!StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(stationName)) {
            if (cityName.equals(SharedPrefsUtil.getStringValue(context, "outsetCity"))) {
                return;
            }
        }
        AppLogger.logInfo("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode);
        // The %s slots are filled with cityName, then stationName. A foreign city replaces the
        // text with an offer to browse local activities.
        String descStr = "当前定位你在%s，是否需要切换到%s";
        String originMsg = String.format(descStr, cityName, stationName);

        if (isForeign) {
            originMsg = "当前定位您在" + cityName + "，是否查看当地玩乐？";
        }
        NewAlertDialog notifySubscibeDialog = new NewAlertDialog(context,
                originMsg,
                new NewAlertDialog.ButtonClickListener() {

                    @Override
                    public void onConfirm() {
                        //重定位
                        if (isForeign) {
                            // A foreign city only opens foreignUrl in a web page and leaves every
                            // saved flag unchanged.
                            final Intent intent = new Intent();
                            intent.putExtra("url", foreignUrl);
                            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                            return;
                        }

                        // Saving the answer with a fresh line_time mutes the prompt for an hour
                        // while the location is unchanged. Saving outsetCity and its destination
                        // id makes this city the home city before the fragment reloads.
                        SharedPrefsUtil.putString(context, "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(context, "line_pop_city", false);
                        SharedPrefsUtil.putLong(context, "line_time", System.currentTimeMillis());
                        SharedPrefsUtil.putStringValue(context, "outsetCity", cityName);
                        SharedPrefsUtil.putString(context, "outsetCityDestId", LocationStore.findDestId(cityName));
                        homeFragment.loadCity(context, cityName, true);

                    }

                    @Override
                    public void onCancel() {
                        if (isForeign) {
                            return;
                        }
                        // Cancel records the same snooze as confirm but keeps the old home city,
                        // so the same location can prompt again an hour later.
                        SharedPrefsUtil.putString(context, "per_gpsCity", cityName);
                        SharedPrefsUtil.putBoolean(context, "line_pop_city", false);
                        SharedPrefsUtil.putLong(context, "line_time", System.currentTimeMillis());
                    }
                });
        notifySubscibeDialog.showTitle().setText("提示");
        notifySubscibeDialog.showCancelButton().setText("取消");
        notifySubscibeDialog.showConfirmButton().setText("确定");
        // Closing the dialog in any way hands over to the next home popup.
        notifySubscibeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HomePopupManager.showNextPopup(new int[]{4});
            }
        });

        AppLogger.logWarnWithTag("myTag", "gps定位弹框");
        // 放入弹框队列，4 为gps定位弹框
        HomePopupManager.popQueue.put(4, new HomePopupManager.PopupEntry(notifySubscibeDialog));
        // The dialog is always put in the queue, but it is shown here only when the popup manager
        // allows key 4 now.
        if (HomePopupManager.canShow(4))
            notifySubscibeDialog.show();
    }
}
