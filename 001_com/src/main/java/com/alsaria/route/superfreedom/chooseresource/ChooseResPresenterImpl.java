/*
 * Drives the resource chooser: builds request parameters, calls the API, parses JSON replies with
 * JsonUtils and pushes the results to the view. loadOrderInfo reads the search fields stored by
 * setParams, so setParams must run before it or before refresh. loadPrice tags each call with a
 * fresh id so only the newest price reply reaches the view. checkOrder wraps its request in the
 * hosting activity's progress dialog. A reply counts as successful only when it parses, carries
 * data and has code 1.
 */
package com.alsaria.route.superfreedom.chooseresource;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.SuperFreeCalculatePriceModel;
import com.alsaria.route.bean.SuperFreeOrderModel;

import java.util.UUID;

public class ChooseResPresenterImpl extends ChooseResContract.ChooseResPresenter {
    /**
     * Id of the latest price request; each loadPrice call overwrites it, so callbacks of earlier
     * calls can tell they are stale.
     */
    private String requestId;
    /**
     * Search criteria for the order request; null until setParams is called.
     */
    private SearchParams params;

    protected ChooseResPresenterImpl(ChooseResContract.ChooseResApi api) {
        super(api);
    }

    @Override
    void loadOrderInfo(Context context) {
        getView().showLoading();
        RequestCallback callback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String json) {
                SuperFreeOrderModel model = JsonUtils.fromJson(json, SuperFreeOrderModel.class);
                // On code 1 the route section, city codes and order are shown before the loading
                // indicator is hidden.
                if (model != null
                        && model.data != null
                        && model.getCode() == 1) {
                    getView().showRouteInfo();
                    getView().showCityCodes(model.data.departureCityCode, model.data.arrivalCityCode);
                    getView().showOrder(model);
                    getView().hideLoading();
                } else {
                    // A server message goes into a confirm dialog that cannot be closed by
                    // touching outside it; its button hands control back to the view through
                    // onConfirmDialog. Without a message, the default error string is shown
                    // instead.
                    if (model != null
                            && StringUtils.isNotEmpty(model.getMessage())) {
                        getView().showMessage("");
                        ConfirmDialogHelper.showDialog(context,
                                "",
                                model.getMessage(),
                                "确定",
                                new ConfirmDialogHelper.ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        getView().onConfirmDialog();
                                    }
                                })
                                .setCanceledOnTouchOutside(false);
                    } else {
                        getView().showMessage(getView().getContext().getString(R.string.error_str_default));
                    }

                }
            }

            @Override
            public void onFailure(int method, Throwable error) {
                getView().showError(error);
            }
        };
        final HttpRequestParams params = new HttpRequestParams();
        // The local params shadows the field, so the search criteria are read explicitly through
        // this.params.
        params.addParam("departureDate", this.params.departureDate);
        params.addParam("returnDate", this.params.returnDate);
        params.addParam("departureCityCode", this.params.departureCityCode);
        params.addParam("arrivalCityCode", this.params.arrivalCityCode);
        params.addParam("adultCount", this.params.adultCount);
        params.addParam("childCount", this.params.childCount);
        // recommendId and arrivalCity are sent only when a recommendation id is present;
        // arrivalDestId is always sent.
        if (StringUtils.isNotEmpty(this.params.recommendId)) {
            params.addParam("recommendId", this.params.recommendId);
            params.addParam("arrivalCity", this.params.arrivalCity);
        }
        params.addParam("arrivalDestId", this.params.arrivalDestId);
        getModel().queryOrderInfo(context, params, callback);
    }

    @Override
    void loadPrice(final Context context, HttpRequestParams params) {
        getView().showPriceLoading();
        // Example: two quick changes start requests A and B. requestId now holds B's id, so when
        // A's reply arrives late its id no longer matches and it is dropped, leaving B's price on
        // screen.
        final String id = UUID.randomUUID().toString();
        this.requestId = id;
        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String json) {
                // Ignore responses of outdated price requests
                if (!StringUtils.nullToEmpty(requestId).equals(id)) {
                    return;
                }
                SuperFreeCalculatePriceModel model = JsonUtils.fromJson(json, SuperFreeCalculatePriceModel.class);
                if (model != null
                        && model.data != null
                        && model.getCode() == 1) {
                    getView().showTotalPrice(model.data.oughtPay);
                    getView().showPriceDetails(model.data.priceDetailGroups);
                }
            }

            // Failure hides the price indicator without checking the id, so any failed request
            // clears it.
            @Override
            public void onFailure(int method, Throwable error) {
                getView().hidePriceLoading();
            }
        };
        getModel().queryRoutePrice(context, params, callback);
    }

    /**
     * Shows the activity's progress dialog before the request and dismisses it on success, failure
     * or cancellation. The context must be a HolidaySuperFreeChooseResActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    void checkOrder(final Context context,HttpRequestParams checkOrder) {
        ((HolidaySuperFreeChooseResActivity) context).dialogShow(false);
        RequestCallback requestCallback=new RequestCallback(this) {
            @Override
            public void onSuccess(String json) {
                ((HolidaySuperFreeChooseResActivity) context).dialogDismiss();
                RopTicketCheckOrderResponse response=JsonUtils.fromJson(json,RopTicketCheckOrderResponse.class);
                if(response != null
                        && response.getData() != null
                        && response.getCode() == 1 ){
                     getView().showCheckResult(response.getData());
                }
            }

            @Override
            public void onFailure(int method, Throwable error) {
                ((HolidaySuperFreeChooseResActivity) context).dialogDismiss();
            }

            @Override
            public void onCancelled(long requestId) {
                ((HolidaySuperFreeChooseResActivity) context).dialogDismiss();
            }
        };
        getModel().checkRouteOrder(context,checkOrder,requestCallback);
    }

    @Override
    public void refresh() {
        // Reloads the order with the view's own context and the stored search parameters.
        loadOrderInfo(getView().getContext());
    }

    public void setParams(SearchParams params) {
        this.params = params;
    }

    /**
     * Search criteria for the order request; each string field is sent unchanged as a request
     * parameter.
     */
    public static class SearchParams {
        public String departureCityCode;
        public String arrivalCityCode;
        public String arrivalCity;
        public String adultCount;
        public String childCount;
        public String departureDate;
        public String returnDate;
        public String recommendId;
        public String arrivalDestId;
    }
}
