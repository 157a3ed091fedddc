/*
 * Chainable toast contract implemented by SystemToast and LvmmToast; show and cancel end a chain.
 */
package com.alsaria.android.foundation.uikit.toast;

import android.view.View;

public interface ToastApi {

    ToastApi setGravity(int gravity, int xOffset, int yOffset);

    ToastApi setDuration(long duration);

    ToastApi setView(View view);

    ToastApi setText3(String text);

    void show();

    void cancel();

}
