/*
 * A LinearLayout that grows with its children until their total height passes a maxHeight
 * attribute, and from then on is measured exactly that tall.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;

public class MyLinearLayout extends LinearLayout {

    /**
     * In pixels, as getDimension converts the attribute; -1 when the attribute is absent.
     */
    private float maxHeight = -1;

    public MyLinearLayout(Context context) {
        this(context, null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.preventVerify) {
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicHeightLayout);
        maxHeight = a.getDimension(R.styleable.DynamicHeightLayout_maxHeight, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            // Each child is measured at its natural height; heights are summed whatever the
            // orientation, and padding and margins are not counted.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += childView.getMeasuredHeight();
        }
        // a negative maxHeight means no limit was set
        if (maxHeight >= 0 && totalHeight > maxHeight) {
            // Adding 0.5 before truncating rounds to the nearest pixel: a maxHeight of 200.6 gives
            // 201.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (maxHeight + 0.5), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
