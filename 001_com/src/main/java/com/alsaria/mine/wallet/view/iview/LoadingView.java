/*
 * View contract for loading state, a result text with a success flag, and retry.
 */
package com.alsaria.mine.wallet.view.iview;

public interface LoadingView {
    public void showLoading();

    public void showResult(String text, boolean success);

    public void hideLoading();

    public void onRetry();
}
