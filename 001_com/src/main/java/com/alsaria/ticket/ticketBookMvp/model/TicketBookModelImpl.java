/*
 * Builds and sends every request of the ticket order-entry page. Parameter sets come from the
 * shared TicketBookParams instance: either a fresh set is built, or fields are filled into the
 * caller's params. Every request except the city list is then tagged with req_page_id "1003". The
 * initial page load goes through the supplied LoadingLayout1, the order submission is posted, and
 * all other requests go through ApiProvider.request or its cached variant.
 */
package com.alsaria.ticket.ticketBookMvp.model;

import android.content.Context;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.ticketBookMvp.contract.TicketBookContract.TicketBookModel;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;

/**
 * Model implement.门票填写订单页model层
 */

public class TicketBookModelImpl implements TicketBookModel {
    /**
     * Source of the base, check-order and schedule parameter sets, and of the fill steps applied
     * to caller params. It is obtained once when the model is constructed.
     */
    private TicketBookParams requestBuilder;

    public TicketBookModelImpl() {
        requestBuilder = TicketBookParams.getInstance();
    }

    @Override
    public void loadInputPage(LoadingLayout1 layout, ApiCallback callback) {
        // Unlike the other requests, the first page load is fetched through the loading layout
        // rather than ApiProvider. The layout receives the callback directly.
        HttpRequestParams params = requestBuilder.buildBaseParams();
        params.addParam("req_page_id", "1003");
        layout.fetchData(TicketUrlEnum.TICKET_ORDER_INPUT, params, callback);
    }

    @Override
    public void loadTimePrices(Context context, ApiCallback callback) {
        // The price calendar request starts from the same parameter set the builder produces for
        // order checking.
        HttpRequestParams timeParams = requestBuilder.buildCheckOrderParams();
        timeParams.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_GOODS_TIME_PRICE_CSA, timeParams, callback);
    }

    @Override
    public void loadOrderPrice(Context context, HttpRequestParams params, ApiCallback callback) {
        // Fills the caller's params in place, so the object the presenter passed in is changed by
        // this call.
        requestBuilder.fillOrderParams(params);
        params.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_ORDER_COUNT_PRICE, params, callback);
    }

    @Override
    public void loadRelatedGoods(Context context, ApiCallback callback) {
        // Related goods for the more-tickets list use the builder's schedule parameter set.
        HttpRequestParams params = requestBuilder.buildScheduleParams();
        params.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_ORDER_RELATE_GOODS, params, callback);
    }

    @Override
    public void loadInputOptions(Context context, HttpRequestParams params, ApiCallback callback) {
        // The caller's params are sent as given, with only the page id added. No builder fill step
        // runs here.
        params.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_INPUT_OPTIONS, params, callback);
    }

    @Override
    public void loadCities(Context context, ApiCallback callback) {
        // The city list is requested with an empty parameter set, without the page id, through the
        // cache-enabled request.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, new HttpRequestParams(), callback);
    }

    @Override
    public void loadInsurance(Context context, HttpRequestParams params, ApiCallback callback) {
        // Insurance requests are filled with the builder's pay parameters before the page id is
        // added.
        requestBuilder.fillPayParams(params);
        params.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_GET_INSURANCE, params, callback);
    }

    @Override
    public void checkOrder(Context context, HttpRequestParams params, ApiCallback callback) {
        // The order check adds the builder's business parameters to the caller's params.
        requestBuilder.fillBizParams(params);
        params.addParam("req_page_id", "1003");
        ApiProvider.request(context, TicketUrlEnum.TICKET_ORDER_CHECK, params, callback);
    }

    @Override
    public void submitOrder(Context context, HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData data, ApiCallback callback) {
        // Submission is the only request filled from the check-order data, and the only one sent
        // with ApiProvider.post.
        requestBuilder.fillSubmitParams(params, data);
        params.addParam("req_page_id", "1003");
        ApiProvider.post(context, TicketUrlEnum.TICKET_ORDER_CREATE, params, callback);
    }

}
