/*
 * Turns the cancellation calls into HTTP requests. Each method packs its arguments into a fresh
 * parameter set and hands it to ApiProvider together with the caller's callback. Results therefore
 * arrive only through that callback.
 */
package com.alsaria.account.cancellation.model;

import android.content.Context;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.cancellation.contract.CancellationContract;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;

public class CancellationModelImpl implements CancellationContract.CancellationModel {


    @Override
    public void sendAuthCode(Context context, String mobile, String validateCode,
            ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateCode", validateCode);
        // This template id matches the validateTemplateId that the presenter puts into the
        // validation-image URL.
        params.addParam("validateTemplateId",
                "24");
        ApiProvider.request(context, AccountUrls.MINE_GET_MSG_AUTH_CODE, params, callback);
    }

    @Override
    public void checkCancelCode(Context context, String code, String mobile, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The entered SMS code goes out under msgAuthCode, next to the mobile number it was
        // requested for.
        params.addParam("msgAuthCode", code);
        params.addParam("mobile", mobile);
        ApiProvider.request(context, AccountUrls.MINE_CHECK_FOR_CANCEL, params, callback);
    }
}
