/*
 * Decides, on each launch after the first, whether to look up station data for the city the device
 * is located in. checkFirstLaunch only clears the first-launch flags on the very first run, and
 * otherwise hands off to checkGpsCity. That check compares the located city with the stored
 * per_gpsCity and outsetCity values, using shared preferences as its only persisted state. When
 * the located city is not already the outset city, it sends a CMS_ABROAD_STATION request whose
 * StationCallback receives this model and the city name. showCityDialog builds the confirm prompt
 * that offers the switch.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;

import com.tellevio.android.home.presenter.HomePresenter;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CityUtil;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class HomeGpsModel {

    /**
     * Context used for the preference reads and writes, the location lookup, the station request
     * and the dialog.
     */
    Context context;
    HomePresenter presenter;

    public HomeGpsModel(Context context, HomePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Because lineFirst defaults to true when absent, the first call only flips the flags, and the
     * GPS city check runs from the second call onward.
     */
    public void checkFirstLaunch() {
        if (SharedPrefsUtil.getBoolean(context, "lineFirst", true)) {
            SharedPrefsUtil.putBoolean(context, "lineFirst", false);
            SharedPrefsUtil.putBoolean(context, "line_pop_city", false);// 第一次启动不要请求gps返回的位置信息
        } else {
            checkGpsCity();
        }
    }

    /**
     * 比较当前定位城市与上次记录的城市，必要时请求站点信息
     */
    private void checkGpsCity() {
        String pericity = SharedPrefsUtil.getString(context, "per_gpsCity");
        LocationInfoModel locationModel = CityUtil.getLocation(context);
        String cityName = locationModel == null ? null : locationModel.city;
        boolean ispop = SharedPrefsUtil.getBoolean(context, "line_pop_city", true);
        long lastTime = SharedPrefsUtil.getLong(context, "line_time");
        long curTime = System.currentTimeMillis();
        long diTime = curTime - lastTime;
        // For example, if ispop is false and the last time was 30 minutes ago, 1,800,000 ms is at
        // most 3,600,000, so no dialog; at 61 minutes, or whenever ispop is true, it is true.
        boolean isPopDialog;

        // 未标记弹出且距上次不足一小时则不弹出
        if (!ispop && diTime <= 60 * 60 * 1000) {
            isPopDialog = false;
        } else {
            isPopDialog = true;
        }

        AppLogger.log("perCity is:" + pericity + "  city is:" + cityName + "  ispop is:" + isPopDialog);
        // With no previous city stored, the comparison is skipped entirely and control goes
        // straight to the outsetCity check below.
        if (!StringUtils.isEmpty(pericity)) { // 更改定位前的地方
            if (locationModel == null || StringUtils.isEmpty(cityName)) {// 不请求跨城市
                return;
            }

            // Cities match when either contains the other, so a stored "Hangzhou" and a located
            // "Hangzhou City" count as the same place; a real change sets the pop flag and always
            // falls through to the request.
            if (!cityName.contains(pericity) && !pericity.contains(cityName)) {
                SharedPrefsUtil.putBoolean(context, "line_pop_city", true);// 改变前后地方则弹出对话框
            } else if (!isPopDialog) {// 不改变前后地方则不弹出对话框
                return;
            }
        }

        String outsetcity = SharedPrefsUtil.readString(context, "outsetCity");

        // Replacing nulls with empty strings keeps the contains calls below from throwing.
        if (StringUtils.isEmpty(cityName))
            cityName = "";

        if (StringUtils.isEmpty(outsetcity))
            outsetcity = "";

        // The request is skipped only when the located city is non-empty and matches outsetCity by
        // substring either way; an empty located city therefore always sends a request, with an
        // empty keyword.
        if (!((cityName.contains(outsetcity) || outsetcity.contains(cityName)) && !StringUtils.isEmpty(cityName))) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("keyword", cityName);
            requestParams.put("type", "ROOT");
            // The type ROOT and the city keyword form the query, and StationCallback gets this
            // model and the located city name for the response.
            RequestSender.request(context, Urls.ApiEndpointType.CMS_ABROAD_STATION, requestParams, new StationCallback(this, cityName));
        }
    }

    /**
     * 展示切换城市的对话框
     *
     * @param currStation
     * @param errerMsg
     * @param isAbroad    true 异地 false 当前
     */

    final void showCityDialog(final String currCity,
                              final String currStation, final String currStationCode, final boolean isAbroad, final String errerMsg) {
        // By default the prompt offers a switch to the station, and isAbroad replaces it with a
        // prompt about local activities that leaves the station out.
        String message = "当前定位你在" + currCity + "，是否需要切换到" + currStation;
        if (isAbroad) {
            message = "当前定位您在" + currCity + "，是否查看当地玩乐？";
        }
        AppLogger.log("ispop  gps cityName is:" + currCity + " stationName is:" + currStation + " stationCode is:" + currStationCode);
        // The callback receives isAbroad, the error message, the city and the station; the station
        // code is only logged above.
        ConfirmDialog poupDialog = new ConfirmDialog(context, message, new CityDialogCallback(this, isAbroad, errerMsg, currCity, currStation));
        poupDialog.getTitleView().setText("提示");
        poupDialog.getCancelView().setText("取消");
        poupDialog.getConfirmView().setText("确定");
        poupDialog.show();
    }


}
