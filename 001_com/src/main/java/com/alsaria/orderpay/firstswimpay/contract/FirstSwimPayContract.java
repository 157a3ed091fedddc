/*
 * Declares the three roles of the instalment-payment screen: a model that issues the three
 * requests, a view that receives their parsed results, and a presenter base class that holds one
 * model and one view through ComponentHost. The presenter calls the model's methods and, from
 * their callbacks, calls back into the view's show methods.
 */
package com.alsaria.orderpay.firstswimpay.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.model.NsFirstSwimPayAmountDate;
import com.alsaria.orderpay.model.NsFirstSwimPayRepayPlanResult;

/**
 * M-V-P组件
 * 分期付款
 */
public interface FirstSwimPayContract {

    // M层
    interface FirstSwimPayApi extends MvpModel {

        //查询未还分期相关数据
        void queryAmountDate(Context context, HttpRequestParams requestParams, ApiCallback callback);

        //查询还款计划
        void queryRepayPlanList(Context context, HttpRequestParams requestParams, ApiCallback callback);

        //还款计划确认付款
        void payRepayPlan(Context context, HttpRequestParams requestParams, ApiCallback callback);
    }

    // V层
    interface FirstSwimPayView extends MvpView {

        /**
         * Receives the unpaid-instalment data, or null when the query fails or its reply cannot be
         * used.
         */
        void showAmountDate(NsFirstSwimPayAmountDate.PayAmountDateData data);
        //结果回调 说明 还款计划都存于qrResultData中
        void showRepayPlans(int errorCode, String errorMsg, NsFirstSwimPayRepayPlanResult.RepayPlanResultData qrResultData);
        //支付
        void showPayRoute(String bizType);
        //错误信息显示
        void showError(String errorMsg);
    }

    // P层
    abstract class FirstSwimPayBasePresenter extends ComponentHost<FirstSwimPayApi, FirstSwimPayView> {
        /**
         * Subclasses must pass the model instance that the presenter later reaches through
         * getModel().
         */
        protected FirstSwimPayBasePresenter(FirstSwimPayApi model) {
            super(model);
        }
    }

}
