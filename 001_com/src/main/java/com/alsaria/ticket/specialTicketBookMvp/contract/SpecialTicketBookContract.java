/*
 * Declares the three roles of the ticket booking screen's MVP split. Model methods start requests
 * and deliver results asynchronously through an ApiCallback. View methods take the parsed results
 * to display. BasePresenter binds one Model and one View through ComponentHost, receiving the
 * Model in its constructor.
 */
package com.alsaria.ticket.specialTicketBookMvp.contract;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;

import java.util.List;

public interface SpecialTicketBookContract {

    /**
     * Display callbacks that receive response data already unwrapped to its inner value objects.
     */
    interface View extends MvpView {
        void setLoadingVisible(boolean visible);

        void showChanglongInfos(ChanglongInfos changlongInfos);

        void showCountPrice(RopTicketCountPriceResponse.ClientPriceInfoVo data);

        /**
         * The supplierBook flag travels with the option data unchanged; how it is used is up to
         * the implementing view.
         */
        void showNeedOption(NeedOptionVo.NeedOption needOption, boolean supplierBook);

        void showCheckOrder(RopTicketCheckOrderResponse.RopTicketCheckOrderData data);

        void showCities(List<ProvinceCityModel.CityItem> data);

        void showOrderBase(ClientOrderBaseVo data);

        void showInputOrder(RopTicketInputOrderResponse.RopTicketInputOrderData data);

        void showTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> data);

        void showInsurance(ClientInsuranceGoodsVo data, boolean supplierBook);
    }

    /**
     * Concrete presenters pass their Model up to ComponentHost, which pairs it with this
     * contract's View type.
     */
    abstract class BasePresenter extends ComponentHost<Model, View> {
        protected BasePresenter(Model model) {
            super(model);
        }
    }

    /**
     * Every request method reports success or failure only through the ApiCallback passed in.
     */
    interface Model extends MvpModel {
        /**
         * Takes a LoadingLayout1 because the implementation has that layout perform the fetch.
         */
        void loadInputOrder(Context context, LoadingLayout1 layout, ApiCallback callback);

        void loadCountPrice(Context context, HttpRequestParams params, ApiCallback callback);

        /**
         * The check-order data passed here is merged into the order parameters before the order is
         * posted.
         */
        void createOrder(Context context, HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData data, ApiCallback callback);

        void loadTimePrices(Context context, ApiCallback callback);

        void loadInsurance(Context context, ApiCallback callback);

        void loadCircusActivities(Context context, HttpRequestParams params, ApiCallback callback);

        void loadCityList(Context context, ApiCallback callback);

        void checkOrder(Context context, HttpRequestParams params, ApiCallback callback);

        void loadTicketOptions(Context context, HttpRequestParams params, ApiCallback callback);
    }
}
