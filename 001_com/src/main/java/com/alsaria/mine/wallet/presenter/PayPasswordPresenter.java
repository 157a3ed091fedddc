/*
 * Asks BonusPayPasswordRequest whether a payment password has been set and maps the answer to view
 * calls. Both methods send the same request and differ only in how they react. checkPasswordSet
 * calls hideLoading when a password is set and showLoading otherwise. promptSetPassword calls
 * onRetry when a password is set and otherwise shows a prompt, with the flag true, saying a
 * password must be set first. A password counts as set only when the response parses, data is
 * present and data.bool is true. Parse failures, missing data and network errors all count as not
 * set.
 */
package com.alsaria.mine.wallet.presenter;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.wallet.api.BonusPayPasswordRequest;
import com.alsaria.mine.wallet.bean.DecidePasswordModel;
import com.alsaria.mine.wallet.view.iview.LoadingView;

public class PayPasswordPresenter {
    private LoadingView view;

    private BonusPayPasswordRequest model;

    public PayPasswordPresenter(LoadingView view) {
        this.view = view;
        model = new BonusPayPasswordRequest();
    }

    public void checkPasswordSet(Context ctx) {
        // check is set password.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // check is set password success.
                if (response == null) {
                    view.showLoading();
                }
                DecidePasswordModel model = JsonUtils.fromJson(response, DecidePasswordModel.class);
                // Only an explicit true flag counts as set. A missing data object or a false flag
                // takes the else branch.
                if (model != null && model.data != null && model.data.bool) {
                    // is set password.
                    view.hideLoading();
                } else {
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showLoading();
            }
        };

        model.checkBonusPayPassword(ctx, callback);
    }

    public void promptSetPassword(Context ctx) {
        // check is set password.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // check is set password success.
                if (response == null) {
                    view.showResult("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
                }
                DecidePasswordModel model = JsonUtils.fromJson(response, DecidePasswordModel.class);
                if (model != null && model.data != null && model.data.bool) {
                    // is set password.
                    view.onRetry();
                } else {
                    // This text and the true flag are shared by every not-set outcome in this
                    // method, including network failure below.
                    view.showResult("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                view.showResult("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
            }
        };

        model.checkBonusPayPassword(ctx, callback);
    }
}
