/*
 * Drives the ticket order-entry page. initialize clears data left over from an earlier booking and
 * creates the loading dialog and the ticket-type list, so it must run before any load method. Each
 * load method calls the model, parses the JSON into a CommonModel wrapper with a Gson TypeToken,
 * and passes the result to the view. ticketTypes gathers the bookable goods from the input page
 * and more-tickets responses, and checkOrder uses it to attach goods to traveller requirements.
 * Price, option and insurance requests each record a random UUID so that only the newest response
 * of that kind is applied. submitOrder sends Sensors tracking events before the request and again
 * with its result.
 */
package com.alsaria.ticket.ticketBookMvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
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
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.ClientInsuranceGoodsVo;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.MoreTicketVo;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.orderPlayersInfo.PlayersInfoCache;
import com.alsaria.ticket.ticketBookMvp.contract.TicketBookContract.BasePresenter;
import com.alsaria.ticket.ticketBookMvp.model.TicketBookModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TicketBookPresenter extends BasePresenter {
    /**
     * These three ids each hold the UUID of the latest request of their kind. A callback compares
     * the id it captured at send time with the current one and drops its response if they differ.
     */
    private String lastOptionRequestId;
    private String lastPriceRequestId;
    private String lastInsuranceRequestId;
    /**
     * Created in initialize and shared by several requests. A request may show it while a later
     * callback dismisses it.
     */
    private LoadingDialogHelper loadingDialog;
    /**
     * All bookable ticket goods known to the page, in insertion order. loadMoreTickets keeps entry
     * 0 and replaces the rest, and checkOrder searches the list by suppGoodsId.
     */
    private List<TicketTypeVo> ticketTypes;

    public TicketBookPresenter() {
        super(new TicketBookModelImpl());
    }

    @Override
    public void initialize() {
        // Clears the page title and the session ticket parameter left in static state by an
        // earlier page.
        AppState.pageTitle = null;
        TicketAppContext.sessionTicketParam = null;
        // 预定页面打点
        EventTracker.trackEvent(getView().getContext(), EventIdsVo.MP046);
        //清空上一次填写订单联系人
        DatabaseUtils.clearTable(getView().getContext(), OrderContactModel.class);

        loadingDialog = new LoadingDialogHelper(getView().getContext());
        // Drops the traveller data cached from a previous order before the list is recreated.
        PlayersInfoCache.clear();
        ticketTypes = new ArrayList<>();
    }

    /*填写订单页面加载数据*/
    public void loadInputPage(LoadingLayout1 layout) {
        getModel().loadInputPage(layout, new RequestCallback(this) {
            @Override
            public void onSuccess(String jsonData) {
                // Set on both the success and failure paths, before anything else runs.
                setReqPageId("1003");
                CommonModel<TicketInputOrderVo> model = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<TicketInputOrderVo>>() {
                }.getType());
                if (model == null || !model.isDataExist()) {
                    return;
                }

                // A non-null subGoodsList marks a combination ticket. The parent's productName
                // becomes its supGoodsName, and each sub goods copies its own id and name into the
                // sup fields so that addTicketType accepts it.
                if (model.data.subGoodsList != null) {
                    //表示是组合票
                    model.data.supGoodsName = model.data.productName;
                    //解析组合票所有的
                    for (TicketTypeVo d : model.data.subGoodsList) {
                        d.supGoodsId = d.subGoodsId;
                        d.supGoodsName = d.subGoodsName;
                        addTicketType(d);
                    }
                }
                /*解析所有票*/
                addTicketType(model.data);
                getView().showInputOrder(model.data);

            }

            //所有票存储起来
            private void addTicketType(TicketTypeVo data) {
                // Goods without a supGoodsId are not stored. suppGoodsId is the field that
                // checkOrder matches against. The name prefers subGoodsProductName; for example,
                // an empty subGoodsProductName with supGoodsName "A" gives the name "A".
                if (!TextUtils.isEmpty(data.supGoodsId)) {
                    data.suppGoodsId = data.supGoodsId;
                    if (!TextUtils.isEmpty(data.subGoodsProductName)) {
                        data.setGoodsName(data.subGoodsProductName);
                    } else {
                        data.setGoodsName(data.supGoodsName);
                    }
                    ticketTypes.add(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                setReqPageId("1003");
            }
        });

    }

    /*价格日历加载数据*/
    public void loadTimePrices() {
        // An empty or unparsable response and any failure leave the view untouched. No dialog is
        // involved.
        getModel().loadTimePrices(getView().getContext(), new RequestCallback(this) {
            @Override
            public void onSuccess(String jsonData) {
                CommonModel<List<RopTicketTimePriceResponse.ClientTimePriceVo>> model = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<List<RopTicketTimePriceResponse.ClientTimePriceVo>>>() {
                }.getType());
                if (model == null || !model.isDataExist()) return;
                getView().showTimePrices(model.data);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        });
    }

    /*项目的价格计算*/
    public void loadOrderPrice(HttpRequestParams params, boolean showDialog) {
        // The dialog is optional, but onStart sets the view's loading flag whether or not the
        // dialog is shown.
        if (showDialog) {
            loadingDialog.show();
        }
        // Example: request A is sent, then request B. When A's response arrives,
        // lastPriceRequestId already holds B's id, so A's callback returns without dismissing the
        // dialog or updating the view.
        this.lastPriceRequestId = UUID.randomUUID().toString();
        final String requestId = this.lastPriceRequestId;
        getModel().loadOrderPrice(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onStart() {
                getView().setLoading(true);
            }

            @Override
            public void onSuccess(String jsonData) {
                if (!lastPriceRequestId.equals(requestId)) {
                    return;
                }
                loadingDialog.dismiss();
                CommonModel<RopTicketCountPriceResponse.ClientPriceInfoVo> priceCountBean = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<RopTicketCountPriceResponse.ClientPriceInfoVo>>() {
                }.getType());
                if (priceCountBean == null) {
                    return;
                }

                // An error is shown only when the code is not 1 and a message is present. A non-1
                // code with an empty message falls through and is displayed like a success.
                // setLoading(false) is reached only on that displayed path.
                if (priceCountBean.getCode() != 1
                        && !TextUtils.isEmpty(priceCountBean.getMessage())) {

                    // One exact message text opens a modal dialog instead of a toast. For any
                    // other message, code -18 first notifies the view that the session is invalid,
                    // and then the toast is shown.
                    if (priceCountBean.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                        showLimitDialog(priceCountBean.getMessage());
                    } else {
                        if (priceCountBean.getCode() == -18)
                            getView().onSessionInvalid();

                        ToastUtils.showToast(getView().getContext(),
                                R.drawable.comm_face_fail, priceCountBean.getMessage(), 0);
                    }
                    return;
                }
                getView().setLoading(false);
                getView().showPrice(priceCountBean.data);

            }

            /*"领券通道暂时拥堵,请稍后再试"*/
            private void showLimitDialog(String message) {
                // The dialog has no click listener, and its cancel text is cleared after creation.
                CommonDialog dialog = new CommonDialog(getView().getContext(),
                        "提示信息", message, (View.OnClickListener) null);
                dialog.setOkText("确定");
                dialog.setCancelText(null);
                dialog.show();
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failure of the newest request only dismisses the dialog. The view's loading
                // flag and price stay as they were.
                if (!lastPriceRequestId.equals(requestId)) {
                    return;
                }
                loadingDialog.dismiss();
            }
        });
    }

    /*加载多票数据*/
    public void loadMoreTickets(TicketInputOrderVo data) {
        // Both early returns happen before the dialog is shown, and the view receives no callback
        // in either case.
        if (data.isCombSplit) {
            return;
        }
        if (!data.hasMoreFlag) {
            return;
        }
        loadingDialog.show();
        getModel().loadRelatedGoods(getView().getContext(), new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                CommonModel<MoreTicketVo> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<MoreTicketVo>>() {
                }.getType());
                // Any missing level of the response, from model to items, is reported to the view
                // as null.
                if (model == null || !model.isDataExist()
                        || model.data.items == null || model.data.items.isEmpty()) {
                    getView().showMoreTickets(null);
                    return;
                }
                // Keeps only the first entry before adding the new related goods. Example: with
                // [main, r1, r2] and a response carrying [r3], the list becomes [main, r3].
                if (!CollectionUtils.isEmpty(ticketTypes)) {
                    TicketTypeVo data = ticketTypes.get(0);
                    ticketTypes.clear();
                    ticketTypes.add(data);
                }
                // Groups with no itemDatas add nothing to ticketTypes, but the view still receives
                // every group.
                for (TicketTypeVo type : model.data.items) {
                    if (CollectionUtils.isEmpty(type.itemDatas))
                        continue;
                    ticketTypes.addAll(type.itemDatas);
                }
                getView().showMoreTickets(model.data.items);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                loadingDialog.dismiss();
                getView().showMoreTickets(null);
            }
        });
    }

    /*订单信息选择*/
    public void loadNeedOptions(HttpRequestParams params, final boolean showDialog) {
        // Uses the same newest-only guard as the price request, without any dialog. The showDialog
        // flag is only passed through to the view.
        this.lastOptionRequestId = UUID.randomUUID().toString();
        final String requestId = this.lastOptionRequestId;

        getModel().loadInputOptions(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String jsonData) {
                if (!lastOptionRequestId.equals(requestId)) {
                    return;
                }
                CommonModel<NeedOptionVo> data = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<NeedOptionVo>>() {
                }.getType());
                // A missing option object is treated the same as a missing response, and the view
                // receives null.
                if (data == null || !data.isDataExist() || data.data.option == null) {
                    getView().showNeedOptions(null, showDialog);
                    return;
                }
                getView().showNeedOptions(data.data.option, showDialog);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (!lastOptionRequestId.equals(requestId)) {
                    return;
                }
                getView().showNeedOptions(null, showDialog);
            }
        });
    }

    /*城市列表*/
    public void loadCities() {
        // The city response is parsed directly into ProvinceCityModel, not into a CommonModel
        // wrapper.
        loadingDialog.show();
        getModel().loadCities(getView().getContext(), new RequestCallback(this, false) {
            @Override
            public void onSuccess(String jsonData) {
                loadingDialog.dismiss();
                ProvinceCityModel data = JsonUtils.fromJson(jsonData, ProvinceCityModel.class);
                // A non-empty tree is shown. Otherwise a toast appears only if the message is
                // non-blank, and in every other case nothing happens.
                if (data != null && data.getData() != null && !CollectionUtils.isEmpty(data.getData().getTree())) {
                    getView().showCities(data.getData().getTree());
                } else if (data != null && !StringUtils.isBlank(data.getMessage())) {
                    ToastUtils.showToast(getView().getContext(), R.drawable.comm_face_fail, data.getMessage(), 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                loadingDialog.dismiss();
            }
        });
    }

    public void loadInsurance(HttpRequestParams params, boolean showDialog) {
        // Newest-only guard as in the price request. onStart sets the view's loading flag, but no
        // callback here clears it.
        this.lastInsuranceRequestId = UUID.randomUUID().toString();
        final String requestId = this.lastInsuranceRequestId;
        getModel().loadInsurance(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onStart() {
                //获取保险信息
                getView().setLoading(true);
            }

            @Override
            public void onSuccess(String jsonData) {
                if (!lastInsuranceRequestId.equals(requestId)) {
                    return;
                }
                CommonModel<ClientInsuranceGoodsVo> model = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<ClientInsuranceGoodsVo>>() {
                }.getType());
                if (model == null || !model.isDataExist()) {
                    getView().showInsurance(null, showDialog);
                    return;
                }
                // Data is shown if at least one of the two insurance kinds exists. Example:
                // accident insurance present and retirement insurance absent still reaches
                // showInsurance with data.
                if (!CommonModel.isDataExist(model.data.accidentInsurance) &&
                        !CommonModel.isDataExist(model.data.retirementInsurance)) {
                    getView().showInsurance(null, showDialog);
                    return;
                }
                getView().showInsurance(model.data, showDialog);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (!lastInsuranceRequestId.equals(requestId)) {
                    return;
                }
                getView().showInsurance(null, showDialog);
            }
        });
    }

    public void checkOrder(HttpRequestParams params, final boolean needLogin) {
        // On success the dialog is dismissed only when there is no data, when travellers are
        // needed, or when needLogin is set. In the remaining case it stays open, and submitOrder's
        // callbacks dismiss it without showing it first.
        loadingDialog.show();
        getModel().checkOrder(getView().getContext(), params, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String jsonData) {
                CommonModel<RopTicketCheckOrderResponse.RopTicketCheckOrderData> model = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<RopTicketCheckOrderResponse.RopTicketCheckOrderData>>() {
                }.getType());
                if (model == null || !model.isDataExist()) {
                    loadingDialog.dismiss();
                    return;
                }
                if (model.data.isNeedTravellerFlag()) {
                    loadingDialog.dismiss();
                }
                if (needLogin) {
                    loadingDialog.dismiss();
                }
                //添加需要填写联系人信息
                if (!CollectionUtils.isEmpty(ticketTypes) &&
                        model.data.isNeedTravellerFlag() && CollectionUtils.isNotEmpty(model.data.getGoodsTravellersInfo())) {
                    for (TicketTypeVo d : ticketTypes) {
                        for (GoodsTravellersInfo t : model.data.getGoodsTravellersInfo()) {
                            if (!TextUtils.isEmpty(d.suppGoodsId) && d.getSuppGoodsId().equals(t.goodsId)) {
                                t.goodsVo = d;
                                break;
                            }
                        }
                    }
                }
                getView().showCheckOrder(model.data, needLogin);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                loadingDialog.dismiss();
            }
        });
    }

    public void submitOrder(final Map<String, Object> props, HttpRequestParams params, RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
        // The submit-action event is sent before the request. props must not be null, because
        // buildTrackingProps copies it with putAll.
        SensorsFacade.track("TicketSubmitOrderAction", buildTrackingProps(props, params, null));
        getModel().submitOrder(getView().getContext(), params, data, new RequestCallback(this, false) {
            @Override
            public void onSuccess(String jsonData) {
                loadingDialog.dismiss();
                CommonModel<ClientOrderBaseVo> model = JsonUtils.fromJsonType(jsonData, new TypeToken<CommonModel<ClientOrderBaseVo>>() {
                }.getType());
                if (model == null || !model.isDataExist()) {
                    // The failure text is "下单失败" when the response does not parse, else the
                    // message, else the error message, else "下单失败" again if both are empty.
                    String msg;
                    if (model == null) {
                        msg = "下单失败";
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        msg = model.getMessage();
                    } else {
                        msg = model.getErrorMessage();
                    }
                    if (StringUtils.isEmpty(msg)) {
                        msg = "下单失败";
                    }
                    // The failure result is tracked with the chosen message before the same text
                    // is shown to the user.
                    trackOrderResult(null, msg, props, params);
                    AppToast.showLong(getView().getContext(), msg);
                    return;
                }
                trackOrderResult(model.data.getOrderId(), null, props, params);
                getView().showOrderResult(model.data);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A transport failure is tracked with the error's message, or a default text if
                // that is empty. The user always sees the generic network toast.
                trackOrderResult(null, StringUtils.isEmpty(error.getMessage()) ? "下单失败" : error.getMessage(), props, params);
                loadingDialog.dismiss();
                ToastUtils.showToast(getView().getContext(), R.drawable.comm_face_fail,
                        "哎呀，网络不给力\n请稍后再试试吧", 0);
            }
        });
    }

    //下单结果打点
    private void trackOrderResult(String orderId, String reason, Map<String, Object> props, HttpRequestParams params) {
        HashMap<String, Object> trackProps = new HashMap<>();
        // A non-empty reason marks the order as failed and is stored as failure_reason. Example:
        // orderId "123" with a null reason gives order_id "123" and is_submit_order_success true.
        if (!StringUtils.isEmpty(orderId)) {
            trackProps.put("order_id", orderId);
        }
        if (!StringUtils.isEmpty(reason)) {
            trackProps.put("is_submit_order_success", false);
        } else {
            trackProps.put("is_submit_order_success", true);
        }
        if (!StringUtils.isEmpty(reason)) {
            trackProps.put("failure_reason", reason);
        }

        if (params != null) {
            // Every part named productId is checked, so if there are several, the last one's value
            // is kept.
            for (PartWrapper part : params.getParts()) {
                if ("productId".equals(part.getName())) {
                    trackProps.put("product_id", part.getValue());
                }
            }
        }
        trackProps.put("product_name", props.get("product_name"));
        Object categoryDetailName = props.get("product_second_category");
        // The first-level category is always the fixed ticket label. The second-level category and
        // the product name come from the caller's props.
        trackProps.put("product_first_category", "门票");
        trackProps.put("product_second_category", categoryDetailName);

        SensorsFacade.track("SubmitOrderResult", trackProps);
        SensorsManager.getInstance().flush2();
    }

    private Map<String, Object> buildTrackingProps(Map<String, Object> props,
                                                   HttpRequestParams params, String distributorId) {
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(props);
        // productId becomes product_id. visitDates becomes order_travel_date only when the params
        // have no combProductId. Keys copied from props are overwritten by these values.
        for (PartWrapper part : params.getParts()) {
            if ("productId".equals(part.getName())) {
                map.put("product_id", part.getValue());
            } else if ("visitDates".equals(part.getName())) {
                if (!params.hasParam("combProductId"))
                    map.put("order_travel_date", part.getValue());
            }
        }
        return map;
    }
}
