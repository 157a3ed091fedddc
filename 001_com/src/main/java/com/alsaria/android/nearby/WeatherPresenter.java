/*
 * Shows the weather and place for the user's stored location. The constructor reads the stored
 * location, passes city and address to the view and requests the weather for the city at once.
 * startLoading asks for a fresh location and registers a receiver. On the first location
 * broadcast, the receiver repeats that lookup, updates the current fragment and unregisters
 * itself. showWeather hides the weather area whenever the reply lacks today's data.
 */
package com.alsaria.android.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationClient;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;

public class WeatherPresenter implements INearbyContract.Loadable {
    private Context context;
    private BroadcastReceiver receiver;
    private INearbyContract.WeatherView view;

    WeatherPresenter(Context context, INearbyContract.WeatherView view) {
        this.context = context;
        this.view = view;
        loadWeather(getCity());
    }

    @Nullable
    private String getCity() {
        LocationInfoModel location = LocationStore.loadLocation(context);
        String city = location.city;
        if (!TextUtils.isEmpty(city)) view.setLocation(city);
        String address = location.address;
        if (!TextUtils.isEmpty(address)) view.setAddress("当前位置:" + address);
        return city;
    }

    public void loadWeather(String districtName) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("districtName", districtName);
        ApiProvider.request(context, Urls.UrlEnum.WEATHER_INFO, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String string) {
                showWeather(string);
            }

            // A failure hides the weather area, as missing data does.
            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.changeWeatherVisible(View.GONE);
            }
        });
    }

    @Override
    public synchronized void startLoading() {
        // A registered receiver means a location request is already waiting, so repeated calls do
        // nothing; synchronized keeps two concurrent callers from both registering.
        if (receiver != null) return;
        LocationClient.getInstance().requestLocation();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsaria.location.broadcast");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver handles one broadcast and then unregisters through stopLoading, so
                // each startLoading yields one refresh.
                refreshOnLocationChange();
                stopLoading();
            }
        };
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void stopLoading() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later startLoading register again and makes a second
            // stopLoading do nothing.
            receiver = null;
        }
    }

    private void refreshOnLocationChange() {
        loadWeather(getCity());
        view.updateCurrentFragment();
    }

    private void showWeather(String string) {
        WeatherInfo weatherInfo = JsonUtils.fromJson(string, WeatherInfo.class);
        // The parsed reply, its data and today's entry must all be present; if any of them is
        // missing, the weather area is hidden.
        if (weatherInfo != null) {
            WeatherInfo.TripWeather data = weatherInfo.getData();
            if (data != null) {
                WeatherInfo.TripWeather.RopTripWeather today = data.today;
                if (today != null) {
                    view.changeWeatherVisible(View.VISIBLE);
                    view.setWeatherIcon(today.wap_weather_Img);
                    view.setWeatherTemp(today.temperate);
                    view.setWeatherDsec(today.weather);
                } else view.changeWeatherVisible(View.GONE);
            } else view.changeWeatherVisible(View.GONE);
        } else view.changeWeatherVisible(View.GONE);
    }
}
