/*
 * A ScrollView that does not scroll itself to bring a focused child into view. It classifies each
 * gesture as a tap or a drag and reports scroll changes to an optional listener.
 * dispatchTouchEvent() accumulates movement from ACTION_DOWN until ACTION_UP or ACTION_CANCEL and
 * passes every event on unchanged.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class SpecialScrollView extends ScrollView {
    private int touchSlop = 0;// 当手指拖动值大于这个值时，才算是拖动
    private float lastRawX, lastRawY;
    private float totalDeltaX, totalDeltaY;
    private boolean isTap = false;
    /**
     * Returning 0 means a focus change never shifts the scroll position to reveal the focused
     * rectangle.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        /**
         * 设置scrollview进入焦点时，不调整自己的位置
        */
        return 0;
    }

    public SpecialScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public SpecialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public SpecialScrollView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }


    private void initTouchSlop(){
        ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        // The platform touch slop in pixels, scaled for this device's density.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTap = false;
                totalDeltaX = totalDeltaY =0;
                // Raw screen coordinates are used, so the scroll view's own movement does not
                // distort the measured distance.
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - lastRawX;
                float deltaY = ev.getRawY() - lastRawY;
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                // Absolute steps are summed, so back-and-forth movement counts as travel: moving 6
                // px right then 6 px left gives 12, not 0.
                totalDeltaX += Math.abs(deltaX);
                totalDeltaY += Math.abs(deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Comparing squares avoids a square root. Example with a slop of 8: totals of 3
                // and 5 give 9 + 25 = 34 < 64, a tap. Totals of 6 and 6 give 72, which is not a
                // tap.
                if (Math.pow(totalDeltaX, 2.0) + Math.pow(totalDeltaY, 2.0) < Math.pow(touchSlop, 2.0)) {
                    // 移动距离小于touchSlop，视为点击
                    isTap = true;
                }
                break;
        }
        // Events are not consumed here, so normal scrolling and child dispatch still run.
        return super.dispatchTouchEvent(ev);
    }

    private ScrollListener scrollListener;
    private long scrollInterval;
    private long lastScrollTime;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            // On the first change lastScrollTime is only recorded and scrollInterval keeps its
            // value (0 at first), so the listener still fires.
            if (0 == lastScrollTime) {
                lastScrollTime = System.currentTimeMillis();
            } else {
                scrollInterval = System.currentTimeMillis() - lastScrollTime;
            }
            if (scrollInterval >= 0) {
                lastScrollTime = System.currentTimeMillis();
                scrollListener.onScrolled(l, t, oldl, oldt);
            }
            // A ScrollUpdateListener also receives onScrollUpdated on every change, independent of
            // the interval check above.
            if (scrollListener instanceof ScrollUpdateListener) {
                ((ScrollUpdateListener) scrollListener).onScrollUpdated(l, t, oldl, oldt);
            }
        }
    }


    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public interface ScrollUpdateListener extends ScrollListener {
        void onScrollUpdated(int l, int t, int oldl, int oldt);
    }
}
