/*
 * Smallest view contract: display a text message.
 */
package com.tellevio.android.userinfo.view;

public abstract interface IView {
    public abstract void showMessage(String message);
}
