/*
 * Presenter for the instalment-payment screen. Each public query builds the same two request
 * parameters from an order ID and a request type, sends them through the model, and turns the JSON
 * reply into a view call. A reply counts as successful only when it parses, its code is 1 and its
 * data is present. In every other case the view gets null, an error code or an error message.
 * Server messages fall back from getMessage to getErrorMessage when the first one is empty.
 */
package com.alsaria.orderpay.firstswimpay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.firstswimpay.api.FirstSwimPayApiImpl;
import com.alsaria.orderpay.firstswimpay.contract.FirstSwimPayContract;
import com.alsaria.orderpay.model.NsFirstSwimPayAmountDate;
import com.alsaria.orderpay.model.NsFirstSwimPayConfirmPay;
import com.alsaria.orderpay.model.NsFirstSwimPayRepayPlanResult;

/**
 * P层
 * 分期付款
 */
public class FirstSwimPayPresenter extends FirstSwimPayContract.FirstSwimPayBasePresenter{

    /**
     * Creates its own model, so this constructor gives no way to pass in a different model.
     */
    public FirstSwimPayPresenter() {
        super(new FirstSwimPayApiImpl());
    }

    @Override
    public void onDetach() {

    }

    /**
     * Every outcome ends in exactly one showAmountDate call. The view gets the data on success,
     * and null on a parse failure, a code other than 1, missing data or a transport failure.
     */
    public void queryAmountDate(Context context, String orderId, String requestType){
        RequestCallback requestCallback = new RequestCallback(this, false){
            @Override
            public void onSuccess(String responseData) {
                NsFirstSwimPayAmountDate amountDate = JsonUtils.fromJson(responseData, NsFirstSwimPayAmountDate.class);
                if(amountDate==null){
                    getView().showAmountDate((NsFirstSwimPayAmountDate.PayAmountDateData) null);
                    return;
                }
                if(amountDate.getCode()!=1 || amountDate.data==null){
                    getView().showAmountDate((NsFirstSwimPayAmountDate.PayAmountDateData) null);
                    return;
                }

                getView().showAmountDate(amountDate.data);
            }

            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                getView().showAmountDate((NsFirstSwimPayAmountDate.PayAmountDateData) null);
            }
        };
        getModel().queryAmountDate(context,buildParams(orderId,requestType),requestCallback);
    }

    //查询还款计划
    public void queryRepayPlanList(Context context, String orderId, String requestType){
        RequestCallback requestCallback = new RequestCallback(this,false){

            @Override
            public void onSuccess(String responseData) {
                NsFirstSwimPayRepayPlanResult qrResult = JsonUtils.fromJson(responseData, NsFirstSwimPayRepayPlanResult.class);
                // Any of three failures lands here. If the reply parses with code 0 and an empty
                // message, errorMsg becomes getErrorMessage(). If the reply cannot be parsed,
                // errorMsg stays empty.
                if(qrResult==null || qrResult.getCode()!=1 || qrResult.data==null){
                    String errorMsg = "";
                    if (qrResult != null) {
                        errorMsg = qrResult.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg =qrResult.getErrorMessage();
                        }
                    }
                    // The first argument tells the view which case occurred: 0 means success, 1
                    // means the server reply was not usable, and 2 means the request itself
                    // failed.
                    getView().showRepayPlans(1, errorMsg, null);
                }else {
                    getView().showRepayPlans(0, "", qrResult.data);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                getView().showRepayPlans(2, "网络错误, 请稍后重试", null);
            }
        };

        getModel().queryRepayPlanList(context,buildParams(orderId,requestType),requestCallback);
    }

    //还款计划确认 付款
    public void payRepayPlan(Context context,String orderId,String requestType){
        RequestCallback requestCallback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String responseData) {
                NsFirstSwimPayConfirmPay qrResult = JsonUtils.fromJson(responseData, NsFirstSwimPayConfirmPay.class);
                if (qrResult == null || qrResult.getCode() != 1 || qrResult.data == null) {
                    String errorMsg = "";
                    if (qrResult != null) {
                        errorMsg = qrResult.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = qrResult.getErrorMessage();
                        }
                    }
                    getView().showError(errorMsg);
                } else {
                    // Even a usable reply needs a non-empty routeBizType before it goes to
                    // payment. Without one, the view shows the reply's message, which may be
                    // empty.
                    if (!TextUtils.isEmpty(qrResult.data.routeBizType)) {
                        getView().showPayRoute(qrResult.data.routeBizType);
                    }else{
                        getView().showError(qrResult.getMessage());
                    }
                }


            }
            @Override
            public void onFailure(int errorCode, Throwable throwable) {
                getView().showError( "网络错误, 请稍后重试");
            }
        };

        getModel().payRepayPlan(context,buildParams(orderId,requestType),requestCallback);
    }

    /**
     * requestType is sent under the key queryType, and the same two keys serve all three requests.
     */
    private HttpRequestParams buildParams(String orderId, String requestType){
        HttpRequestParams requestParams=new HttpRequestParams();
        requestParams.addParam("orderId",orderId);
        requestParams.addParam("queryType",requestType);
        return requestParams;
    }
}
