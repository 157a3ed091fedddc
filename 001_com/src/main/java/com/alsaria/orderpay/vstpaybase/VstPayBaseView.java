/*
 * A LinearLayout base class whose three constructors each call the overridable init hook right
 * after the superclass constructor, so subclasses do their setup in one place.
 */
package com.alsaria.orderpay.vstpaybase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class VstPayBaseView extends LinearLayout {
    public VstPayBaseView(Context context) {
        super(context);
        init();
    }

    public VstPayBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VstPayBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Empty here; it runs inside the base constructor before any subclass field initializers, so
     * overrides must not rely on subclass fields being set yet.
     */
    protected void init() {

    }
}
