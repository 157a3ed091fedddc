/*
 * Callbacks through which RetrievePresenter reports errors, sessions, captcha URLs and
 * verification results.
 */
package com.alsaria.account.retrieve.view;

public interface RetrieveView {

    void showError(String error);

    void onSessionReady(String session);

    void showCaptchaUrl(String url);

    void onVerifySuccess(String mobile);
}
