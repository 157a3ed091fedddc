/*
 * Contract a login or register screen implements so login logic can drive it: loading state,
 * verification-code outcomes, register and login results, prefilling inputs, and messages.
 */
package com.alsaria.account.login.callback;

public interface LoginCallback {

    void showLoading();

    void hideLoading();


    void onCodeSent(String message);

    void onCodeError(String message);

    void onTimeout();

    void onRegisterSuccess();

    void onRegisterFailed(String errorMsg);

    void onLoginSuccess();

    void onLoginFailed(String errorMsg);

    void setMobile(String mobile);

    void setValidateCode(String validateCode);

    void setPassword(String password);

    void showMessage(String message);

    void onRequestResult(boolean isSuccess, String message);

    void showToast(String message);
}
