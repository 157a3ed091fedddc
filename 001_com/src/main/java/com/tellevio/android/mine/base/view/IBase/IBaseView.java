/*
 * Screen callbacks for loading indicators and success or failure messages.
 */
package com.tellevio.android.mine.base.view.IBase;

public interface IBaseView {
    void showLoading();
    void hideLoading();
    void showSuccess(String error);
    void showFail(String error);

}
