/*
 * A RadioGroup that, when inflated with attributes, builds a horizontal row of equal-width text
 * tabs from a comma-separated string. Each tab is a RadioButton with its radio circle hidden and
 * with a shared text color, size, background and bottom drawable. Each tab gets a generated id,
 * recorded against its index in tabIds. selectTab uses that map to go from index to id, and the
 * change listener reverses it to report an index to OnTabSelectedListener. An optional divider
 * line is drawn along the top or bottom edge after the children.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsaria.route.R;
import com.alsaria.util.ViewIdGenerator;

/**
 * 只有文字的tab
 */
public class CommonTabIndicator extends RadioGroup {

    /**
     * Null until setOnTabSelectedListener is called, and selections made before then are not
     * reported.
     */
    OnTabSelectedListener listener;
    private Paint linePaint;
    /**
     * Maps tab index to the generated view id. addTab fills it with keys 0, 1, 2… in order.
     */
    private SparseIntArray tabIds = new SparseIntArray();
    /**
     * -1 means no divider; 0 draws it along the top edge and 1 along the bottom. Any other value
     * creates the paint but draws nothing.
     */
    private int lineMode = -1;

    /**
     * Sets up nothing: no tabs, no orientation, no divider. Only the attribute constructor runs
     * initAttributes, so selectTab on an instance built here finds no tab.
     */
    public CommonTabIndicator(Context context) {
        super(context);
    }

    public CommonTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(RadioGroup.HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTabIndicator);

        try {
            String tabTexts = typedArray.getString(R.styleable.CommonTabIndicator_cti_tab_texts);
            ColorStateList textColor_normal = typedArray.getColorStateList(R.styleable.CommonTabIndicator_cti_tab_textColor);
            // The default of 16 is taken as raw pixels, because addTab applies the size with
            // COMPLEX_UNIT_PX. getDimension already converts a dp or sp attribute to pixels.
            float textSize = typedArray.getDimension(R.styleable.CommonTabIndicator_cti_tab_textSize, 16);
            lineMode = typedArray.getInt(R.styleable.CommonTabIndicator_cti_tab_line, -1);

            if (lineMode != -1) {
                linePaint = new Paint();
                linePaint.setAntiAlias(true);
                linePaint.setColor(getResources().getColor(R.color.color_d9d9d9));
            }
            // Both checks run inside try, so the finally block still recycles the TypedArray when
            // they throw.
            if (tabTexts == null) {
                throw new NullPointerException("文字是空的");
            }
            if (textColor_normal == null) {
                throw new NullPointerException("设置文字颜色");
            }
            // For example, "A,B,C" gives three tabs. split drops trailing empty strings, so "A,B,"
            // gives two, while an empty string gives one tab with no text.
            String[] tabTextArr = tabTexts.split(",");
            int tabCount = tabTextArr.length;
            // Width 0 with weight 1 splits the width equally among the tabs. This one LayoutParams
            // object is shared by every tab.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < tabCount; i++) {
                String tabText = tabTextArr[i];
                addTab(context, typedArray, textColor_normal, textSize, tabText, layoutParams, i);

            }
            // Runs before the change listener is set, so the initial selection of tab 0 never
            // reaches onTabSelected.
            selectTab(0);

            setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // indexOfValue gives a position in the array. That position equals the tab
                    // index only because the keys are 0..n-1 and inserted in order. An id that is
                    // not a tab id, such as -1 when the check is cleared, gives -1.
                    int index = tabIds.indexOfValue(checkedId);
                    if (listener != null) {
                        View tab = group.findViewById(checkedId);
                        listener.onTabSelected(CommonTabIndicator.this, tab, index);
                    }
                }
            });

        } finally {
            typedArray.recycle();
        }
    }

    private void addTab(Context context, TypedArray typedArray,
                        ColorStateList textColor_normal, float textSize,
                        String tabText, LayoutParams layoutParams, int i) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(tabText);
        radioButton.setTextColor(textColor_normal);

        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A transparent button drawable hides the radio circle, leaving only the text, background
        // and bottom drawable visible.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setGravity(Gravity.CENTER);

        // Read here once per tab, which only works while the TypedArray is not yet recycled, that
        // is, during initAttributes.
        Drawable bg = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_bg);
        Drawable drawableBottom = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_drawableBottom);

        radioButton.setBackground(bg);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBottom);

        int id = ViewIdGenerator.generateViewId();
        tabIds.put(i, id);
        radioButton.setId(id);
        addView(radioButton);
    }

    public void selectTab(int index) {
        // An index outside 0..tabCount-1 makes SparseIntArray.get return 0. No tab has that id, so
        // findViewById yields null and setChecked throws NullPointerException.
        int id = tabIds.get(index);
        RadioButton radioButton = (RadioButton) findViewById(id);
        radioButton.setChecked(true);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the divider stays on top of the tab backgrounds.
        super.dispatchDraw(canvas);
        if (lineMode != -1) {
            if (lineMode == 0) {
                canvas.drawLine(0, 0, getWidth(), 0, linePaint);
            } else if (lineMode == 1) {
                canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
            }
        }
    }

    /**
     * index comes from the reverse id lookup, and tab is the view found for the checked id.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(CommonTabIndicator tabIndicator, View tab, int index);
    }
}
