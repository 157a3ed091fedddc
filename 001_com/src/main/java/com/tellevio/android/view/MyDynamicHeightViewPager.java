/*
 * A ViewPager whose height can be decided from outside at measure time. Before each measure pass
 * it asks heightListener for a height, and if that is non-zero it measures with exactly that
 * height instead of the parent's constraint.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class MyDynamicHeightViewPager extends ViewPager {

    private DynamicHeightListener heightListener;
    private int dynamicHeight;

    /**
     * Returns a height in pixels for the given specs, or 0 to keep the parent's height spec.
     */
    public static interface DynamicHeightListener {
        public int computeHeight(int widthMeasureSpec, int heightMeasureSpec);
    }

    public MyDynamicHeightViewPager(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }

    }

    public MyDynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.heightListener != null) {
            this.dynamicHeight = this.heightListener.computeHeight(widthMeasureSpec, heightMeasureSpec);
            Log.d("ViewPager","MyDynamicHeightViewPager   -----------"+dynamicHeight);
            // For example, a result of 300 becomes an EXACTLY 300 spec; width is passed through
            // untouched.
            if (this.dynamicHeight != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.dynamicHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
