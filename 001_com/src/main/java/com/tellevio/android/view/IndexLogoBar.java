/*
 * Declares a LinearLayout subclass with only a protected no-argument constructor.
 */
package com.tellevio.android.view;

import android.widget.LinearLayout;

/**
 * 首页顶部Logo条
 */
public class IndexLogoBar extends LinearLayout{

    protected IndexLogoBar() {
        super(null);
    }
  
}
