/*
 * Implements the booking screen's data access. Each method fills request parameters from the
 * TicketBookSession, then sends them through ApiProvider or through a LoadingLayout1.
 * loadInputOrder and createOrder pick between two endpoints depending on whether the user is
 * logged in. Parameter objects supplied by the caller are filled in place before sending.
 */
package com.alsaria.ticket.specialTicketBookMvp.model;

import android.content.Context;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.specialTicketBookMvp.contract.SpecialTicketBookContract;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;

public class SpecialTicketBookModel implements SpecialTicketBookContract.Model {
    /**
     * Taken once at construction from TicketBookSession.getInstance() and used to build or extend
     * every request's parameters.
     */
    private TicketBookSession paramsHelper;

    public SpecialTicketBookModel() {
        paramsHelper = TicketBookSession.getInstance();
    }

    @Override
    public void loadInputOrder(Context context, LoadingLayout1 layout, ApiCallback callback) {
        // Builds a fresh parameter set; the layout passed in performs the request and hands the
        // result to the callback.
        HttpRequestParams params = paramsHelper.buildTimePriceParams(context);
        // Logged-in users use the group-buy input endpoint; others use the anonymous input
        // endpoint with the same parameters.
        if (UserManager.isLoggedIn(context)) {
            layout.fetchData(TicketUrlEnum.TICKET_GROUPBUY_ORDER_INPUT, params, callback);
        } else {
            layout.fetchData(TicketUrlEnum.SPECIAL_TICKET_INPUT_ORDER_BY_ANONY, params, callback);
        }
    }

    @Override
    public void loadTimePrices(Context context, ApiCallback callback) {
        // Time prices use the aperiodic parameter set rather than the time-price set used by
        // loadInputOrder.
        HttpRequestParams params = paramsHelper.buildAperiodicParams(context);
        ApiProvider.request(context, TicketUrlEnum.TICKET_GROUPBUY_GOODS_TIME_PRICE, params, callback);
    }

    @Override
    public void loadCountPrice(Context context, HttpRequestParams params, ApiCallback callback) {
        // The caller's params object is changed in place with combo fields before the request is
        // sent.
        paramsHelper.applyComboParams(context, params);
        ApiProvider.request(context, TicketUrlEnum.TICKET_GROUPBUY_ORDER_COUNT_PRICE, params, callback);
    }

    @Override
    public void loadTicketOptions(Context context, HttpRequestParams params, ApiCallback callback) {
        // Sales fields are added to the caller's params before the options request.
        paramsHelper.applySalesParams(context, params);
        ApiProvider.request(context, TicketUrlEnum.TICKET_INPUT_OPTIONS, params, callback);
    }

    @Override
    public void loadInsurance(Context context, ApiCallback callback) {
        // Insurance parameters are built from supplier data alone, without a context.
        HttpRequestParams params = paramsHelper.buildSupplierParams();
        ApiProvider.request(context, TicketUrlEnum.SPECIAL_TICKET_GET_INSURANCE, params, callback);
    }

    @Override
    public void loadCircusActivities(Context context, HttpRequestParams params, ApiCallback callback) {
        // The caller's params are sent as given, with no session fields added.
        ApiProvider.request(context, TicketUrlEnum.SPECIAL_TICKET_CIRCUS_ACT, params, callback);
    }

    @Override
    public void loadCityList(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // Sends an empty parameter set through the cached request variant.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, params, callback);
    }

    @Override
    public void checkOrder(Context context, HttpRequestParams params, ApiCallback callback) {
        // Base session fields are added to the caller's params before the order check.
        paramsHelper.applyBaseParams(context, params);
        ApiProvider.request(context, TicketUrlEnum.SPECIAL_TICKET_ORDER_CHECK, params, callback);
    }

    @Override
    public void createOrder(Context context, HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData checkedData, ApiCallback callback) {
        // Merges the earlier check-order result and session data into params. The order is then
        // posted to the group-buy or the anonymous create endpoint, depending on login state.
        paramsHelper.buildOrderParams(context, checkedData, params);
        if (UserManager.isLoggedIn(context)) {
            ApiProvider.post(context, TicketUrlEnum.TICKET_GROUPBUY_ORDER_CREATE, params, callback);
        } else {
            ApiProvider.post(context, TicketUrlEnum.SPECIAL_TICKET_CREATE_ORDER_BY_ANONY, params, callback);
        }
    }
}
