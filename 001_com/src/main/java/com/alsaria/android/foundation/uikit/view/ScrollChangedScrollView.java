/*
 * ScrollView that reports every scroll offset change to one optional listener and does not scroll
 * by itself when a child gains focus.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollChangedScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        //返回0，子View获取焦点时不会自动滚动
        return 0;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first; with no listener set, scroll changes are simply not reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChange(x, y, oldx, oldy);
        }
    }

    /**
     * Receives the new and previous horizontal and vertical scroll offsets in pixels.
     */
    public interface OnScrollChangedListener {
        void onScrollChange(int x, int y, int oldX, int oldY);
    }
}
