/*
 * Sizes the pager to the height of one child instead of the space it is offered. onMeasure
 * measures every child with an unbounded height. It keeps the height of the child at the index
 * heightListener returns, or of child 0 when no listener is set, and passes that on as an exact
 * spec. heightListener is package-visible and has no setter here, so it is assigned from within
 * this package.
 */
package com.tellevio.android.holiday.detail.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;

public class NearbyViewPager extends ViewPager {
	public interface DynamicHeightListener {
		public int getDynamicHeight();
	}
	
	DynamicHeightListener heightListener;

	public NearbyViewPager(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public NearbyViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}

   @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 下面遍历所有child的高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (heightListener != null) {
            	LogUtil.debug("dynamicHeightListener.getDynamicHeight() " + heightListener.getDynamicHeight());
            	// An index with no matching child leaves height at 0. For example, index 3 with
            	// three children makes the pager measure zero tall.
            	if (i == heightListener.getDynamicHeight()) {
                    height = h;            		
            	}
            } else {
            	// 默认显示第0个tab的高度
            	if (i == 0) {
                    height = h;            		            		
            	}
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }}
