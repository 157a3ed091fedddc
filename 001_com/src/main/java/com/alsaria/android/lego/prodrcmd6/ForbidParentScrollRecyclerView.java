/*
 * Lets a RecyclerView keep its touch gestures away from its parent once it holds more than one
 * child view. On each intercept check it asks the parent not to intercept and then runs the normal
 * RecyclerView handling.
 */
package com.alsaria.android.lego.prodrcmd6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 禁止父类滚动的RecyclerView
 */
public class ForbidParentScrollRecyclerView extends RecyclerView {
    public ForbidParentScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ForbidParentScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidParentScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 子项多于一个时禁止父布局拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (getChildCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The super call still runs, so the list's own scroll detection works whether or not the
        // parent was blocked.
        return super.onInterceptTouchEvent(e);
    }
}
