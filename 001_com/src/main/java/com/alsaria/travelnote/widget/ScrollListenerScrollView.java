/*
 * A ScrollView that forwards each scroll position change to one optional listener, after the
 * platform has handled it.
 */
package com.alsaria.travelnote.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollListenerScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged3(l, t, oldl, oldt);
        }
    }

    public void setListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returning 0 keeps the view from scrolling by itself to bring a focused or requested child
     * rectangle into sight.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public interface OnScrollChangedListener {

        void onScrollChanged3(int l, int t, int oldl, int oldt);
    }
}
