/*
 * Draws divider lines over a LinearLayout's children when drawDivider is on. The lines are a top
 * line at the first child's top margin, a full-width line along the bottom edge, and optional
 * lines between children. Settings come from DividerView XML attributes read once in
 * initAttributes, and the setters change them later. For the middle lines, dispatchDraw adds up
 * child heights and vertical margins, so positions assume the children are stacked vertically.
 * shouldDrawDividerAfter and findNextVisibleChild let a child's content description suppress a
 * line. Small helpers cast findViewById results and look up fragments from the host activity.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.ui.R;

/**
 * 分割线
 */
public class DividerLinearLayout extends LinearLayout {

    /**
     * Kept in a field because initAttributes takes no parameters and may be overridden, yet it
     * must still read the XML attributes.
     */
    private AttributeSet attrs;
    private boolean drawDivider, drawTop = true, drawMiddle, drawBottom = true, containTitle;
    private int dividerColor, dividerHeight, dividerLeftMargin, dividerRightMargin;
    private Paint dividerPaint;
    /**
     * 开始对数值
     */
    private int startIndex = -1;
    /***
     * 是否画尾部分割线，默认是false不画，true则画
     */
    private boolean drawEndLine;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must be stored before initAttributes runs, because that method reads this field.
        this.attrs = attrs;
        initAttributes();
    }

    protected void initAttributes() {
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.DividerView);
            drawDivider = a.getBoolean(R.styleable.DividerView_drawDivider, false);
            drawTop = a.getBoolean(R.styleable.DividerView_drawTop, true);
            drawMiddle = a.getBoolean(R.styleable.DividerView_drawMiddle, false);
            drawBottom = a.getBoolean(R.styleable.DividerView_drawBottom, true);
            containTitle = a.getBoolean(R.styleable.DividerView_containTitle, false);
            dividerColor = a.getColor(R.styleable.DividerView_dividerColor, 0xffdddddd);
            dividerHeight = a.getDimensionPixelSize(R.styleable.DividerView_dividerHeight, 1);
            dividerLeftMargin = a.getDimensionPixelSize(R.styleable.DividerView_dividerLeftMargin, 0);
            dividerRightMargin = a.getDimensionPixelSize(R.styleable.DividerView_dividerRightMargin, 0);
            startIndex = a.getInt(R.styleable.DividerView_startIndex, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        // The stroke is centered on each line's y coordinate and is as thick as dividerHeight.
        dividerPaint.setStrokeWidth(dividerHeight);
    }

    protected <T extends View> T findChild(int resId) {
        // This is an unchecked cast: the caller's expected type decides the return type, and a
        // mismatch fails with ClassCastException where the result is used.
        return (T) findViewById(resId);
    }

    protected <T extends View> T findChildIn(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    protected Fragment findFragmentByTag2(String tag) {
        // Requires the layout's context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        return (((FragmentActivity) getContext()).getSupportFragmentManager()).findFragmentByTag(tag);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn without children, because the top line reads the first child's margins.
        if (getChildCount() == 0) {
            return;
        }
        if (!drawDivider) {
            return;
        }

        int top = getPaddingTop();

        if (drawTop) {
            LayoutParams layoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
            top += layoutParams.topMargin;
            canvas.drawLine(0, top, getWidth(), top, dividerPaint);
            // top is restored so the loop starts again from the padding; the loop adds the first
            // child's top margin itself.
            top -= layoutParams.topMargin;
        }

        if (drawBottom) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), dividerPaint);
        }

        if (!drawMiddle) {
            return;
        }

        // The last child is never examined, so each middle line sits under a child, and at most
        // childCount - 1 lines are drawn.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);

            // Skipped children do not advance top, so a GONE or zero-height child takes no space
            // in the running position.
            if ((child.getVisibility() == GONE) || child.getHeight() == 0) {
                continue;
            }

            // Example: with paddingTop 10 and visible children 40 and 50 px tall with no margins,
            // lines fall at y 50 and y 100; the line at y 100 needs a visible child after the
            // second one.
            top += child.getHeight();
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            top += (layoutParams.topMargin + layoutParams.bottomMargin);
            // With containTitle on, the line under the first child is always full width, and it
            // skips the startIndex, visibility and content-description checks.
            if (containTitle && i == 0) {
                canvas.drawLine(0, top, getWidth(), top, dividerPaint);
                continue;
            }

            if (startIndex <= i) {
                boolean drawDivider = false;
                // A line is drawn only if some later child is VISIBLE, so no line trails the last
                // visible child.
                for (int j = getChildCount() - 1; j > i; j--) {
                    View lastView = getChildAt(j);
                    if (lastView.getVisibility() == VISIBLE) {
                        drawDivider = true;
                        break;
                    }
                }
                drawDivider = drawDivider && shouldDrawDividerAfter(i);
                if (drawDivider)
                    canvas.drawLine(dividerLeftMargin, top, getWidth() - dividerRightMargin, top, dividerPaint);
            }
        }

        // This is reached only with drawMiddle on; top then holds the bottom of the last child the
        // loop counted.
        if (!drawBottom && drawEndLine) {
            canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        }
    }

    /**
     * 判断当前位置是否需要绘制分隔线
     */
    private boolean shouldDrawDividerAfter(int i) {
        // The child's own content description decides first; only when it is empty does the next
        // visible child's description count, and the text none_divider suppresses the line.
        // Example: if child 2 has no description and child 3 is marked none_divider, no line is
        // drawn after child 2.
        View view = getChildAt(i);
        if (view != null) {
            View nextView = null;
            if (i < getChildCount() - 1) {
                nextView = findNextVisibleChild(i + 1);
            }
            String key =view.getContentDescription() == null ? "": view.getContentDescription().toString();
            if (nextView != null && (key == null || key.equals(""))) {
                key = nextView.getContentDescription() == null ? "": nextView.getContentDescription().toString();
            }
            return key == null || !key.equals("none_divider");
        }
        return true;
    }

    private View findNextVisibleChild(int i) {
        // Scans from i up to and including the last child. If none is VISIBLE it returns the
        // last one scanned, which may be hidden, or null when the range is empty.
        View view = null;
        while (i < getChildCount()) {
            view = getChildAt(i);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
            i++;
        }
        return view;
    }

    /**
     * The setters only store values and none requests a redraw, so a change shows on the next draw
     * pass.
     */
    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    public void setDrawMiddle(boolean drawMiddle) {
        this.drawMiddle = drawMiddle;
    }

    public void setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
    }

    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }

    public void setDividerRightMargin(int dividerRightMargin) {
        this.dividerRightMargin = dividerRightMargin;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
