package com.tellevio.android.mine.about.ui.view;

/**
 * View side of the feedback screen. MoreFeedBackFragment implements it.
 */
public interface IMoreFeedbackView {
    /**
     * 显示验证码
     * @param url
     */
    void showImageCode(String url);

    /**
     * 显示提交成功
     * @param result
     */
    void showSubmitSuccess(String result);

    void showNetworkError();
}
