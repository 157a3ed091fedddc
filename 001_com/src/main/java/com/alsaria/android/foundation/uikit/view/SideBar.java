/*
 * Vertical index strip for a ListView that draws up to three optional leading labels followed by A
 * to Z. It maps a touch's y position to a row, moves the list to the matching position, and shows
 * that row's label in a popup centered in the window while the finger is down or moving. onDraw
 * sets the row height that the touch handler divides by. The list's adapter must implement
 * SectionIndexer, which supplies the list position for each letter.
 */
package com.alsaria.android.foundation.uikit.view;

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

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SideBar extends View {

    private TextView popupView;

    private ArrayList<String> sections;// 索引列表

    private ListView listView;

    private SectionIndexer sectionIndexer = null;// 用于获取每个首字母第一次出现的索引

    /**
     * Pixel height of one row; 29 until the first draw, then the view height divided by 29.
     */
    private int itemHeight = 29;

    private PopupWindow popupWindow;
    private Paint normalPaint = null, multiCharPaint = null;

    private boolean needCurrent = true, needHot = true, needHistory = true;
    private int textColor = 0XffD11F7F;

    public SideBar(Context context) {
        super(context);
        init(context, null);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideBar);

            needCurrent = typedArray.getBoolean(R.styleable.SideBar_needCurrent, true);
            needHistory = typedArray.getBoolean(R.styleable.SideBar_needHistory, true);
            needHot = typedArray.getBoolean(R.styleable.SideBar_needHot, true);
            textColor = typedArray.getColor(R.styleable.SideBar_textColor, 0XffD11F7F);

            typedArray.recycle();
        }


        normalPaint = new Paint();
        normalPaint.setColor(textColor);
        normalPaint.setTextSize(DisplayUtils.dpToPx(context, 14));
        normalPaint.setAntiAlias(true);
        normalPaint.setTextAlign(Paint.Align.CENTER);

        // Copies normalPaint's settings and only lowers the text size; used for labels longer than
        // one character and for measuring the width.
        multiCharPaint = new Paint(normalPaint);
        multiCharPaint.setTextSize(DisplayUtils.dpToPx(context, 12));

        sections = new ArrayList<>();
        // Label order is fixed: the enabled leading labels in this order, then the 26 letters, so
        // a row index from the touch handler indexes this list directly.
        if (needCurrent) {
            sections.add("当前");
        }
        if (needHistory) {
            sections.add("历史");
        }
        if (needHot) {
            sections.add("热门");
        }
        Collections.addAll(sections, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

        popupView = (TextView) LayoutInflater.from(context).inflate(R.layout.list_position, null);
        popupView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_bg));
        popupView.setTextColor(context.getResources().getColor(android.R.color.white));

    }

    /**
     * setListView must be called before any touch, since the touch handler uses listView without a
     * null check; the adapter is cast, so it must implement SectionIndexer.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(calculateMaxWidth(), height);
    }

    /**
     * Width is the widest label measured with the 12dp paint, plus 6dp; height is whatever size
     * the parent's spec gives.
     */
    private int calculateMaxWidth() {
        Rect bounds = new Rect();
        int max = 0;

        for (int i = 0; i < sections.size(); i++) {
            String str = sections.get(i);
            multiCharPaint.getTextBounds(str, 0, str.length(), bounds);

            if (max < bounds.width()) {
                max = bounds.width();
            }
        }

        return max + DisplayUtils.dpToPx(getContext(), 6);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The float y is cast before dividing, then clamped to a valid row: with itemHeight 30,
        // y=95 gives row 3 and y=-40 gives -1, raised to 0.
        int pos = (int) event.getY() / itemHeight;
        if (pos >= sections.size()) {
            pos = sections.size() - 1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }

            String section = sections.get(pos).trim();

            int listPos = 0;
            // The three leading labels jump to fixed list positions 0, 1 and 2, regardless of
            // which of them are enabled.
            if ("当前".equals(section)) {
                listPos = 0;
            } else if ("历史".equals(section)) {
                listPos = 1;
            } else if ("热门".equals(section)) {
                listPos = 2;
            } else if (!StringUtils.isEmpty(section)) {
                char[] chars = section.toCharArray();
                if (chars.length > 0) {
                    if (sectionIndexer != null) {
                        // The letter's char widens to its code, so 'A' is passed as 65; the
                        // adapter's getPositionForSection must accept character codes as section
                        // numbers.
                        listPos = sectionIndexer.getPositionForSection(chars[0]);
                    }
                }
            }
            listView.setSelection(listPos);

            showPopup("" + sections.get(pos));
        } else {
            dismissPopup();
        }
        // Returns true for every event so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    /**
     * 显示当前索引的提示弹窗
     *
     * @param s 索引文字
     */
    private void showPopup(final String s) {

        // Created lazily on the first show and reused afterwards; only the text changes.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
        }

        popupView.setText(s);

        popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏提示弹窗
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int x = getWidth() / 2;
        // Rows are a fixed 1/29 of the height, room for three labels and 26 letters; height 870
        // gives 30 px rows, and row 3 has its baseline at y=120, the bottom edge of that row.
        itemHeight = getHeight() / 29;

        for (int i = 0; i < sections.size(); i++) {
            Paint paint = sections.get(i).length() > 1 ? multiCharPaint : normalPaint;
            canvas.drawText(String.valueOf(sections.get(i)), x, itemHeight + (i * itemHeight), paint);
        }

        invalidate();
        super.onDraw(canvas);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Closes the index popup whenever the view saves its state, so it is not left on screen.
        dismissPopup();
        return super.onSaveInstanceState();
    }
}
