/*
 * A ViewPager that stops its parent from taking horizontal swipes, leaves mostly vertical drags
 * unhandled, and consumes taps before the pager sees their release.
 */
package com.tellevio.android.travel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager
{

    private int downX;
    
    private int downY;
    

    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Start point used by both the direction test on move and the tap test on release.
                downX = (int)event.getX();
                downY = (int)event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                
                int moveX = (int)event.getX();
                int moveY = (int)event.getY();
                // Horizontal wins only when strictly larger, so a perfect diagonal counts as
                // vertical. Returning false leaves the move unconsumed and keeps it from the
                // pager.
                if(Math.abs(moveX - downX) > Math.abs(moveY - downY))
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                else
                {
                    return false;//上下滑动时不处理该事件
                }
                
                
                break;
            case MotionEvent.ACTION_UP:
            {
                // 如果是点击事件
                if ((int)Math.abs(event.getX() - downX) < 5
                    && (int)Math.abs(event.getY() - downY) < 5)
                {
                    // Movement under 5 px on both axes counts as a tap: the release is consumed
                    // here and never reaches ViewPager's own handling.
                    return true;
                }
            }
                
                break;
            default:
                break;
        }
        
        return super.onTouchEvent(event);
    }
    
    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MyViewPager(Context context)
    {
        super(context);
    }
}
