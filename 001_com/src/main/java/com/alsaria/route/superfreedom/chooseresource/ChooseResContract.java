/*
 * Declares the model-view-presenter contract for the resource chooser. The view renders order,
 * price and check results. The abstract presenter holds the API and the view through ComponentHost
 * and drives loading. The API issues the three requests. All types are package-private, so only
 * this package can use them.
 */
package com.alsaria.route.superfreedom.chooseresource;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.ComponentView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.SuperFreeCalculatePriceModel;
import com.alsaria.route.bean.SuperFreeOrderModel;

import java.util.List;

interface ChooseResContract {
    /**
     * Callbacks the presenter invokes after responses arrive; showLoading and hideLoading cover
     * the order request, showPriceLoading and hidePriceLoading the price request.
     */
    interface ChooseResView extends ComponentView{

        void showOrder(SuperFreeOrderModel model);

        void showRouteInfo();

        void showLoading();

        void hideLoading();

        void onConfirmDialog();

        void showMessage(String msg);

        void showError(Throwable throwable);

        void showCityCodes(String departureCityCode, String arrivalCityCode);

        void showTotalPrice(String price);

        void showPriceDetails(List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> priceDetailGroups);

        void showPriceLoading();

        void hidePriceLoading();

        void showCheckResult(RopTicketCheckOrderResponse.RopTicketCheckOrderData data);
    }

    /**
     * Takes its API implementation at construction and hands it to ComponentHost; subclasses reach
     * it through getModel.
     */
    abstract class ChooseResPresenter extends ComponentHost<ChooseResApi, ChooseResView> {
        protected ChooseResPresenter(ChooseResApi api) {
            super(api);
        }

        abstract void loadOrderInfo(Context context);

        abstract void loadPrice(Context context, HttpRequestParams params);

        abstract void checkOrder(Context context, HttpRequestParams checkOrder);
    }

    /**
     * Each method sends one request and reports its raw result to the given RequestCallback.
     */
    interface ChooseResApi extends MvpModel {

        void queryOrderInfo(Context context, HttpRequestParams params, RequestCallback callback);

        void queryRoutePrice(Context context, HttpRequestParams params, RequestCallback callback);

        void checkRouteOrder(Context context, HttpRequestParams params, RequestCallback callback);
    }
}
