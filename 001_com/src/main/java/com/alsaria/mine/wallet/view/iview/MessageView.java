/*
 * View contract for showing error and informational messages as strings.
 */
package com.alsaria.mine.wallet.view.iview;

public interface MessageView {
    public void showError(String message);

    public void showInfo(String message);
}
