/*
 * Declares a LinearLayout subclass whose one protected constructor takes no arguments.
 */
package com.tellevio.android.view;

import android.widget.LinearLayout;

/**
 * 底部的TabBar
 */
public class TabBarView extends LinearLayout{

    protected TabBarView() {
        super(null);
    }
}
