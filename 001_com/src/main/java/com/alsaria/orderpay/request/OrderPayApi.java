/*
 * Thin, stateless wrappers that send order-payment requests through ApiProvider and hand each
 * response to the caller's ApiCallback. Most take caller-built params and send them to a fixed
 * OrderPayUrlEnum endpoint, by post or by request. A few build their own params (giftCardPay,
 * queryGradationOrder through OrderPayUtils, sendRecommendFeedback) or choose the endpoint from an
 * argument (giftCardPay, loadPayChannels). The class holds no fields, so instances are
 * interchangeable and calls need no order.
 */
package com.alsaria.orderpay.request;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

/**
 *  支付模块api请求
 */
public class OrderPayApi {

    /**
     * 校验支付密码
     */
    public void checkPayPassword(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.CHECK_PAY_PASSWORLD, requestParams, apiCallback);
    }

    /**
     * 普通，储蓄卡支付
     */
    public void basePay(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.ORDER_BASE_PAY, requestParams, apiCallback);
    }

    /**
     * 设置支付密码
     */
    public void setDepositPassword(Context context,
                  ApiCallback apiCallback) {
        // Sends no parameters and uses request rather than post, unlike the password check above.
        ApiProvider.request(context, OrderPayUrlEnum.DEPOSIT_SETPASSWORD, null, apiCallback);
    }

    /**
     * 用z币,使用z币支付
     */
    public void bonusPay(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.ORDER_BONUS_PAY, requestParams, apiCallback);
    }

    /**
     * 现金账户支付
     */
    public void cashPay(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.ORDER_CASH_PAY, requestParams, apiCallback);
    }

    /**
     * 使用游乐也支付
     */
    public void amusementPay(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.AMUSEMENT_PAY, requestParams, apiCallback);
    }

    /**
     * 礼品卡支付/游乐也卡支付
     */
    public void giftCardPay(Context context, String orderId, String type, String subOrderId, String pay, List<String> cardCodes,
                  boolean isReqCheck, ApiCallback apiCallback) {
        // The pay argument is sent under the key "bu" and the card codes as the list parameter
        // "cardNos"; subOrderId is added only when non-empty.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("bu", pay);
        params.addListParam("cardNos", cardCodes);
        params.addParam("queryType", type);
        if (!TextUtils.isEmpty(subOrderId)) {
            params.addParam("subOrderId", subOrderId);
        }
        // isReqCheck true sends the same params to the risk endpoint GIFT_CARD_PAY_RISK, and false
        // sends them to GIFT_CARD_PAY.
        if (isReqCheck) {
            ApiProvider.post(context, OrderPayUrlEnum.GIFT_CARD_PAY_RISK, params, apiCallback);
        } else {
            ApiProvider.post(context, OrderPayUrlEnum.GIFT_CARD_PAY, params, apiCallback);
        }
    }

    /**
     * Behaves the same as requestUrlWithoutParams: both pass null params to
     * ApiProvider.requestUrl.
     */
    public void requestUrl(Context context, String url,
                  ApiCallback apiCallback) {
        ApiProvider.requestUrl(context, url, null, apiCallback);
    }

    public void requestUrlWithParams(
            Context context, String url, HttpRequestParams params,
            ApiCallback apiCallback) {
        ApiProvider.requestUrl(context, url, params, apiCallback);
    }

    public void requestUrlWithoutParams(Context context, String url,
                  ApiCallback apiCallback) {
        ApiProvider.requestUrl(context, url, null, apiCallback);
    }


    /**
     * 获取支付方式
     */
    public void getPayChannels(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.request(context, OrderPayUrlEnum.ORDER_PAYCHANNEL, requestParams, apiCallback);
    }


    /**
     * 获取支付方式，为0时请求支付渠道，否则请求分阶单
     */
    public void loadPayChannels(LoadingLayout1 loadingLayout,HttpRequestParams requestParams, int isThirdLoadAfter,
                  ApiCallback apiCallback) {
        // The request goes through the LoadingLayout1's fetchData, not ApiProvider directly.
        // isThirdLoadAfter 0 picks ORDER_PAYCHANNEL, and any other value, such as 1 or -1, picks
        // ORDER_GRADATION_ORDER.
        loadingLayout.fetchData(isThirdLoadAfter == 0 ? OrderPayUrlEnum.ORDER_PAYCHANNEL
                : OrderPayUrlEnum.ORDER_GRADATION_ORDER, requestParams, apiCallback);
    }

    /**
     * 查询订单信息
     */
    public void queryGradationOrder(Context context, String orderId, String queryType, String vst, ApiCallback apiCallback) {
        // Parameters come from OrderPayUtils.buildOrderQueryParams with orderId, queryType and
        // vst, sent to the same endpoint that loadPayChannels uses for non-zero isThirdLoadAfter.
        HttpRequestParams requestParams = OrderPayUtils.buildOrderQueryParams(orderId, queryType, vst);
        ApiProvider.request(context, OrderPayUrlEnum.ORDER_GRADATION_ORDER, requestParams, apiCallback);
    }

    /**
     * 风控获取短信验证码
     */
    public void getRiskSmsCode(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.WINDCONTROL_GET_MSG_AUTH_CODE, requestParams, apiCallback);
    }

    /**
     * 风控校验短信验证码
     */
    public void verifyRiskSmsCode(Context context, HttpRequestParams requestParams,
                  ApiCallback apiCallback) {
        ApiProvider.post(context, OrderPayUrlEnum.WINDCONTROL_VERIFY_MSG_AUTH_CODE, requestParams, apiCallback);
    }

    /**
     * Fire-and-forget feedback post. feedBack 0 sends scene_type "rec_payed", and any other value
     * sends "rec_payed_impression". position goes out as the int parameter "rec_banner".
     */
    public void sendRecommendFeedback(Context context, String productId, int position, String batchId, int feedBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("user_id", UserManager.getUserId(context));
        params.addParam("product_id", productId);
        if (0 == feedBack) {
            params.addParam("scene_type", "rec_payed");
        } else {
            params.addParam("scene_type", "rec_payed_impression");
        }
        params.addParam("device_id", CommonRequestParams.getUuid(context));

        // cid is added only when AppState.cid is non-empty, so the request carries no cid key
        // otherwise.
        if (!TextUtils.isEmpty(AppState.cid)) {
            params.addParam("cid", AppState.cid);
        }

        params.addParam("mobile_flag", "ANDROID");
        params.addIntParam("rec_banner", position);
        params.addParam("rec_batch_id", batchId);
        params.addParam("token", "YOUR_REC_FEEDBACK_TOKEN");
        // Both callback methods are empty, so the response and any error are discarded and the
        // caller learns nothing of the outcome.
        ApiProvider.post(context, Urls.UrlEnum.REC_FEEDBACK_COLLECTER, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
            }
        });
    }

    /**
     * first swim pay
     */
    public void getFirstSwimPayUrl(
            Context context, HttpRequestParams requestParams,
            ApiCallback apiCallback) {
        // Uses request with caller-built params to fetch the first swim pay URL.
        ApiProvider.request(context, OrderPayUrlEnum.NS_FIRSTSWIMPAY_CSTPAYURL, requestParams, apiCallback);
    }


    /**
     * 人脸活体检测
     */
    public void checkFaceLiveness(
            Context context,HttpRequestParams requestParams,
            ApiCallback callBack) {
        // Posts caller-built params to the face-liveness endpoint.
        ApiProvider.post(context,OrderPayUrlEnum.FINTECH_FACELIVENESS,requestParams,callBack);
    }
}
