package com.alsaria.android.foundation.framework.component.mvp;

import android.content.Context;

/**
 * The view side of a BasePresenter: what the presenter shows its data in.
 */
public interface BaseView {

    Context getContext();
}
