/*
 * Gives a page a goBack action and defines PageHost, which shows fragments and handles back for
 * the screen that hosts them.
 */
package com.alsaria.account.binding;

import androidx.fragment.app.Fragment;

public interface PageNavigator {
    void goBack();

    interface PageHost {
        void showFragment(Fragment fragment);

        void onBack();
    }
}
