/*
 * Draws a vertical index column of optional multi-character labels followed by A to Z, and scrolls
 * a linked ListView as the user touches or drags along it. onDraw sets the per-item height from
 * the view height. dispatchTouchEvent uses that height to turn the touch y into an item index,
 * maps the index to a list position and shows the chosen label in a centered popup until the touch
 * ends. The list's adapter must implement SectionIndexer, and setListView must be called before
 * the first touch.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SideBar extends View {
    private SectionIndexer sectionIndexer = null;
    private ListView listView;
    private TextView positionTextView;
    private PopupWindow popup;
    // 索引项：当前、历史、热门及26个字母
    private ArrayList<String> indexItems;
    /**
     * Starts at 29 pixels and is replaced by height / 29 on each draw. Touch handling uses
     * whatever value the last draw left.
     */
    private int itemHeight = 29;
    private Paint normalPaint = null;// 单个字母
    private Paint highlightPaint = null;// 多字标签
    private boolean needCurrent = true, needHot = true, needHistory = true;

    public SideBar(Context context) {
        super(context);
        init(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a
                    = ctx.obtainStyledAttributes(attrs, R.styleable.SideBar);
            needCurrent = a.getBoolean(R.styleable.SideBar_needCurrent, true);
            needHistory = a.getBoolean(R.styleable.SideBar_needHistory, true);
            needHot = a.getBoolean(R.styleable.SideBar_needHot, true);
            a.recycle();
        }
        normalPaint = new Paint();
        normalPaint.setColor(0xffd11f7f);
        normalPaint.setTextSize(DisplayUtils.dp2px(ctx, 14));
        normalPaint.setAntiAlias(true);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint = new Paint(normalPaint);
        highlightPaint.setTextSize(DisplayUtils.dp2px(ctx, 12));
        indexItems = new ArrayList<>();
        if (needCurrent) {
            indexItems.add("当前");
        }
        if (needHistory) {
            indexItems.add("历史");
        }
        if (needHot) {
            indexItems.add("热门");
        }
        Collections.addAll(indexItems,
                "A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X",
                "Y", "Z");
        positionTextView = (TextView) LayoutInflater.from(ctx)
                .inflate(R.layout.list_position, null);
        positionTextView.setBackgroundDrawable(ctx.getResources()
                .getDrawable(R.drawable.sidebar_bg));
        positionTextView.setTextColor(ctx.getResources().getColor(
                android.R.color.white));

    }

    /**
     * The adapter is cast to SectionIndexer here. If the adapter is still null at this point, the
     * touch handler fetches it again later.
     */
    public void setListView(ListView mListView) {
        this.listView = mListView;
        sectionIndexer = (SectionIndexer) mListView.getAdapter();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = calculateWidth();
        setMeasuredDimension(w, h);
    }

    /**
     * Width is the widest label's text bounds, measured with the 12dp highlight paint, plus 6dp of
     * padding. The height is whatever the parent's spec gives.
     */
    private int calculateWidth() {
        int width = 0;
        Rect r = new Rect();
        for (int i = 0; i < indexItems.size(); i++) {
            String ch = indexItems.get(i);
            highlightPaint.getTextBounds(ch, 0, ch.length(), r);
            if (width < r.width()) {
                width = r.width();
            }
        }
        return width + DisplayUtils.dp2px(getContext(), 6);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // With height 870, itemHeight is 30, so a touch at y 95 gives index 3, which is A when all
        // three labels are enabled. The index is clamped to the list, so drags above or below the
        // column still pick the first or last item.
        int i = (int) event.getY();
        int idx = i / itemHeight;
        if (idx >= indexItems.size()) {
            idx = indexItems.size() - 1;
        } else if (idx < 0) {
            idx = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            int position = 0;
            String item = indexItems.get(idx);
            item = item.trim();
            // The multi-character labels jump to the fixed list positions 0, 1 and 2, whichever
            // labels are enabled. A letter passes its char, widened to its code (A is 65), as the
            // section index to the indexer.
            if ("当前".equals(item)) {
                position = 0;
            } else if ("历史".equals(item)) {
                position = 1;
            } else if ("热门".equals(item)) {
                position = 2;
            } else if (!StringUtils.isEmpty(item)) {
                char[] c2 = item.toCharArray();
                if (c2.length > 0) {
                    char c = c2[0];
                    position = sectionIndexer.getPositionForSection(c);
                }
            }
            listView.setSelection(position);
            showPopup("" + indexItems.get(idx));
        } else {
            // Any other action, such as up or cancel, hides the popup; in every case the event is
            // reported as consumed.
            dismissPopup();
        }
        return true;
    }

    /**
     * The popup is built once and reused. While it is showing it is only updated with the new
     * text; otherwise it is shown centered on the root view.
     */
    private void showPopup(String text) {
        if (popup == null) {
            popup = new PopupWindow(positionTextView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(R.style.PopupAnimation);
        }
        positionTextView.setText(text);
        if (popup.isShowing()) {
            popup.update();
        } else {
            popup.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text baselines fall at (i + 1) * itemHeight, centered horizontally, and labels longer
        // than one character use the smaller highlight paint.
        float widthCenter = getWidth() / 2;
        itemHeight = getHeight() / 29;
        for (int i = 0; i < indexItems.size(); i++) {
            Paint paint = normalPaint;
            if (indexItems.get(i).length() > 1) {
                paint = highlightPaint;
            }
            canvas.drawText(String.valueOf(indexItems.get(i)), widthCenter, itemHeight + (i * itemHeight), paint);
        }
        invalidate();
        super.onDraw(canvas);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Dismissed here so that a popup left by an unfinished touch does not stay on screen when
        // the view saves its state.
        dismissPopup();
        return super.onSaveInstanceState();
    }
}
