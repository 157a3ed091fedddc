/*
 * Runs the order-payment network calls through OrderPayApi and the UnionPay secure-element query,
 * and turns each reply into calls on a PaymentDetailView. Each network method wraps its handling
 * in an anonymous ApiCallback, so results reach the view asynchronously. Order detail replies are
 * parsed into BookOrderVSTDetailResponse and shown, and some orders also get a request page id;
 * rejected or failed loads become showStatus codes. The presenter keeps no state beyond the view
 * and the api instance.
 */
package com.alsaria.orderpay.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.callback.PaymentDetailView;
import com.alsaria.orderpay.model.BookOrderVSTDetailResponse;
import com.alsaria.orderpay.request.OrderPayApi;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.util.PaymentTarget;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.List;

public class PaymentPresenter {
    private PaymentDetailView view;
    private OrderPayApi model;

    public PaymentPresenter(PaymentDetailView view) {
        this.view = view;
        this.model = new OrderPayApi();
    }

    /**
     * Forwards the raw response body unchanged to showMessage; a failed request sends an empty
     * string, so the view must read an empty string as failure.
     */
    public void sendPayRequest(Context context, String url, HttpRequestParams params, final int paymentType) {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                view.showMessage(s, paymentType);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                view.showMessage("", paymentType);
            }
        };
        model.requestUrlWithParams(context, url, params, apiCallback);
    }

    /**
     * subOrderId and presaleOrderId are added only when non-empty, presaleFlag is always sent, and
     * the int paymentType is sent as the name OrderPayUtils.getPayTypeName returns. Success passes
     * the raw body to onPaySuccess; failure passes a fixed network-error text to onPayFailure.
     */
    public void submitPayment(Context context, String orderId, String orderType, String subOrderId, String
            payAmount, final int paymentType, String presaleOrderId, boolean presaleFlag) {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                view.onPaySuccess(paymentType, s);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                view.onPayFailure(paymentType, "网络出错，请稍后再试");
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("orderType", orderType);
        if (!TextUtils.isEmpty(subOrderId)) {
            params.addParam("subOrderId", subOrderId);
        }
        params.addParam("paymentType", OrderPayUtils.getPayTypeName(paymentType));
        params.addParam("payAmount", payAmount);
        if (!TextUtils.isEmpty(presaleOrderId)) {
            params.addParam("presaleOrderId", presaleOrderId);
        }
        params.addBooleanParam("presaleFlag", presaleFlag);
        model.basePay(context, params, apiCallback);
    }

    /**
     * The view gets either the second result string or, on any error path, an empty string through
     * showPayInfo.
     */
    public void querySePayInfo(Context context) {
        try {
            UPPayAssistEx.getSEPayInfo(context, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String s, String s1, int i, Bundle bundle) {
                    // Only the second result string is passed on; the other arguments and the
                    // Bundle are ignored.
                    view.showPayInfo(s1);
                }

                @Override
                public void onError(String s, String s1, String s2, String s3) {
                    onPayInfoFailed();
                }
            });
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError | Exception e) {
            onPayInfoFailed();
        }
    }

    /**
     * An empty string is the failure signal for showPayInfo.
     */
    private void onPayInfoFailed() {
        view.showPayInfo("");
    }

    /**
     * There are three outcomes: code 1 with data shows the order; a parsed reply with another code
     * or no data gives showStatus(0, message); an unparseable reply or a network failure gives
     * showStatus(1, "onError").
     */
    public void loadOrderDetail(LoadingLayout1 loadingLayout, HttpRequestParams params, final int paymentType) {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                BookOrderVSTDetailResponse orderVSTDetailResponse = JsonUtils.fromJson(s, BookOrderVSTDetailResponse
                        .class);
                if (orderVSTDetailResponse != null && orderVSTDetailResponse.getCode() == 1 &&
                        orderVSTDetailResponse.getData() != null) {
                    RopBaseOrderResponse ropBaseOrderResponse = orderVSTDetailResponse.getData();
                    view.showOrderDetail(ropBaseOrderResponse);
                    // The page id is set only for PREPAID targets or when isPayToAlsaria is true.
                    if (PaymentTarget.PREPAID.getCode().equals(ropBaseOrderResponse.getPaymentTarget())
                            || ropBaseOrderResponse.isPayToAlsaria()) {
                        setReqPageId(OrderPayUtils.resolveCategoryCode(ropBaseOrderResponse));
                    }
                } else if (orderVSTDetailResponse != null) {
                    String message = orderVSTDetailResponse.getMessage();
                    // errorMessage is used only when message is null or empty; the result may
                    // still be empty.
                    if (TextUtils.isEmpty(message))
                        message = orderVSTDetailResponse.getErrorMessage();
                    view.showStatus(0, message);
                } else {
                    view.showStatus(1, "onError");
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                view.showStatus(1, "onError");
            }
        };
        model.loadPayChannels(loadingLayout, params, paymentType, apiCallback);
    }

    /**
     * Follows the same parse-and-show flow as loadOrderDetail, but the data comes from
     * queryGradationOrder and the status-1 cases carry an empty string instead of "onError".
     */
    public void fetchOrderDetail(Context context, String orderId, String orderType, String productCode) {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                BookOrderVSTDetailResponse orderVSTDetailResponse = JsonUtils.fromJson(s, BookOrderVSTDetailResponse
                        .class);
                if (orderVSTDetailResponse != null && orderVSTDetailResponse.getCode() == 1 &&
                        orderVSTDetailResponse.getData() != null) {
                    RopBaseOrderResponse ropBaseOrderResponse = orderVSTDetailResponse.getData();
                    view.showOrderDetail(ropBaseOrderResponse);
                    if (PaymentTarget.PREPAID.getCode().equals(ropBaseOrderResponse.getPaymentTarget())
                            || ropBaseOrderResponse.isPayToAlsaria()) {
                        setReqPageId(OrderPayUtils.resolveCategoryCode(ropBaseOrderResponse));
                    }
                } else if (orderVSTDetailResponse != null) {
                    String message = orderVSTDetailResponse.getMessage();
                    if (TextUtils.isEmpty(message))
                        message = orderVSTDetailResponse.getErrorMessage();
                    view.showStatus(0, message);
                } else {
                    view.showStatus(1, "");
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                view.showStatus(1, "");
            }
        };
        model.queryGradationOrder(context, orderId, orderType, productCode, apiCallback);
    }

    // Joins the collected losc ids and reports them together with the order id
    public void reportPackageList(Context context, String orderId) {
        List<String> packages = LoscManager.getLoscIds(context);
        List<String> inLosc = LoscManager.getInLoscIds(context);
        // Inner-losc ids are appended after the regular ids, and the joined string keeps that
        // order.
        packages.addAll(inLosc);
        StringBuilder sb = new StringBuilder();
        // The ids are joined with commas and no trailing separator; for example, ["a", "b", "c"]
        // gives "a,b,c".
        for (int i = 0; i < packages.size(); i++) {
            sb.append(packages.get(i));
            if (i != packages.size() - 1) {
                sb.append(",");
            }
        }
        // A report is sent when any ids were joined or when sensor loscs exist; in the second case
        // with no ids, the joined string sent is empty.
        if ((packages.size() > 0 && sb.length() > 0) || (LoscManager.getSensorLoscs() != null &&
                LoscManager.getSensorLoscs().size() > 0)) {
            LoscManager.reportOrderLosc(context, orderId, sb.toString());
        }
    }

}
