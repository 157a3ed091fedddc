package com.alsaria.mine.base.view.iview;

/**
 * A screen of the user centre that shows a loading dialog and success or failure toasts
 * (MineBaseFragment does it for its subclasses).
 */
public interface LoadingToastView {

    void showLoading2();

    void hideLoading2();

    void showSuccess(String message);

    void showError2(String message);
}
