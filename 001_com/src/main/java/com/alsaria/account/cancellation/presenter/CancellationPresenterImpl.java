/*
 * Drives the cancellation screen. On start it shows a validation image. It then sends the SMS-code
 * request and later the code check through the model, and turns each response into view calls.
 * Both callbacks parse the body as a BaseModel and treat code 1 as success. Any other code shows
 * the server's message, while an unparsed body or a network failure shows a fixed fallback
 * message.
 */
package com.alsaria.account.cancellation.presenter;

import android.content.Context;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.cancellation.contract.CancellationContract;
import com.alsaria.account.cancellation.model.CancellationModelImpl;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;

public class CancellationPresenterImpl extends CancellationContract.CancellationPresenter {


    public CancellationPresenterImpl() {
        super(new CancellationModelImpl());
    }

    @Override
    public void onStart() {
        refreshValidateCode();
    }

    /**
     * Runs on start and again after a rejected or unparsed SMS-code response, so the image is
     * requested again for each retry.
     */
    public void refreshValidateCode() {
        getView().setValidateImageVisible(true);
        getView().setValidateImageUrl(buildValidateCodeUrl());
    }

    private String buildValidateCodeUrl() {
        // The cast selects the HttpRequestParams overload, and the string form of the returned set
        // becomes the tail of the query.
        HttpRequestParams params = CommonRequestParams.fillCommonParams((HttpRequestParams) null);
        String commonParams = params.toString();
        // Each part is joined with '&' straight after the base URL. The template id matches the
        // one sendAuthCode sends.
        return AccountUrls.MINE_CREATE_NEW_VALIDATE_CODE.getUrl()
                + "&version=1.0.0"
                + "&validateTemplateId=24"
                + "&" + commonParams;
    }


    public void sendAuthCode(Context context, String mobile, String validateCode) {

        final ApiCallback callback =
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        final BaseModel result = JsonUtils.fromJson(content, BaseModel.class);
                        // Only response code 1 counts as sent. For example, code 0 with a message
                        // shows that message and then reloads the image.
                        if (result != null && result.getCode() == 1) {
                            getView().onCodeSent();
                        } else {
                            if (result != null) {
                                getView().showError(result.getMessage());
                            } else {
                                getView().showError(
                                        "哎呀，网络不给力\n请稍后再试试吧");
                            }
                            // The image is reloaded after a server rejection or an unparsed body,
                            // but not after a network failure in onFailure.
                            refreshValidateCode();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        getView().showError(
                                "哎呀，网络不给力\n请稍后再试试吧");
                    }
                };
        getModel().sendAuthCode(context, mobile, validateCode, callback);
    }

    public void checkCancelCode(Context context, String code, String mobile) {
        // The loading indicator is shown before the request and hidden first in both callbacks, so
        // every outcome clears it.
        getView().showLoading();
        final ApiCallback callback =
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String content) {
                        getView().hideLoading();
                        final BaseModel result = JsonUtils.fromJson(content, BaseModel.class);
                        if (result != null && result.getCode() == 1) {
                            getView().setCancelResult(true);
                        } else {
                            if (result != null) {
                                getView().showError(result.getMessage());
                                // setCancelResult(false) is sent only when a message came back.
                                // For an unparsed body the view gets just the fallback error and
                                // no result call.
                                getView().setCancelResult(false);

                            } else {
                                getView().showError(
                                        "哎呀，网络不给力\n请稍后再试试吧");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        getView().hideLoading();
                        getView().showError(
                                "哎呀，网络不给力\n请稍后再试试吧");
                    }
                };
        getModel().checkCancelCode(context, code, mobile, callback);
    }
}
