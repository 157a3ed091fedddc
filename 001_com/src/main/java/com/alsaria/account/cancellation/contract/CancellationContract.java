/*
 * Declares the roles for the account-cancellation screen. The presenter sends user input to the
 * model. The model's network callbacks come back to the presenter, which drives the view's
 * loading, error and result methods.
 */
package com.alsaria.account.cancellation.contract;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;

public interface CancellationContract {

    interface CancellationModel extends MvpModel {

        void sendAuthCode(Context context, String mobile, String validateCode,
                ApiCallback callback);

        void checkCancelCode(Context context, String code, String mobile, ApiCallback callback);
    }

    /**
     * Binds the presenter to the model passed at construction, so a subclass chooses the concrete
     * model.
     */
    abstract class CancellationPresenter extends ComponentHost<CancellationContract.CancellationModel, CancellationContract.CancellationView> {

        protected CancellationPresenter(CancellationModel model) {
            super(model);
        }
    }

    interface CancellationView extends MvpView {

        void setValidateImageVisible(boolean visible);

        void setValidateImageUrl(String url);

        void onCodeSent();

        void showError(String messge);

        void showLoading();

        void hideLoading();

        /**
         * In the shown presenter, true is passed only when the server's response code is 1.
         */
        void setCancelResult(boolean success);
    }
}
