/*
 * A RecyclerView that declines to intercept very small moves, so a slight finger jitter stays with
 * the touched child instead of starting a scroll.
 */
package com.alsaria.comment.writeComment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    private int touchDownX;
    private int touchDownY;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }
    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        int dealtX, dealtY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch start point is stored so later moves can be measured against it.
                touchDownX = (int)ev.getX();
                touchDownY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dealtX = x - touchDownX;
                dealtY = y - touchDownY;
                // Uses the sum of the x and y distances with a 5 px threshold. From (100,200) to
                // (102,202) gives 4, so the move is not intercepted. A move to (103,203) gives 6
                // and is left to RecyclerView's own logic.
                if (Math.abs(dealtX) + Math.abs(dealtY) < 5) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
