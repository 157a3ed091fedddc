/*
 * A LinearLayout subclass with no behaviour of its own; both constructors only pass through to
 * LinearLayout.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SpecialMainSortContent extends LinearLayout {

    public SpecialMainSortContent(Context context) {
        super(context);
    }

    public SpecialMainSortContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
