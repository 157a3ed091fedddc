/*
 * Declares the ticket channel page's model, view and base presenter roles. The model sends each
 * request with an ApiCallback that receives the result. The presenter reads results through that
 * callback and pushes them to the view: channel info, tab products, station title, the
 * station-switch prompt or the station failure. ChannelBasePresenter is a ComponentHost built from
 * a model, which pairs it with a ChannelModel and a ChannelView2.
 */
package com.alsaria.ticket.ticketChannelMvp.contract;

import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.ticket.bean.TicketChannelInfo;

public interface ChannelContract {

    interface ChannelModel extends MvpModel {

        /**
         * Supplies the loading layout, and with it the context, that the implementation uses for
         * its requests, so it must be called before any request method.
         */
        void attachLayout(LoadingLayout1 loadingLayout1);

        void requestChannelInfo(ApiCallback callback);

        void requestStationByCity(String cityName, ApiCallback callback);

        void searchStations(String keyword, ApiCallback callback);

        void requestHotScenes(ApiCallback callback);

        /**
         * 模糊搜所有站点信息
         */
        void searchAllStations(String keyword, ApiCallback callback);

    }

    interface ChannelView2 extends MvpView {

        void showChannelInfo(TicketChannelInfo channelInfo);

        void showProducts(String keyword, TabWithProducts products);

        /**
         * The two station arguments are the located station's name and code; the model carries the
         * station data that is saved if the user accepts.
         */
        void showSwitchDialog(StationModel stationModel, String gpsCity, String stationGpsName, String stationGpsCode);

        void showStationName(String title);

        void hideLoading();

        void showStationFailed();

    }

    abstract class ChannelBasePresenter extends ComponentHost<ChannelModel, ChannelView2> {
        public ChannelBasePresenter(ChannelModel model) {
            super(model);
        }


    }
}
