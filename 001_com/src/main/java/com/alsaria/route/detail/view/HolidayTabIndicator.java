/*
 * A horizontal radio-group tab bar whose tabs come from XML attributes: comma-separated texts, a
 * text colour list, a size, a background, a bottom drawable and an optional divider position. init
 * splits the texts, adds one equally weighted RadioButton per entry, records each button's
 * generated id in tabIds by position, then checks tab 0. selectTab and updateTabStyle reach
 * buttons only through tabIds, with positions 0 to count-1. Tab clicks report their position to
 * the TabSelectListener, and dispatchDraw paints the divider over the children. Only the attribute
 * constructor runs init; the one-argument constructor adds no tabs.
 */
package com.alsaria.route.detail.view;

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

import androidx.annotation.IdRes;

import com.alsaria.android.ui.log.IdGenerator;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayTabIndicator extends RadioGroup {
    /**
     * Maps tab position to the generated view id of its button.
     */
    private SparseIntArray tabIds = new SparseIntArray();
    private TabSelectListener listener;
    private Paint linePaint;
    /**
     * -1 means no divider, 0 the top edge, 1 the bottom edge; linePaint is created only when this
     * is not -1.
     */
    private int linePosition = -1;

    public HolidayTabIndicator(Context context) {
        super(context);
    }

    public HolidayTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTabIndicator);
        try {
            String tabText = typedArray.getString(R.styleable.CommonTabIndicator_cti_tab_texts);
            ColorStateList textColor = typedArray.getColorStateList(R.styleable.CommonTabIndicator_cti_tab_textColor);
            // The default 16 is a raw pixel value, matching the COMPLEX_UNIT_PX used in addTab; a
            // declared dimension arrives already in pixels, e.g. 16sp at scale 2 becomes 32px.
            float textSize = typedArray.getDimension(R.styleable.CommonTabIndicator_cti_tab_textSize, 16);
            linePosition = typedArray.getInt(R.styleable.CommonTabIndicator_cti_tab_line, -1);
            if (linePosition != -1) {
                linePaint = new Paint();
                linePaint.setAntiAlias(true);
                linePaint.setColor(0xFFD6D6D6);
            }

            // Both the text and colour attributes are required; a missing one throws, and the
            // finally block still recycles the array.
            if (tabText == null) {
                throw new NullPointerException("文字是空的");
            }
            if (textColor == null) {
                throw new NullPointerException("设置文字颜色");
            }

            String[] texts = tabText.split(",");
            int totalCount = texts.length;
            // One params object is shared by every tab: zero width with weight 1 splits the width
            // equally, so three tabs each get a third.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
            for (int i = 0; i < totalCount; i++) {
                addTab(context, typedArray, textColor, textSize, texts[i], params, i);
            }
            // Runs before any listener can be set, so the initial selection is not reported.
            selectTab(0);
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    if (listener != null) {
                        group.findViewById(checkedId);
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });
        } finally {
            typedArray.recycle();
        }
    }

    private void addTab(Context context, TypedArray typedArray, ColorStateList textColor, float textSize, String text, RadioGroup.LayoutParams params, final int position) {
        RadioButton textView = new RadioButton(context);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A transparent button drawable removes the radio circle, leaving text, background and
        // bottom drawable.
        textView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        textView.setGravity(Gravity.CENTER);
        Drawable background = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_bg);
        Drawable drawableBottom = typedArray.getDrawable(R.styleable.CommonTabIndicator_cti_tab_drawableBottom);
        textView.setBackground(background);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawableBottom);
        // position is captured per tab, so each click reports its own index whatever the checked
        // state.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabSelected(HolidayTabIndicator.this, view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        int viewId = IdGenerator.generateId();
        tabIds.put(position, viewId);
        textView.setId(viewId);
        addView(textView);
    }

    public void selectTab(int index) {
        RadioButton textView = (RadioButton) findViewById(tabIds.get(index));
        // Checking this button lets RadioGroup uncheck the others; the bold styling is applied
        // separately below.
        textView.setChecked(true);
        updateTabStyle(index);
    }

    public void updateTabStyle(int index){
        for (int i=0;i<tabIds.size();i++){
            RadioButton textView = (RadioButton) findViewById(tabIds.get(i));
            // Fake bold is set on each tab's paint, true only at index, so exactly one tab looks
            // bold.
            textView.getPaint().setFakeBoldText(i==index);
        }
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the line over the tabs; it spans the full width at y 0 for the
        // top or getHeight() for the bottom.
        super.dispatchDraw(canvas);
        if (linePosition == -1) {
            return;
        }

        if (linePosition == 0) {
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        }else if (linePosition == 1) {
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
        }
    }

    public interface TabSelectListener {
        void onTabSelected(HolidayTabIndicator indicator, View v, int position);
    }
}
