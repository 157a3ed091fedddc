/*
 * Decides, from SharedPreferences flags and the current GPS city, whether to offer switching the
 * home screen to the located city. checkLinePop is the entry point: on first run it only sets
 * flags, and later runs go to checkCityChange. That method compares the located city with the
 * stored previous city under a one-hour limit, then requests the matching station when the located
 * city differs from the stored departure city. HomeStationCallback gets this model and the city,
 * and showSwitchDialog builds the confirm dialog wired to HomeSwitchCityListener.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tellevio.android.home.fragment.HomeFragment4Ctrip;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class HomeGpsModel4Ctrip {

    Context context;
    HomeFragment4Ctrip fragment;


    /**
     * The fragment must be a HomeFragment4Ctrip, or the cast throws ClassCastException.
     */
    public HomeGpsModel4Ctrip(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = (HomeFragment4Ctrip) fragment;
    }


    //gps

    public void checkLinePop() {
        // "lineFirst" defaults to true, so the first call clears both flags and returns without
        // any city check.
        if (SharedPrefsUtil.getBoolean(this.context, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(this.context, "lineFirst", false);
            SharedPrefsUtil.putBoolean(this.context, "line_pop_city", false);
        } else {
            checkCityChange();
        }
    }

    private void checkCityChange() {
        String perCity = SharedPrefsUtil.getString(this.context, "per_gpsCity");
        String city = LocationUtils.getLocation(this.context).city;
        boolean isPop = SharedPrefsUtil.getBoolean(this.context, "line_pop_city", true);
        long lineTime = SharedPrefsUtil.getLong(this.context, "line_time");
        long noPopRegionTime = System.currentTimeMillis() - lineTime;
        // The prompt stays suppressed only if the stored flag is false and at most one hour
        // (3600000 ms) has passed since "line_time"; for example, flag false and 30 minutes
        // elapsed gives false, while 61 minutes gives true.
        if (!isPop && noPopRegionTime <= 3600000) {
            isPop = false;
        } else {
            isPop = true;
        }
        LogUtil.log("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + isPop);
        // With no previous city stored, all comparisons are skipped and control goes straight to
        // the departure-city check.
        if (StringUtils.isEmpty(perCity)) {
            //首次，不提示
        } else {
            if (StringUtils.isEmpty(city)) {
                return;
            } else if (city.contains(perCity) || perCity.contains(city)){
                //相同城市的话只有一小时提示一次
                if (!isPop) {
                    return;
                }
            } else {
                //不同城市的话提示
                SharedPrefsUtil.putBoolean(this.context, "line_pop_city", true);
            }
        }
        String outsetCity = SharedPrefsUtil.readString(context, "outsetCity");

        // Empty values become "" so the contains calls below cannot hit null.
        city = StringUtils.isEmpty(city) ? "" : city;
        outsetCity = StringUtils.isEmpty(outsetCity) ? "" : outsetCity;

        //定位城市与出发地不同时查询对应站点
        if (!city.contains(outsetCity) && !outsetCity.contains(city) || StringUtils.isEmpty(city)) {
            RequestParams params = new RequestParams();
            params.put("keyword", city);
            params.put("type", "ROOT");

            RequestManager.request(this.context, ApiPaths.RequestType.CMS_ABROAD_STATION, params, new HomeStationCallback(this, city));
        }
    }

    /**
     * stationCode is only logged; for abroad locations the message drops the station name and
     * offers local activities instead.
     */
    final void showSwitchDialog(final String cityName, final String stationName, final String stationCode, final boolean isAbroad, final String divisionCode) {
        LogUtil.log("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode);
        String message = "当前定位你在" + cityName + "，是否需要切换到" + stationName;
        if (isAbroad) {
            message = "当前定位您在" + cityName + "，是否查看当地玩乐？";
        }
        ConfirmDialog pop = new ConfirmDialog(context, message, new HomeSwitchCityListener(this, isAbroad, divisionCode, cityName, stationName));
        pop.getTitleView().setText("提示");
        pop.getCancelView().setText("取消");
        pop.getConfirmView().setText("确定");
        pop.show();

    }

}
