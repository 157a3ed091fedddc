/*
 * Treats each child as a screen-wide page and scrolls the layout horizontally one screen at a
 * time. scrollToPrevious and scrollToNext start a 500 ms Scroller move, and computeScroll applies
 * the Scroller's current x on each frame until it finishes.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 将每个子view作为一页，显示出来
 */

public class CouponScrollableLayout extends LinearLayout {
    private int pageWidth;//每View的宽，页宽
    private Scroller scroller;

    public CouponScrollableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        pageWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //设置每个子view宽度，都设置为页的宽
        for (int i = 0; i < this.getChildCount(); i++) {
            // Widths are set once after inflation and need LinearLayout.LayoutParams; children
            // added later are not resized.
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = pageWidth;
        }
    }

    //向前翻页
    public void scrollToPrevious() {
        // The move ends one screen before the pending target, or the current position, in 500 ms.
        int targetX = (scroller.isFinished() ? getScrollX() : scroller.getFinalX()) - DisplayUtils.getScreenWidth(getContext());
        scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 500);//向左移动一个屏幕宽
        invalidate();
    }

    //向后翻页
    public void scrollToNext() {
        // Starting from the pending final x lets repeated calls during a move add up to whole
        // pages.
        int targetX = (scroller.isFinished() ? getScrollX() : scroller.getFinalX()) + DisplayUtils.getScreenWidth(getContext());
        scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 500);//向右移动一个屏幕宽
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the move is finished, which ends the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();//用来不停的刷新界面
        }
    }
}
