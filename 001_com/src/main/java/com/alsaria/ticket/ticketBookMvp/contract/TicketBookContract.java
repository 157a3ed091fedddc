/*
 * Defines the MVP contract for the ticket order-entry page as three parts: a presenter base, a
 * view and a model. The presenter base is bound to this contract's model and view types. The
 * presenter calls model methods, each of which sends a request and returns the raw response
 * through an ApiCallback. The presenter then parses that response and passes the result to one of
 * the view's show methods.
 */
package com.alsaria.ticket.ticketBookMvp.contract;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;

import java.util.List;

public interface TicketBookContract {

    /**
     * Subclasses supply the model through this constructor. The view is not a constructor
     * argument.
     */
    abstract class BasePresenter extends ComponentHost<TicketBookModel, TicketBookView> {
        protected BasePresenter(TicketBookModel model) {
            super(model);
        }
    }

    /**
     * In the presenter shown, showNeedOptions, showInsurance and showMoreTickets are called with
     * null when a response is missing, empty or failed. Implementations therefore have to accept
     * null.
     */
    interface TicketBookView extends MvpView {
        void showInputOrder(TicketInputOrderVo data);

        void showPrice(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo);

        /**
         * The needLogin flag is the one the caller passed to the check-order request, returned
         * unchanged.
         */
        void showCheckOrder(RopTicketCheckOrderResponse.RopTicketCheckOrderData data, boolean needLogin);

        void showOrderResult(ClientOrderBaseVo order);

        /**
         * The boolean passed here is the caller's own flag from the request, forwarded as is.
         */
        void showNeedOptions(NeedOptionVo.NeedOption data, boolean needLogin);

        void showCities(List<ProvinceCityModel.CityItem> cities);

        void showInsurance(ClientInsuranceGoodsVo data, boolean needLogin);

        void showTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> data);

        void showMoreTickets(List<TicketTypeVo> items);

        void setLoading(boolean loading);

        /**
         * Called by the presenter when a price response carries code -18, just before the error
         * toast is shown.
         */
        void onSessionInvalid();
    }

    /**
     * Each method is asynchronous and reports only through its callback. Methods that take params
     * may add fields to that caller-owned object before sending it.
     */
    interface TicketBookModel extends MvpModel {

        void loadInputPage(LoadingLayout1 layout, ApiCallback callback);

        void loadTimePrices(Context context, ApiCallback callback);

        void loadOrderPrice(Context context, HttpRequestParams params, ApiCallback callback);

        void loadRelatedGoods(Context context, ApiCallback callback);

        void loadInputOptions(Context context, HttpRequestParams params, ApiCallback callback);

        void loadCities(Context context, ApiCallback callback);

        void loadInsurance(Context context, HttpRequestParams params, ApiCallback callback);

        void checkOrder(Context context, HttpRequestParams params, ApiCallback callback);

        /**
         * Also takes the check-order result, so the submit request can be filled from the data
         * that the check step returned.
         */
        void submitOrder(Context context, HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData data, ApiCallback callback);
    }
}
