package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A screen's header bar as a layout holds it (the screens that name it set up TopBarHelper). */
public class HeaderBarView extends LinearLayout {

    public HeaderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
