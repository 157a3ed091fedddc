/*
 * Limits a scroll view's height to 400 dp while still letting it shrink to fit shorter content.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alsaria.android.foundation.utils.DisplayUtils;

public class MaxHeightScrollView extends ScrollView {

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new MaxHeightScrollView.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The maximum height for this <code>MaxHeightScrollView</code>
     */
    private int maxHeight = DisplayUtils.dpToPx(400);

    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is replaced, not combined. If the parent offers 600 dp and
            // the content is 800 dp, the view is measured at 400 dp and scrolls; with 100 dp of
            // content it is 100 dp tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
