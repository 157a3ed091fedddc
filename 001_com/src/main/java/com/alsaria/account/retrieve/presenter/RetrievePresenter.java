/*
 * Turns RetrieveApi responses into calls on a RetrieveView for the retrieve-password screen. A
 * session is fetched when none is stored, then the captcha image URL is built and shown, and the
 * mobile number plus the typed captcha are sent for verification. An empty body, an unparsable
 * response or a transport failure ends in view.showError with the same generic network message.
 * The view and api fields are fixed at construction and shared by every request.
 */
package com.alsaria.account.retrieve.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.account.login.model.RegisterGetSessionInfo;
import com.alsaria.account.retrieve.api.RetrieveApi;
import com.alsaria.account.retrieve.view.RetrieveView;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;

public class RetrievePresenter {

    private RetrieveApi api;

    private RetrieveView view;


    public RetrievePresenter(RetrieveView view) {
        this.view = view;
        this.api = new RetrieveApi();
    }

    public void requestSession(Context context){
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    view.showError("哎呀，网络不给力\\n请稍后再试试吧");
                    return;
                }
                RegisterGetSessionInfo registerGetSessionInfo = JsonUtils.fromJson(response, RegisterGetSessionInfo.class);
                // A session counts as ready only when the body parses, code equals the string "1",
                // the data object exists and lvsessionid is non-empty; any other shape falls
                // through to the generic error.
                if(registerGetSessionInfo != null && "1".equals(registerGetSessionInfo.code)&&registerGetSessionInfo.registerSessionData!=null){
                    String lvsessionid = registerGetSessionInfo.registerSessionData.lvsessionid;
                    if (TextUtils.isEmpty(lvsessionid)){
                        view.showError("哎呀，网络不给力\\n请稍后再试试吧");
                        return;
                    }
                    view.onSessionReady(lvsessionid);
                }else{
                    view.showError("哎呀，网络不给力\\n请稍后再试试吧");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showError("哎呀，网络不给力\\n请稍后再试试吧");
            }
        };
        api.requestLoginSession(context,apiCallback);
    }

    /**
     * Builds the captcha URL from the enum base URL, fixed version and template parameters, then
     * the common parameters; with no stored session it requests one instead and returns without
     * showing the URL.
     */
    public void loadCaptcha(Context context){
        HttpRequestParams httpRequestParams = null;
        // Passing null relies on fillCommonParams returning a params object, whose toString result
        // is appended as the rest of the query string.
        httpRequestParams = CommonRequestParams.fillCommonParams(httpRequestParams);
        String fillRequestParam = httpRequestParams.toString();
        String imgCodeUrl = Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getUrl()
                + "&version=1.0.0&validateTemplateId=24&" + fillRequestParam;

        // The stored session id is read through the ComponentManager2 context, not the context
        // argument.
        String sessionId = CommonRequestParams.getSessionId(ComponentManager2.getInstance().getContext());
        if(TextUtils.isEmpty(sessionId)){
            requestSession(context);
            return;
        }
        view.showCaptchaUrl(imgCodeUrl);
    }

    public void verifyCode(Context context, String mobile, String captcha){
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    view.showError("哎呀，网络不给力\\n请稍后再试试吧");
                    return;
                }
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                if(baseModel == null){
                    view.showError("哎呀，网络不给力\\n请稍后再试试吧");
                    loadCaptcha(context);
                    return;
                }
                // A parsed response with any code other than 1 shows the server's message and
                // loads a new captcha, as does an unparsable one; a transport failure in onFailure
                // shows the generic error but keeps the current captcha.
                if(baseModel.getCode() != 1){
                    view.showError(baseModel.getMessage());
                    loadCaptcha(context);
                    return;
                }
                view.onVerifySuccess(mobile);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showError("哎呀，网络不给力\\n请稍后再试试吧");
            }
        };
        api.requestBackPasswordVerify(context,mobile,captcha,apiCallback);
    }
}
