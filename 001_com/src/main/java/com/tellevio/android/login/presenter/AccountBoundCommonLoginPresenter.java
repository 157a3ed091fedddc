/*
 * Presenter for the common-login step; setLoginEnabled does nothing, and back closes the activity
 * through the stored activity presenter.
 */
package com.tellevio.android.login.presenter;

import com.tellevio.android.login.BasePresenter;
import com.tellevio.android.login.ThirdAccountBoundContract;

public class AccountBoundCommonLoginPresenter implements ThirdAccountBoundContract.IAccountBoundCommonLoginPresenter{

    private BasePresenter.IBoundActivityPresenter activityPresenter;

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void handleBack() {
        activityPresenter.finishActivity();
    }
}
