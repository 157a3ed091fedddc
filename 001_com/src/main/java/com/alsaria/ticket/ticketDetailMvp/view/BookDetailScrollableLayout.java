/*
 * Lays out its children as screen-wide pages and animates between them one page at a time: each
 * scroll method starts a Scroller, and computeScroll replays the Scroller's offset on every frame
 * until the animation ends.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;

public class BookDetailScrollableLayout extends LinearLayout {
    private int screenWidth;
    private Scroller scroller;

    public BookDetailScrollableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller=new Scroller(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation and before the first measure, so each child's LayoutParams
        // width is already the screen width when it is laid out.
        for (int i = 0; i <this.getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.width = screenWidth;
        }
    }

    public void scrollLeftPage(){
        // Starts from the current scroll offset and moves one screen width over 500 ms; invalidate
        // triggers the draw that calls computeScroll.
        scroller.startScroll(this.getScrollX(),0,-DisplayUtils.getScreenWidth(getContext()),0,500);
        invalidate();
    }

    public void scrollRightPage(){
        scroller.startScroll(this.getScrollX(),0,DisplayUtils.getScreenWidth(getContext()),0,500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the animation has finished, which ends the
        // postInvalidate loop.
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(),0);
            postInvalidate();
        }
    }
}
