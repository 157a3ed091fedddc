/*
 * Views receive their presenter through setPresenter, typed by T.
 */
package com.tellevio.android.login;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
