/*
 * Presenter for the ticket channel page. It sends the page's requests through the ChannelModelImpl
 * passed to super and routes each response either to the view or to the StationLocator created in
 * the constructor. Channel info and hot-scene products are parsed here and handed to the view,
 * while station and city responses are parsed by the locator. When the city station search fails,
 * the page falls back to the saved "TICKET" city selection and then reloads channel info and tab
 * products, so that path sends two more requests.
 */
package com.alsaria.ticket.ticketChannelMvp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.ticket.bean.TicketChannelInfo;
import com.alsaria.ticket.ticketChannelMvp.contract.ChannelContract;
import com.alsaria.ticket.ticketChannelMvp.model.ChannelModelImpl;
import com.alsaria.ticket.ticketChannelMvp.station.StationLocator;

public class TicketChannelPresenter extends ChannelContract.ChannelBasePresenter {

    /**
     * Created in the constructor with this presenter and the context. loadTabs, loadCityChannel
     * and loadLocalCity pass their responses to it for station parsing and title updates.
     */
    public StationLocator channelView;// 定位
    private Context context;

    public TicketChannelPresenter(Context context) {
        super(new ChannelModelImpl());

        this.context = context;
        channelView = new StationLocator(this, context);
    }

    private void parseChannelInfo(String response) {
        // Loading is hidden before parsing, so it also ends when the response is unparsable or
        // empty and nothing new is shown.
        getView().hideLoading();

        CommonModel<TicketChannelInfo> commonModel = JsonUtils.fromJsonType(response,
                new TypeToken<CommonModel<TicketChannelInfo>>() {
                }.getType());

        // A null parse or a failed isDataExist(false) check returns without calling the view, so
        // the channel info already on screen stays unchanged.
        if (commonModel == null || !commonModel.isDataExist(false)) {
            return;
        }

        getView().showChannelInfo(commonModel.datas);
    }

    /**
     * 加载频道
     */
    public void loadChannel() {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                parseChannelInfo(response);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                getView().hideLoading();
            }
        };
        getModel().requestChannelInfo(callback);
    }

    /**
     * The station code is shown as the title when the request starts, before any response arrives.
     * On failure the locator is refreshed with null.
     */
    public void loadTabs(String stationCode) {
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onStart() {
                channelView.showTitle(stationCode);
            }

            @Override
            public void onSuccess(String response) {
                // 对数据进行解析
                channelView.parseStationCity(stationCode, response);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                channelView.refreshStation(null);
            }
        };
        getModel().requestStationByCity(stationCode, callback);
    }

    public void loadCityChannel(final String cityCode, final String cityName) {
        RequestCallback callback = new RequestCallback(this) {

            @Override
            public void onSuccess(String response) {
                // 数据解析
                channelView.applyStation(response, cityCode, cityName);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                // The failure path restores the page from the stored "TICKET" selection: it shows
                // the saved station name, then reloads channel info and tab products. Neither
                // reload call takes the city code.
                getView().hideLoading();
                getView().showStationFailed();
                CitySelectedModel model = LocationStore.loadCitySelection(context, "TICKET");
                getView().showStationName(model.getStationName());
                loadChannel();
                loadTabProducts();
            }
        };
        getModel().searchStations(cityCode, callback);
    }

    public void loadTabProducts() {
        RequestCallback callback = new RequestCallback(TicketChannelPresenter.this) {
            @Override
            public void onSuccess(String response) {

                // Every outcome reaches showProducts. A non-empty product list gives (response,
                // data). A null parse, no data or an empty list gives (response, null). A request
                // failure gives (null, null).
                CommonModel<TabWithProducts> commonModel = JsonUtils.fromJsonType(response,
                        new TypeToken<CommonModel<TabWithProducts>>() {
                        }.getType());

                if (commonModel == null || !commonModel.isDataExist()) {
                    getView().showProducts(response, null);
                    return;
                }
                TabWithProducts tabWithProducts = commonModel.data;
                if (CollectionUtils.isEmpty(tabWithProducts.getProductList())) {
                    getView().showProducts(response, null);
                    return;
                }
                getView().showProducts(response, tabWithProducts);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                getView().showProducts(null, null);
            }
        };
        getModel().requestHotScenes(callback);
    }

    public void loadLocalCity() {
        // Runs only when the locator says a city prompt is due. The city comes from the stored
        // location, and a failed request does nothing, so no prompt follows.
        if (!channelView.shouldPopCity()) {
            return;
        }
        final String city = LocationStore.loadLocation(getView().getContext()).city;
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                channelView.matchGpsStation(response, city);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {

            }
        };
        getModel().searchAllStations(city, callback);
    }

    @Override
    public void onDetach() {
    }
}
