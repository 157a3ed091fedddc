/*
 * Reports soft-keyboard visibility by watching this layout's height. A resize that makes it
 * shorter counts as the keyboard opening, and any other resize counts as closing; the result goes
 * to the listener set through setOnKeyBoardListener.
 */
package com.tellevio.android.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听键盘弹出收起事件
 * */
public class KeyboardLayout extends RelativeLayout
{
    private OnKeyBoardListener listener = null;
    
    private boolean keyboardShown = false;
    
    public KeyboardLayout(Context context, AttributeSet attr, int default_style)
    {
        super(context, attr, default_style);
    }
    
    public KeyboardLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public KeyboardLayout(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Old sizes of zero mark the first layout pass, which is skipped, and nothing is reported
        // without a listener. Example: height going from 1800 to 1000 reports true, going back
        // reports false, and a width-only change also reports false.
        if (listener != null && oldw != 0 && oldh != 0)
        {
            if (h < oldh)
            {
                keyboardShown = true;
            }
            else
            {
                keyboardShown = false;
            }
            
            listener.onKeyboardVisibilityChanged(keyboardShown);
        }
    }
    
    public void setOnKeyBoardListener(OnKeyBoardListener listener)
    {
        this.listener = listener;
    }
    
    public interface OnKeyBoardListener
    {
        /**
         * show or hide keyboard
         * @param isVisible is visible
         * */
        public void onKeyboardVisibilityChanged(boolean isVisible);
    }
    
}
