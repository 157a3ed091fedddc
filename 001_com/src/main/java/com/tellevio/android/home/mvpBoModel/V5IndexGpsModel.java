/*
 * Compares the located city with stored cities and, when they differ, looks the located city up as
 * a station and offers a switch. checkFirstLaunch is the entry point: the first call only records
 * flags, while later calls run checkGpsCity, whose AbroadStationCallback leads to
 * showSwitchDialog. All state lives in shared preferences.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tellevio.android.home.fragment.V5IndextFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.LocationUtil;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class V5IndexGpsModel {
    Context context;
    V5IndextFragment fragment;

    public V5IndexGpsModel(Context context, Fragment fragment) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.fragment = (V5IndextFragment) fragment;
    }

    public void checkFirstLaunch() {
        // The first call sets "lineFirst" to false so that later calls check GPS, and it also
        // clears "line_pop_city".
        if (SharedPrefsUtil.getBoolean(context, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(context, "lineFirst", false);
            SharedPrefsUtil.putBoolean(context, "line_pop_city", false);
        } else {
            checkGpsCity();
        }
    }

    private void checkGpsCity() {
        String perCity = SharedPrefsUtil.getCachedString(context, "per_gpsCity");
        LocationInfoModel locationInfoModel = LocationUtil.getLocation(context);
        String city = locationInfoModel == null ? null : locationInfoModel.city;
        boolean ispop = SharedPrefsUtil.getBoolean(context, "line_pop_city", true);
        long times = SharedPrefsUtil.getLong(context, "line_time");
        // The limit is one hour, 60*60*1000 = 3,600,000 ms: a line_time 90 minutes back gives
        // 5,400,000 ms, so the prompt is allowed.
        long timess = System.currentTimeMillis() - times;
        // 上次未弹出提示或已超过一小时
        boolean showPop = ispop || timess > 60 * 60 * 1000;

        LogUtil.d("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + showPop);


        // With a stored GPS city, a missing location stops here. A name that contains the other
        // either way counts as the same city and stops unless showPop. A different city sets
        // "line_pop_city" true and goes on.
        if (!StringUtils.isEmpty(perCity)) {//判断当前城市是否和上次记录的城市名称相同
            if (locationInfoModel == null || StringUtils.isEmpty(city)) {
                return;
            } else if (city.contains(perCity)||  perCity.contains(city) ) {
                if(!showPop)
                return;
            }else{
                SharedPrefsUtil.putBoolean(context, "line_pop_city", true);
            }
        }

        String fromCity = SharedPrefsUtil.getString(context, "outsetCity");
        if(StringUtils.isEmpty(city))city="";
        if(StringUtils.isEmpty(fromCity)) fromCity="";
        // An empty string is contained in any string, so an empty fromCity with a non-empty
        // located city stops here. An empty located city goes on and is sent as an empty keyword.
        if ((city.contains(fromCity) || fromCity.contains(city)) && !StringUtils.isEmpty(city)) {
            return;
        }

		RequestParams params = new RequestParams();
		params.put("keyword", city);
		params.put("type", "ROOT");
		ApiRequest.request(context, ApiEndpoints.ApiEndpoint.CMS_ABROAD_STATION, params, new AbroadStationCallback(this, city));
    }



    final void showSwitchDialog(final String cityName, final String stationName, final String stationCode, final boolean isDomestic, final String locationcityName) {
        LogUtil.d("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode);
        String msg = "当前定位你在" + cityName + "，是否需要切换到"+ stationName;
        // For domestic results, the message asks about local activities instead of naming the
        // station.
        if(isDomestic){
            msg = "当前定位您在"+cityName + "，是否查看当地玩乐？";
        }
        String title = "提示";
        String cancel = "取消";
        String confirm = "确定";

        // The listener gets the domestic flag, both city names and the station name.
        ConfirmDialog cd = new ConfirmDialog(context, msg, new SwitchCityListener(this, isDomestic, locationcityName, cityName, stationName));

        cd.getTitleView().setText(title);
        cd.getCancelView().setText(cancel);
        cd.getConfirmView().setText(confirm);
        cd.show();
    }

}
