/*
 * Groups the interfaces that connect the views and presenters of the account-binding flow. Several
 * of them extend ResultCallback so that one side can be handed the other through onResult: a
 * BindView receives its BindPresenter, and a BindFlowRegistry receives the BindFlowView. The
 * navigation interfaces inherit goBack from PageNavigator.
 */
package com.alsaria.account.binding;

import com.alsaria.account.base.ResultCallback;

public interface BindingContract {

    interface BindFlowRegistry extends ResultCallback<BindFlowView> {

    }

    interface BindFlowView extends PageNavigator {

        void openFastLogin();

        void openBindMobileLogin();
    }

    /**
     * Extends the raw ResultCallback type, so its onResult accepts any Object.
     */
    interface ProcessListener extends ResultCallback {

    }

    interface MobileLoginView extends PageNavigator {

        void setMobileEditable(boolean editable);

    }

    /**
     * The implementer receives its presenter through the inherited onResult before the presenter
     * calls back into these view methods.
     */
    interface BindView extends ResultCallback<BindPresenter> {

        void showImageCode(String url);

        void setSmsButtonVisibility(int visibility);

        void setImageCodeVisibility(int visibility);

        String getMobile();

        String getImageCode();

        String getSmsCode();

        boolean isAgreementChecked();

        void goToNextStep();

        void hideLoading();

        void updateSmsState(boolean second, boolean clickable);

        void onCodeVerified();
    }

    interface BindPresenter extends PageNavigator {

        void loadImageCode();

        void submitFastLogin();

        void submitBindPhone();

        void sendSmsCode();
    }

}
