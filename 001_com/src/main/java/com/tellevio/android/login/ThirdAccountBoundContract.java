/*
 * Pairs view and presenter contracts for binding a third-party account: a choice screen that opens
 * common or mobile login, a common-login screen and a mobile-login screen. Each view gets its
 * presenter through BaseView. The mobile view exposes its inputs and agreement state so its
 * presenter can check and submit them.
 */
package com.tellevio.android.login;

public interface ThirdAccountBoundContract {
    interface IAccountBoundChooseView extends BaseView<IAccountBoundChoosePresenter>{

    }

    interface IAccountBoundChoosePresenter extends BasePresenter {

        void openLoginFragment(); // 打开普通登录Fragment
        void openMobileLogin();     // 打开手机登录Fragment

    }

    // 普通登录
    interface IAccountBoundCommonLoginView extends BaseView<IAccountBoundCommonLoginPresenter>{

    }

    interface IAccountBoundCommonLoginPresenter extends BasePresenter {
        void setLoginEnabled(boolean enabled);
    }

    // 手机号登录
    interface IAccountBoundMobileLoginView extends BaseView<IAccountBoundMobileLoginPresenter>{

        void showMessage(String msg);

        /**
         * Takes a View visibility constant such as View.GONE.
         */
        void setImageCodeVisibility(int visiblity);

        void setAgreementState(boolean hiddenCheckbox, boolean checked);

        boolean isAgreementChecked();

        String getAuthCode();

        String getMobile();

        String getImageCode();

        void setLoginButtonVisibility(int visibility);
        void refreshImageCode();
        void clearInputs();

    }

    interface IAccountBoundMobileLoginPresenter extends BasePresenter {
        void login();

        void requestValidateCode();

        void requestImageCode();
    }


}
