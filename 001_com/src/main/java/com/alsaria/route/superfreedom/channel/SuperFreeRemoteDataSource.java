/*
 * Sends the channel's two network requests through ApiProvider and hands each raw response to the
 * caller's RequestCallback.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

/**
 * 超级自由行远程数据源（网络）
 *
 */

public class SuperFreeRemoteDataSource implements CityChoiceContract.CityChoiceModel {
    @Override
    public void fetchCities(Context context, String key, RequestCallback callback) {
        // The city name is sent as "cityName"; the presenter reads the response's data field as
        // that city's code.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cityName", key);
        ApiProvider.request(context, RouteUrls.HOLIDAY_SUPER_FREE_GET_CITY_CODE, params, callback);
    }

    @Override
    public void saveCities(Context context, String arrivalCityCode, RequestCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // An empty code is left out rather than sent empty, and "size" is 4 on every request.
        if (!StringUtils.isEmpty(arrivalCityCode)) {
            params.addParam("arrivalCityCode", arrivalCityCode);
        }
        params.addIntParam("size", 4);
        ApiProvider.request(context, RouteUrls.HOLIDAY_SUPER_FREE_GET_TRAVEL_RECOMMENDS_LIST, params, callback);
    }
}
