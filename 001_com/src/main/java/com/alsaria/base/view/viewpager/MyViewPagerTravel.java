/*
 * A ViewPager that keeps horizontal drags, asking its parent not to intercept them, declines
 * vertical drags so they are not handled as paging, and consumes near-stationary releases as taps
 * without passing them to ViewPager.
 */
package com.alsaria.base.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerTravel extends ViewPager {
    private int downX;
    private int downY;

    public MyViewPagerTravel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPagerTravel(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // Example: down at (100,100), move to (130,110): 30 > 10, so the drag counts as
                // horizontal; a tie counts as vertical.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //纵向滑动时不处理该事件
                    flag = false;
                }
                break;
            case MotionEvent.ACTION_UP:

                int abs = (int) Math.abs(event.getX() - downX);
                int abs1 = (int) Math.abs(event.getY() - downY);
                // Movement under 5 px on both axes returns true before super, so ViewPager never
                // sees this release.
                if (abs < 5 && abs1 < 5) {
                    //视为点击，直接消费事件，不交给 ViewPager 处理
                    return flag;
                }
                break;
        }
        if (!flag) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
