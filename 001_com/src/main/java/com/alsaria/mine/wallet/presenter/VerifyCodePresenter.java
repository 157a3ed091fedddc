/*
 * Sends an SMS verification code to a phone number and checks a code, both through MsgCodeRequest.
 * Each response is parsed as a BaseModel and counts as success only with code 1. On success
 * sendCode starts the view's countdown and verifyCode clears the input. On failure the view gets
 * the server message, falling back to the error-message field. A generic network text is shown
 * when parsing or the request itself fails.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.MsgCodeRequest;
import com.alsaria.mine.wallet.view.iview.VerifyCodeView;

public class VerifyCodePresenter {
    private VerifyCodeView view;

    private MsgCodeRequest model;

    public VerifyCodePresenter(VerifyCodeView view) {
        this.view = view;
        model = new MsgCodeRequest();
    }

    public void sendCode(Context ctx, String phone) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
                if (model == null || model.getCode() != 1) {
                    // The message field is preferred and getErrorMessage is used only when it is
                    // empty. The result is shown even if both are empty.
                    String msg = "";
                    if (model != null) {
                        msg = model.getMessage();
                        msg = TextUtils.isEmpty(msg) ? model.getErrorMessage() : msg;
                        view.showMessage(msg);
                    } else {
                        view.showMessage("网络出错，请稍后再试");
                    }

                    return;
                }

                view.startCountdown();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showMessage("网络出错，请稍后再试");
            }
        };

        model.sendMsgCode(ctx, phone, callback);
    }

    /**
     * pwd and phone are forwarded to verifyMsgCode in that order.
     */
    public void verifyCode(Context ctx, String pwd, String phone) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
                if (model == null || model.getCode() != 1) {
                    String msg = "";
                    if (model != null) {
                        msg = model.getMessage();
                        msg = TextUtils.isEmpty(msg) ? model.getErrorMessage() : msg;
                        view.showMessage(msg);
                    } else {
                        view.showMessage("网络出错，请稍后再试");
                    }

                    return;
                }

                // Clearing the input is the only view call on success; no other view call follows.
                view.clearInput();
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showMessage("网络出错，请稍后再试");
            }
        };

        model.verifyMsgCode(ctx, pwd, phone, callback);
    }
}
