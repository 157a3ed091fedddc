/*
 * Back handling for presenters, plus a host-activity contract for showing fragments and finishing.
 */
package com.tellevio.android.login;

import androidx.fragment.app.Fragment;

public interface BasePresenter {

    void handleBack();

    interface IBoundActivityPresenter{

        void showFragment(Fragment fragment);

        void finishActivity();

    }

}
