/*
 * Decides, from SharedPreferences flags and the current GPS location, whether to offer switching
 * the V5 index screen to the located city. checkLinePop only sets flags on first run and calls
 * checkCityChange afterwards. That method tolerates a null location, applies a one-hour limit to
 * repeat prompts for the same city, and requests the matching station when the located city
 * differs from the stored departure city. V5StationCallback gets this model and city, and
 * showSwitchDialog shows a confirm dialog wired to V5SwitchCityListener.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tellevio.android.home.fragment.V5IndextFragment2;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class V5IndexGpsModel2 {

    Context context;
    V5IndextFragment2 fragment;


    public V5IndexGpsModel2(Context context, Fragment fragment) {
        this.context = context;
        // The fragment must be a V5IndextFragment2, or the cast throws ClassCastException.
        this.fragment = (V5IndextFragment2) fragment;
    }


    //gps

    public void checkLinePop() {
        // "lineFirst" defaults to true, so the first call only clears both flags and skips the
        // city check.
        if (SharedPrefsUtil.getBoolean(this.context, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(this.context, "lineFirst", false);
            SharedPrefsUtil.putBoolean(this.context, "line_pop_city", false);
        } else {
            checkCityChange();
        }
    }

    private void checkCityChange() {
        String perCity = SharedPrefsUtil.getString(this.context, "per_gpsCity");
        LocationInfoModel locationInfoModel = LocationUtils.getLocation(this.context);
        // city stays null when no location is available.
        String city = locationInfoModel != null ? locationInfoModel.city : null;

        boolean ispop = SharedPrefsUtil.getBoolean(this.context, "line_pop_city", true);
        long linetime = SharedPrefsUtil.getLong(this.context, "line_time");
        long time = System.currentTimeMillis() - linetime;
        // A stored true flag, or more than one hour (3600000 ms) since "line_time", allows the
        // prompt; for example, flag false and 30 minutes elapsed gives false.
        if (ispop || time > 3600000) {
            ispop = true;
        } else {
            ispop = false;
        }

        LogUtil.log("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + ispop);
        // On the first comparison there is no previous city, and even a null location falls
        // through: city becomes "" below and a station request with keyword "" is sent.
        if (StringUtils.isEmpty(perCity)) {
            //首次
        } else {
            // With a previous city stored but no location, the check stops without any request.
            if (locationInfoModel != null) {
                if (StringUtils.isEmpty(city)) {
                    return;
                } else {
                    if (city.contains(perCity) || perCity.contains(city)) {
                        //相同城市的话只有一小时提示一次
                        if (!ispop) {
                            return;
                        }
                    } else {
                        //不同城市的话提示
                        SharedPrefsUtil.putBoolean(this.context, "line_pop_city", true);
                    }
                }
            } else {
                return;
            }
        }
        String outsetCity = SharedPrefsUtil.readString(context, "outsetCity");

        city = StringUtils.isEmpty(city) ? "" : city;
        outsetCity = StringUtils.isEmpty(outsetCity) ? "" : outsetCity;

        //定位城市与出发地不同时查询对应站点
        if (!city.contains(outsetCity) && !outsetCity.contains(city) || StringUtils.isEmpty(city)) {
            RequestParams params = new RequestParams();
            params.put("keyword", city);
            params.put("type", "ROOT");

            RequestManager.request(this.context, ApiPaths.RequestType.CMS_ABROAD_STATION, params, new V5StationCallback(this, city));
        }
    }

    /**
     * stationCode is only logged; divisionCode and the names go to V5SwitchCityListener, and
     * abroad locations get the local-activities message.
     */
    final void showSwitchDialog(final String cityName, final String stationName, final String stationCode, final boolean isAbroad, final String divisionCode) {
        LogUtil.log("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode);
        String message = "当前定位你在" + cityName + "，是否需要切换到" + stationName;
        if (isAbroad) {
            message = "当前定位您在" + cityName + "，是否查看当地玩乐？";
        }
        ConfirmDialog pop = new ConfirmDialog(context, message, new V5SwitchCityListener(this, isAbroad, divisionCode, cityName, stationName));
        pop.getTitleView().setText("提示");
        pop.getCancelView().setText("取消");
        pop.getConfirmView().setText("确定");
        pop.show();

    }

}
