/*
 * Implements the channel model by building HTTP parameters and sending requests. Requests go
 * either through the attached LoadingLayout1 (channel info, city station, ticket station search)
 * or straight through ApiProvider with the layout's context (hot scenes, all-type station search).
 * attachLayout must run first, because every method reads layout or context.
 */
package com.alsaria.ticket.ticketChannelMvp.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.CityCallback;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.ticketChannelMvp.contract.ChannelContract.ChannelModel;

public class ChannelModelImpl implements ChannelModel {

    /**
     * Null until attachLayout; requestChannelInfo, requestStationByCity and searchStations use it.
     */
    private LoadingLayout1 layout;

    /**
     * Taken from the layout; used for LocationStore reads and ApiProvider posts.
     */
    private Context context;


    @Override
    public void attachLayout(@NonNull LoadingLayout1 layout1) {

        this.layout = layout1;

        this.context = layout1.getContext();

    }

    @Override
    public void requestChannelInfo(ApiCallback callback) {

        // The station code comes from the saved ticket city selection at call time, not from an
        // argument.
        CitySelectedModel csm = LocationStore.loadCitySelection(context, "TICKET");

        HttpRequestParams params = new HttpRequestParams();

        params.addParam("stationCode", csm.getStationCode());

        // The only request here that goes through the layout's cached fetch.
        layout.fetchDataWithCache(TicketUrlEnum.TICKET_CHANNEL, params, callback);

    }

    @Override
    public void requestStationByCity(String cityName, ApiCallback callback) {

        HttpRequestParams params = new HttpRequestParams("cityName", cityName);

        layout.postData(Urls.UrlEnum.CMS_CITY_STATION_INFO, params, callback);

    }



    @Override
    public void searchStations(String keyword, ApiCallback callback) {

        HttpRequestParams params = new HttpRequestParams();

        params.addParam("keyword", keyword);

        // Limited to TICKET stations, unlike searchAllStations, which sends five types.
        params.addParam("type", "TICKET");

        layout.postData(Urls.UrlEnum.CMS_STATION, params, callback);

    }

    @Override
    public void requestHotScenes(ApiCallback callback) {
        // Location lookup is asynchronous, so the request is built and sent only inside the
        // callback, after a location result arrives.
        LocationStore.fetchLocationCity(context, new CityCallback() {
            @Override
            public void onResult(CityItem item) {
                CitySelectedModel csm = LocationStore.loadCitySelection(context, "TICKET");

                HttpRequestParams params = new HttpRequestParams();
                // baseId is the station id when the selection is a station, otherwise the
                // from-destination id.
                params.addParam("baseId", csm.isStation ? csm.getStationId() : csm.getFromDestId());

                // With no located city the district parameter is left out and the request still
                // goes out.
                if(item != null) {
                    params.addParam("userDistrictId", item.getFromDestId());
                }
                params.addParam("pageCode", "TicketCH"); // 门票频道页
                params.addParam("modelCode", "HotScene"); // 热门景点
                params.addIntParam("pageNum", 1);
                params.addIntParam("pageSize", 15);
                // Sent through ApiProvider directly rather than through the loading layout.
                ApiProvider.post(context, Urls.UrlEnum.TABS_WITH_PRODUCTS, params, callback);
            }
        });
    }

    @Override
    public void searchAllStations(String keyword, ApiCallback callback) {

        HttpRequestParams params = new HttpRequestParams();

        params.addParam("keyword", keyword);

        params.addParam("type", "ROOT,TICKET,ZBY,GNY,CJY");

        // Sent through ApiProvider directly rather than through the loading layout.
        ApiProvider.post(context, Urls.UrlEnum.CMS_STATION, params, callback);

    }

}
