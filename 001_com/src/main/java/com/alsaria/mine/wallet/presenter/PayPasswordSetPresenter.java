/*
 * Submits a new or changed payment password through PayPasswordRequest and reports back through
 * SmsSendView. onSendStart signals success, and onSendFailed with a message signals any failure.
 * setPayPassword and updatePayPassword handle errors the same way but judge success differently.
 * Setting requires code 1 and data.bool true, while updating requires code 1 and data.status equal
 * to "SUCCESS". Empty responses, unparseable JSON, missing data and network failures all give the
 * same fixed failure text.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.PayPasswordRequest;
import com.alsaria.mine.wallet.bean.SetOrUpdatePayPwdModel;
import com.alsaria.mine.wallet.view.iview.SmsSendView;

public class PayPasswordSetPresenter {
    private SmsSendView view;

    private PayPasswordRequest model;

    public PayPasswordSetPresenter(SmsSendView view) {
        this.view = view;
        model = new PayPasswordRequest();
    }

    /**
     * Both password values are forwarded as given; they are not compared here.
     */
    public void setPayPassword(Context ctx, String pwd, String confirmPwd) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {


                if (TextUtils.isEmpty(response)) {
                    view.onSendFailed("小驴找不到妈妈了");
                    return;
                }

                SetOrUpdatePayPwdModel model = JsonUtils.fromJson(response, SetOrUpdatePayPwdModel.class);
                if (model == null || model.data == null) {
                    view.onSendFailed("小驴找不到妈妈了");
                    return;
                }


                if (model.getCode() != 1 || !model.data.bool) {
                    // Unlike the checks above, no fallback text is substituted here, so whatever
                    // getMessage returns reaches the view.
                    view.onSendFailed(model.getMessage());
                    return;
                }

                view.onSendStart();
            }

            @Override
            public void onFailure(int code, Throwable error) {

                view.onSendFailed("小驴找不到妈妈了");
            }
        };

        model.addPayPassword(ctx, pwd, confirmPwd, callback);
    }

    /**
     * The new password comes before the old one, and they are forwarded to updatePayPassword in
     * that order.
     */
    public void updatePayPassword(Context ctx, String newPwd, String oldPwd) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    view.onSendFailed("小驴找不到妈妈了");
                    return;
                }

                SetOrUpdatePayPwdModel model = JsonUtils.fromJson(response, SetOrUpdatePayPwdModel.class);
                if (model == null || model.data == null) {
                    view.onSendFailed("小驴找不到妈妈了");
                    return;
                }

                // Calling equals on the constant means a null status simply counts as failure,
                // with no exception.
                if (model.getCode() != 1 || !"SUCCESS".equals(model.data.status)) {
                    view.onSendFailed(model.getMessage());
                    return;
                }

                view.onSendStart();
            }

            @Override
            public void onFailure(int code, Throwable error) {

                view.onSendFailed("小驴找不到妈妈了");
            }
        };

        model.updatePayPassword(ctx, newPwd, oldPwd, callback);
    }
}
