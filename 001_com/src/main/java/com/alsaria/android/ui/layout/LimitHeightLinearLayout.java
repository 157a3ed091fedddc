package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.ui.R;

public class LimitHeightLinearLayout extends LinearLayout {

    private float maxHeight = -1;

    public LimitHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightLinearLayout);
        maxHeight = a.getDimension(R.styleable.LimitHeightLinearLayout_maxHeight, -1);
        a.recycle();
    }

    public LimitHeightLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured at its natural height (UNSPECIFIED). Every child that is not
            // GONE is summed, and padding and margins are not added.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += child.getMeasuredHeight();

        }

        // a negative maxHeight means no limit was set
        if (maxHeight >= 0 && totalHeight > maxHeight) {
            // Over the limit, the height is forced to maxHeight rounded to the nearest pixel, e.g.
            // 200.6 gives 201. Otherwise the caller's spec passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (maxHeight + .5), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
