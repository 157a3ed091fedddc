/*
 * Drives the ticket booking screen by fetching each piece of booking data through the model,
 * parsing the JSON body into response beans and handing the result, or null, to the view. Price,
 * option and insurance loads each record a fresh request id and drop any callback whose id is no
 * longer the latest, so only the newest response reaches the view. A single loading dialog is
 * created in initialize and is shown and dismissed around several requests, so initialize must run
 * before those calls. Order submission sends an analytics event before the request and another
 * with the outcome.
 */
package com.alsaria.ticket.specialTicketBookMvp.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.LoadingDialogHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.specialTicketBookMvp.contract.SpecialTicketBookContract;
import com.alsaria.ticket.specialTicketBookMvp.model.SpecialTicketBookModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 预订
 *
 */

public class TicketBookPresenter extends SpecialTicketBookContract.BasePresenter {
    /**
     * Built in initialize; any method that calls show or dismiss before initialize has run hits a
     * null reference.
     */
    private LoadingDialogHelper loadingHelper;
    /**
     * Id of the newest loadCountPrice call. Each callback keeps its own id and compares it here.
     * For example, if call A starts and then call B overwrites this field, A's later response
     * fails the equals check and is dropped.
     */
    private String latestPriceRequestId;
    /**
     * Despite its name, this guards loadNeedOptions, which uses the same latest-id scheme as the
     * price request.
     */
    private String latestOrderRequestId;
    /**
     * Latest-id guard for loadInsurance, so an older insurance response cannot overwrite a newer
     * one.
     */
    private String latestInsuranceRequestId;

    public TicketBookPresenter() {
        super(new SpecialTicketBookModel());
    }

    /**
     * Sends the page event, clears saved contacts and creates the dialog helper used by later
     * requests.
     */
    @Override
    public void initialize() {
        EventTracker.trackEvent(getView().getContext(), EventIdsVo.MP046);
        // Removes every OrderContactModel row already stored in the database before the booking
        // page starts.
        DatabaseUtils.clearTable(getView().getContext(), OrderContactModel.class);
        loadingHelper = new LoadingDialogHelper(getView().getContext());
    }

    /*** 填写订单
     * @param layout */
    public void loadInputOrder(final LoadingLayout1 layout) {
        // A null response or null data leaves the view untouched, and a failure is ignored, so the
        // view gets no callback in either case.
        getModel().loadInputOrder(getView().getContext(), layout, new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                RopTicketInputOrderResponse responseData = JsonUtils.fromJson(result, RopTicketInputOrderResponse.class);
                if (responseData == null || responseData.getData() == null) {
                    return;
                }
                getView().showInputOrder(responseData.getData());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
            }
        });

    }

    /** 时间价格日历 */
    public void loadTimePrices() {
        getModel().loadTimePrices(getView().getContext(), new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                RopTicketTimePriceResponse response = JsonUtils.fromJson(result, RopTicketTimePriceResponse.class);
                // A missing or empty calendar returns without any view call. Only a request
                // failure passes null to showTimePrices.
                if (response == null || !CommonModel.isDataExist(response.getData())) {
                    return;
                }
                getView().showTimePrices(response.getData());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                getView().showTimePrices((List) null);
            }
        });
    }

    /**
     * isNeedOption decides whether the blocking dialog appears. onStart shows the inline loading
     * state on every call.
     */
    public void loadCountPrice(final HttpRequestParams params, boolean isNeedOption) {
        if (isNeedOption) loadingHelper.show();
        // The chained assignment stores the new id in the field and in a local that the callbacks
        // capture for the staleness check.
        final String requestId = latestPriceRequestId = UUID.randomUUID().toString();

        getModel().loadCountPrice(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                // The staleness check comes before dismissing, so an outdated response cannot hide
                // the loading state that belongs to a newer request.
                if (!latestPriceRequestId.equals(requestId)) {
                    return;
                }
                loadingHelper.dismiss();
                getView().setLoadingVisible(false);
                RopTicketCountPriceResponse response = JsonUtils.fromJson(result, RopTicketCountPriceResponse.class);
                // An unparsable body returns silently, but only after the loading indicators have
                // already been hidden.
                if (response == null) return;
                // A parsed body with no data is treated as a server refusal, and its message is
                // shown as a failure toast.
                if (response.getData() == null) {
                    ToastUtils.showToast(getView().getContext(), R.drawable.comm_face_fail, response.getMessage(), 0);
                    return;
                }
                getView().showCountPrice(response.getData());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                if (!latestPriceRequestId.equals(requestId)) {
                    return;
                }
                loadingHelper.dismiss();
                getView().setLoadingVisible(false);
            }

            @Override
            public void onStart() {
                getView().setLoadingVisible(true);
            }
        });
    }

    /**
     * isShow is not used here; it is passed unchanged to the view on every path.
     */
    public void loadNeedOptions(HttpRequestParams params, final boolean isShow) {
        final String requestId = latestOrderRequestId = UUID.randomUUID().toString();
        getModel().loadTicketOptions(getView().getContext(), params, new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                if (!latestOrderRequestId.equals(requestId)) {
                    return;
                }
                CommonModel<RopTicketInputOrderResponse.RopTicketInputOrderData> data = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<RopTicketInputOrderResponse.RopTicketInputOrderData>>() {
                }.getType());
                // A gap at any level (body, data or option) sends a null option, so the view hears
                // back on every non-stale outcome.
                if (data == null || data.data == null || data.data.getOption() == null) {
                    getView().showNeedOption((NeedOptionVo.NeedOption) null, isShow);
                    return;
                }
                getView().showNeedOption(data.data.getOption(), isShow);
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                if (!latestOrderRequestId.equals(requestId)) {
                    return;
                }
                getView().showNeedOption((NeedOptionVo.NeedOption) null, isShow);
            }
        });
    }

    /**
     * needTravellerFlag is only forwarded to showInsurance. Loading visibility is switched on in
     * onStart and off in both non-stale callbacks.
     */
    public void loadInsurance(final boolean needTravellerFlag) {
        final String requestId = latestInsuranceRequestId = UUID.randomUUID().toString();
        getModel().loadInsurance(getView().getContext(), new RequestCallback(this, false) {
            @Override
            public void onStart() {
                getView().setLoadingVisible(true);
            }

            @Override
            public void onSuccess(String result) {
                if (!latestInsuranceRequestId.equals(requestId)) {
                    return;
                }
                getView().setLoadingVisible(false);
                CommonModel<ClientInsuranceGoodsVo> data = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ClientInsuranceGoodsVo>>(){}.getType());
                if (data == null || !data.isDataExist()) {
                    getView().showInsurance((ClientInsuranceGoodsVo) null, needTravellerFlag);
                    return;
                }

                // Goods are shown only when the accident list or the retirement list has data.
                // Otherwise the view gets null, the same as for a failed request.
                if (CommonModel.isDataExist(data.data.accidentInsurance) || CommonModel.isDataExist(data.data.retirementInsurance)) {
                    getView().showInsurance(data.data, needTravellerFlag);
                } else {
                    getView().showInsurance((ClientInsuranceGoodsVo)null, needTravellerFlag);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                if (!latestInsuranceRequestId.equals(requestId)) {
                    return;
                }
                getView().setLoadingVisible(false);
                getView().showInsurance((ClientInsuranceGoodsVo) null, needTravellerFlag);
            }
        });
    }

    /*** 娱乐票（长隆）下单页信息*/
    public void loadChanglongInfos(HttpRequestParams params) {
        // The dialog is dismissed in both callbacks. A parsed body whose data is null still passes
        // that null through to the view.
        loadingHelper.show();

        getModel().loadCircusActivities(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                loadingHelper.dismiss();
                CommonModel<ChanglongInfos> data = JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ChanglongInfos>>(){}.getType());
                if (data == null) {
                    getView().showChanglongInfos((ChanglongInfos) null);
                } else {
                    getView().showChanglongInfos(data.data);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                loadingHelper.dismiss();
                getView().showChanglongInfos((ChanglongInfos) null);
            }
        });
    }

    /*** 省市区信息*/
    public void loadProvinceCities() {
        loadingHelper.show();

        getModel().loadCityList(getView().getContext(), new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                loadingHelper.dismiss();
                ProvinceCityModel data = JsonUtils.fromJson(result, ProvinceCityModel.class);

                // An empty or missing tree ends the call. A toast appears only when a parsed body
                // carries a non-empty message; otherwise nothing is shown.
                if (data == null || data.getData() == null || CollectionUtils.isEmpty(data.getData().getTree())) {
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        ToastUtils.showToast(getView().getContext(), R.drawable.comm_face_fail, data.getMessage(), 1);
                    }
                    return;
                }
                getView().showCities(data.getData().getTree());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                loadingHelper.dismiss();
            }
        });
    }

    /*** 验单*/
    public void checkOrder(HttpRequestParams params) {
        // The dialog is dismissed on failure, on an empty response and when travellers are needed.
        loadingHelper.show();

        getModel().checkOrder(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                RopTicketCheckOrderResponse response = JsonUtils.fromJson(result, RopTicketCheckOrderResponse.class);
                if (response == null || response.getData() == null) {
                    loadingHelper.dismiss();
                    return;
                }
                // When needTravellerFlag is false the dialog stays on screen while the view
                // handles the check result. submitOrder's callbacks dismiss it even though
                // submitOrder never shows it.
                if (response.getData().isNeedTravellerFlag()) {
                    loadingHelper.dismiss();
                }
                getView().showCheckOrder(response.getData());
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                loadingHelper.dismiss();
            }
        });
    }

    /*** 下单*/
    public void submitOrder(final Map<String, Object> map, final HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        // buildTrackParams reads both map and params without null checks, so neither may be null
        // here.
        SensorsFacade.track("TicketSubmitOrderAction", buildTrackParams(map, params, null));
        getModel().createOrder(getView().getContext(), params, data, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String result) {
                loadingHelper.dismiss();
                CommonModel<ClientOrderBaseVo> data = (CommonModel<ClientOrderBaseVo>) JsonUtils.fromJsonType(result, new TypeToken<CommonModel<ClientOrderBaseVo>>(){}.getType());
                // The failure text falls back in order: "下单失败" for an unparsable body, then the
                // server message, then the error message, then "下单失败" again if both are blank.
                if (data == null || !data.isDataExist()) {
                    String message = null;
                    if (data == null) {
                        message = "下单失败";
                    } else {
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            message = data.getMessage();
                        } else {
                            message = data.getErrorMessage();
                        }
                    }
                    if (StringUtils.isBlank(message)) {
                        message = "下单失败";
                    }
                    trackSubmitResult(null, message, map, params);
                    AppToast.showLong(getView().getContext(), message);
                    return;
                }
                // A null failure reason makes trackSubmitResult record success along with the new
                // order id.
                trackSubmitResult(data.data.getOrderId(), null, map, params);
                getView().showOrderBase(data.data);
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                loadingHelper.dismiss();
                // The analytics reason uses the throwable's message, with a fixed fallback when it
                // is blank. The toast always shows the same network text whatever the error.
                trackSubmitResult(null, StringUtils.isBlank(error.getMessage()) ? "下单失败" : error.getMessage(), map, params);
                ToastUtils.showToast(getView().getContext(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        });
    }

    /**
     * Builds the result event. Success is recorded exactly when submitFail is blank. For example,
     * ("123", null) gives order_id 123 and success true, while (null, "下单失败") gives success false
     * with that failure_reason. A null params is tolerated, but map must be non-null.
     */
    private void trackSubmitResult(String orderId, String submitFail, Map<String, Object> map, HttpRequestParams params) {
        HashMap<String, Object> submitResultMap = new HashMap<>();
        if (!StringUtils.isBlank(orderId)) {
            submitResultMap.put("order_id", orderId);
        }
        if (!StringUtils.isBlank(submitFail)) {
            submitResultMap.put("is_submit_order_success", false);
        } else {
            submitResultMap.put("is_submit_order_success", true);
        }
        if (!StringUtils.isBlank(submitFail)) {
            submitResultMap.put("failure_reason", submitFail);
        }

        if (params != null) {
            // If several parts are named productId, the last one's value is the one kept.
            for(PartWrapper part : params.getParts()) {
                if ("productId".equals(part.getName())) {
                    submitResultMap.put("product_id", part.getValue());
                }
            }
        }

        submitResultMap.put("product_name", map.get("product_name"));
        Object secondCategory = map.get("product_second_category");
        // The first category is fixed for every ticket order; only the second category comes from
        // the caller's map.
        submitResultMap.put("product_first_category", "门票");
        submitResultMap.put("product_second_category", secondCategory);

        SensorsFacade.track("SubmitOrderResult", submitResultMap);
        SensorsManager.getInstance().flush2();
    }

    /**
     * Copies the caller's map so the original is not changed, then adds product_id and
     * order_travel_date taken from the request parts.
     */
    private Map<String, Object> buildTrackParams (final Map<String, Object> map, HttpRequestParams params, String reason) {
        HashMap<String, Object> newMap = new HashMap<>();
        newMap.putAll(map);
        for(PartWrapper part : params.getParts()) {
            if ("productId".equals(part.getName())) {
                newMap.put("product_id", part.getValue());
            } else if ("visitDates".equals((part.getName())) && !params.hasParam("combProductId")) {
                newMap.put("order_travel_date", part.getValue());
            }
        }
        return newMap;
    }
}
