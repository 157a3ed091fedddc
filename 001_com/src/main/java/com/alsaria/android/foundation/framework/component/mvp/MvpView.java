package com.alsaria.android.foundation.framework.component.mvp;

import android.content.Context;

/**
 * The view of a screen, which its presenter updates.
 */
public interface MvpView {

    Context getContext();
}
