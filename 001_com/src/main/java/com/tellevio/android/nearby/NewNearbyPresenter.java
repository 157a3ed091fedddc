/*
 * Fills a nearby screen header with the cached location and the weather for that city. The
 * constructor reads the last known location from LocationUtil, pushes the city and address to the
 * view, then requests the weather for that city. When onLoaded runs, it starts a fresh location
 * fix and registers a one-shot receiver for the location broadcast. The first broadcast repeats
 * the location and weather update, asks the view to refresh its current fragment, and unregisters
 * the receiver. showWeather hides the weather area whenever the reply lacks today's data.
 */
package com.tellevio.android.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationHelper;
import com.alsaria.android.foundation.location.LocationUtil;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.http.HttpRequestParams;

public class NewNearbyPresenter implements INearbyContract.NearbyLoadListener {

    private Context context;

    private INearbyContract.NearbyHeaderView view;

    private BroadcastReceiver receiver;

    public NewNearbyPresenter(Context context, INearbyContract.NearbyHeaderView view) {
        this.context = context;
        this.view = view;
        String district = updateLocation();
        loadWeather(district);
    }

    /**
     * Returns the city even when it is null or empty, so the weather request can go out with an
     * empty district. The view is only written for non-empty values, so earlier text stays in
     * place otherwise.
     */
    private String updateLocation() {
        LocationInfoModel location = LocationUtil.getLocationInfo(context);
        String city = location.city;
        if (!TextUtils.isEmpty(city)) {
            view.setLocation(city);
        }
        String address = location.address;
        if(!TextUtils.isEmpty(address)) {
            // The address is shown after a fixed label prefix, and only when one is known.
            view.setAddress("当前位置:" + address);
        }
        return city;
    }

    public void loadWeather(String districtName) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("districtName", districtName);
        // The weather endpoint is called with the city sent as districtName. A failed call hides
        // the weather area instead of reporting an error.
        ApiProvider.request(context, Urls.UrlEnum.WEATHER_INFO, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                showWeather(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.changeWeatherVisible(View.GONE);
            }
        });
    }

    @Override
    public synchronized void onLoaded() {
        if(receiver == null) {
            LocationHelper.getInstance().startLocation();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alsaria.location.broadcast");
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String district = updateLocation();
                    loadWeather(district);
                    view.updateCurrentFragment();
                    // The receiver is unregistered after its first broadcast and the field is
                    // cleared, so a later onLoaded call can start a new fix and register again.
                    if(receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                }
            };
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * The weather area is hidden if the JSON parses to null, has no data, or has no today entry.
     * Otherwise the area is made visible before the icon, temperature and description are set.
     */
    private void showWeather(String json) {
        WeatherInfo info = JsonUtil.fromJson(json, WeatherInfo.class);
        if(info != null && info.getData() != null) {
            WeatherInfo.TripWeather weather = info.getData();
            if(weather.today != null) {
                view.changeWeatherVisible(View.VISIBLE);
                WeatherInfo.TripWeather.RopTripWeather today = weather.today;
                view.setWeatherIcon(today.wap_weather_Img);
                view.setWeatherTemp(today.temperate);
                view.setWeatherDsec(today.weather);
            } else {
                view.changeWeatherVisible(View.GONE);
            }
        } else {
            view.changeWeatherVisible(View.GONE);
        }
    }
}
