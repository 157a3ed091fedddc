package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;

/**
 * it is considered to draw dividers for child views.
 */
public class DividerLinearLayout extends LinearLayout {
    /**
     * draw divider or not.
     */
    private boolean drawDivider;
    /**
     * draw top divider or not.
     */
    private boolean drawTop;
    /**
     * draw middle dividers or not.
     */
    private boolean drawMiddle;
    /**
     * draw middle end divider or not.
     */
    private boolean drawMiddleEnd;
    /**
     * draw bottom divider or not.
     */
    private boolean drawBottom;
    /**
     * contains title view.
     */
    private boolean containTitle;
    /**
     * divider paint.
     */
    private Paint dividerPaint;
    /**
     * attrs.
     */
    private AttributeSet attrs;
    /**
     * left margin in pixels.
     */
    private int dividerLeftMargin;
    /**
     * right margin in pixels.
     */
    private int dividerRightMargin;

    /**
     * constructs this divider linear layout.
     * @param context context.
     * @param attrs   attribute set.
     */
    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        // readAttributes then sets every flag again from XML, with the same defaults. attrs is
        // kept in a field because readAttributes takes no arguments. With the one-argument
        // constructor it is null and all defaults apply.
        this.drawTop = true;
        this.drawBottom = true;
        this.attrs = attrs;
        initPaint();
        readAttributes();
    }

    /**
     * constructs this divider linear layout.
     * @param context context.
     */
    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * reads attributes from config file.
     */
    protected void readAttributes() {
        TypedArray array = null;
        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.DividerView);
            drawDivider = array.getBoolean(R.styleable.DividerView_drawDivider, false);
            drawTop = array.getBoolean(R.styleable.DividerView_drawTop, true);
            drawMiddle = array.getBoolean(R.styleable.DividerView_drawMiddle, false);
            drawBottom = array.getBoolean(R.styleable.DividerView_drawBottom, true);
            containTitle = array.getBoolean(R.styleable.DividerView_containTitle, false);
            dividerLeftMargin = array.getDimensionPixelSize(R.styleable
                            .DividerView_dividerLeftMargin, 0);
            dividerRightMargin = array.getDimensionPixelSize(R.styleable
                    .DividerView_dividerRightMargin, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * initializes paint.
     */
    private void initPaint() {
        // Dividers are 1 px lines in the color_dddddd resource.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(getResources().getColor(R.color.color_dddddd));
        dividerPaint.setStrokeWidth(1);
    }

    /**
     * finds view specified by id.
     * @param id view id.
     * @param <T> view instance.
     * @return given view.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T throws ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    /**
     * finds view specified by id in a view.
     * @param id view id.
     * @param <T> view instance.
     * @return given view.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * finds fragment by tag.
     *
     * @param tag identifier.
     * @return fragment.
     */
    public Fragment findFragment(String tag) {
        // The context must be a FragmentActivity, or this throws ClassCastException. Returns null
        // when no fragment has the tag.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so dividers paint over them.
        super.dispatchDraw(canvas);
        // Nothing is drawn when there are no children or drawDivider is false.
        if (!(getChildCount() == 0 || !drawDivider)) {
            int top = getPaddingTop();
            if (drawTop) {
                LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
                // The top line sits at the first child's top edge, including its topMargin. top is
                // restored afterwards so middle lines are counted from the top padding.
                top += params.topMargin;
                canvas.drawLine(0.0F, top, getWidth(), top, dividerPaint);
                top -= params.topMargin;
            }
            if (drawBottom) {
                // getHeight() - 1 keeps the line on the last pixel row inside the view.
                canvas.drawLine(0.0F, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
            }
            if (drawMiddle) {
                // Positions are summed from child heights, so the lines match only in vertical
                // orientation. The last child gets no middle line. GONE or zero-height children
                // add no offset and no line, and only topMargin is added, never bottomMargin.
                for (int i = 0; i < getChildCount() - 1; i++) {
                    View item = getChildAt(i);
                    if (!(item.getVisibility() == View.GONE || item.getHeight() == 0)) {
                        top = top + item.getHeight() + ((LayoutParams) item.getLayoutParams()).topMargin;
                        // With a title, the line under the first child spans the full width and
                        // ignores the divider margins.
                        if (containTitle && i == 0) {
                            canvas.drawLine(0.0F, top - 1, getWidth(), top - 1, dividerPaint);
                        } else {
                            boolean haveMore = false;
                            // A middle line is drawn only if some later child is VISIBLE, so no
                            // line trails the last visible item. INVISIBLE children do not count.
                            for (int j = getChildCount() - 1; j > i; j--) {
                                if (getChildAt(j).getVisibility() == View.VISIBLE) {
                                    haveMore = true;
                                    break;
                                }
                            }
                            if (haveMore) {
                                // The line sits on the item's last pixel row, inset by the divider
                                // margins.
                                canvas.drawLine(dividerLeftMargin, top - 1, getWidth() - dividerRightMargin, top - 1,
                                        dividerPaint);
                            }
                        }
                    }
                }
                if (!drawBottom && drawMiddleEnd) {
                    canvas.drawLine(0.0F, top - 1, getWidth(), top - 1, dividerPaint);
                }
            }
        }
    }

    /**
     * sets draw divider flag.
     *
     * @param drawDivider whether or not to draw divider.
     */
    protected void setDrawDivider(boolean drawDivider) {
        // The setters do not invalidate, so a change shows on the next draw.
        this.drawDivider = drawDivider;
    }

    /**
     * draw top divider flag.
     *
     * @param drawTop whether or not to draw the top divider.
     */
    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    /**
     * draw middle dividers flag.
     *
     * @param drawMiddle whether or not to draw middle dividers.
     */
    public void setDrawMiddle(boolean drawMiddle) {
        this.drawMiddle = drawMiddle;
    }

    /**
     * draw bottom divider flag.
     *
     * @param drawBottom whether or not to draw bottom divider.
     */
    public void setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
    }

    /**
     * draw title divider flag.
     *
     * @param containTitle whether or not to draw title divider.
     */
    public void setContainTitle(boolean containTitle) {
        this.containTitle = containTitle;
    }

    /**
     * sets left margin for divider.
     *
     * @param dividerLeftMargin left margin for divider.
     */
    public void setDividerLeftMargin(int dividerLeftMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
    }
}
