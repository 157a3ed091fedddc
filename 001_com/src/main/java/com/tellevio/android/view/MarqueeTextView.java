/*
 * A single-line TextView that scrolls its text as a marquee without needing real focus. It claims
 * focus at all times and ignores focus losses, so the marquee does not stop when another view or
 * window takes focus.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        applyMarqueeStyle(); 
    } 

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMarqueeStyle();
    } 

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyMarqueeStyle();
    }

    /**
     * Shared by all three constructors. A repeat limit of -1 keeps the marquee running
     * indefinitely, and the focus flags let the view take focus by touch.
     */
    private void applyMarqueeStyle() {
        setSingleLine(); 
        setClickable(true);
        setFocusable(true); 
        setFocusableInTouchMode(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontallyScrolling(true);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    // always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Only focus gains reach TextView; a loss is swallowed, so the marquee keeps its running
     * state.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) 
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Window focus follows the same rule.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) 
            super.onWindowFocusChanged(focused);
    }
    
}
