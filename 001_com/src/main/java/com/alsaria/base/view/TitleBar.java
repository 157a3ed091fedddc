package com.alsaria.base.view;

import android.app.Activity;

/** The title bar of the older screens: the same bar as {@link TopBarHelper}. */
public class TitleBar extends TopBarHelper {

    public TitleBar(Activity activity, boolean useCustomView) {
        super(activity, useCustomView);
    }
}
