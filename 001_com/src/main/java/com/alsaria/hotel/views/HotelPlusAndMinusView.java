/*
 * Shows a number between a minus icon and a plus icon, and keeps each icon's normal or disabled
 * image in step with minValue, maxValue and step. Clicks on the icons do not change the number
 * themselves: they check that the next value stays in range and then call the
 * NumberChangeListener's onMinus or onPlus. The number moves only through increase, decrease or
 * setValue. The suppressCallback flag, driven by focus and by the click handlers, decides whether
 * text edits reach the listener's onTextChanged.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 数字增减view（左减数字右加）
 */
public class HotelPlusAndMinusView extends LinearLayout {
    /**
     * Both bounds stay 0 unless set by attributes or setRange, so with these defaults the default
     * of 1 lies outside the range and no starting text is shown.
     */
    private int minValue;
    private int defaultValue = 1;
    private int maxValue;
    private int step = 1;//每次增减的值  ，默认为1
    private boolean plusLimited = true; //为false时加号始终禁用
    private boolean minusLimited = true;//为false时减号始终禁用

    /**
     * Read from the editAble attribute and true when that is absent; the one-argument constructor
     * leaves it false, so there the field is not focusable.
     */
    private boolean editable;
    private NumberChangeListener listener;
    /**
     * Starts true, so text changes are reported only after the field gains focus while a listener
     * is set.
     */
    private boolean suppressCallback = true;

    private ImageView minusView;
    private ImageView plusView;
    private TextView numberView;

    public HotelPlusAndMinusView(Context context) {
        super(context);
        initViews(context);
    }

    public HotelPlusAndMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
        if (typedArray != null) {
            // Integer.valueOf throws NumberFormatException if an attribute holds text that is not
            // an integer; absent attributes keep the field defaults.
            step = typedArray.getInt(R.styleable.MinusAndPlusView_step, 1);
            String max = typedArray.getString(R.styleable.MinusAndPlusView_maxValue);
            String min = typedArray.getString(R.styleable.MinusAndPlusView_minValue);
            String defvalue = typedArray.getString(R.styleable.MinusAndPlusView_defaultValue);
            if (!TextUtils.isEmpty(max)) {
                maxValue = Integer.valueOf(max);
            }
            if (!TextUtils.isEmpty(min)) {
                minValue = Integer.valueOf(min);
            }
            if (!TextUtils.isEmpty(defvalue)) {
                defaultValue = Integer.valueOf(defvalue);
            }
            editable = typedArray.getBoolean(R.styleable.MinusAndPlusView_editAble, true);
            typedArray.recycle();
        }
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = inflate(context, R.layout.hotel_minus_and_plus_view, this);
        minusView = (ImageView) contentView.findViewById(R.id.iv_minus);
        plusView = (ImageView) contentView.findViewById(R.id.iv_plus);
        numberView = (TextView) contentView.findViewById(R.id.edt_num);
        numberView.setFocusable(editable);
        // Example with min 0, max 0 and default 1: 1 is above max, so the field stays empty, the
        // minus icon is normal (1 > 0) and the plus icon is disabled (1 >= 0).
        if (defaultValue >= minValue && defaultValue <= maxValue) {
            numberView.setText(String.format("%s", defaultValue));
        }
        // Added after the starting text is set, so that text is not reported.
        numberView.addTextChangedListener(textWatcher);

        if (defaultValue <= minValue) {
            updateMinusIcon(1);
        } else {
            updateMinusIcon(0);
        }

        if (defaultValue >= maxValue) {
            updatePlusIcon(1);
        } else {
            updatePlusIcon(0);
        }


        numberView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reporting is on only while the field has focus and a listener exists; losing
                // focus turns it off, so setValue calls made while unfocused are not reported.
                if (hasFocus && listener != null) {
                    suppressCallback = false;
                } else {
                    suppressCallback = true;
                }
            }
        });
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // While the field has focus, the flag is opened around the listener call, so text
                // the listener sets (for example through decrease()) is reported through
                // onTextChanged. Afterwards it returns to the state the focus listener gives.
                if (numberView.hasFocus()) {
                    suppressCallback = false;
                }
                // With no listener the range check is skipped and the click only gets tracked.
                // Example: min 1, step 1, text "1": getMinusValue gives 0 < 1, so onMinus is not
                // called.
                if (listener != null) {
                    if ((getMinusValue() < minValue)) {
                        // Tracking is called on this early return as well, so every click is
                        // recorded.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onMinus();
                }
                if (numberView.hasFocus()) {
                    suppressCallback = listener == null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (numberView.hasFocus()) {
                    suppressCallback = false;
                }
                if (listener != null) {
                    // Example: max 5, step 1, text "5": getPlusValue gives 6 > 5, so onPlus is not
                    // called.
                    if (getPlusValue() > maxValue) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onPlus();
                }
                if (numberView.hasFocus()) {
                    suppressCallback = listener == null;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (listener != null) {
                if (!suppressCallback) {
                    listener.onTextChanged(s.toString());
                }
            }
        }
    };


    /**
     * @param value 当前数值，据此刷新加减按钮状态
     */
    private void updateButtons(int value) {
        // plusLimited and minusLimited start true and are not changed in this class, so each icon
        // is disabled at or past its bound and normal inside it.
        if (plusLimited) {
            if (value >= maxValue) {
                updatePlusIcon(1);
            } else {
                updatePlusIcon(0);
            }
        } else {
            updatePlusIcon(1);
        }
        if (minusLimited) {
            if (value <= minValue) {
                updateMinusIcon(1);
            } else {
                updateMinusIcon(0);
            }
        } else {
            updateMinusIcon(1);
        }
    }

    public void setListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        // Empty text counts as 0; other text that is not an integer throws NumberFormatException.
        // setRange and setMaxValue both depend on this.
        String text = numberView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return Integer.valueOf(text);
    }

    public void setValue(int value) {
        // Example with min 1, max 5: setValue(7) leaves the text as it was, yet updateButtons(7)
        // still disables the plus icon; setValue(0) on an editable view writes "0".
        if (value >= minValue && value <= maxValue) {
            numberView.setText(String.format("%s", value));
        } else if (editable && value == 0) {//如果所在view设置可编辑，使节点值为0，如果避免节点值为0，可添加listener，在onTextChanged方法中对值做出处理
            numberView.setText(String.format("0"));
        }
        updateButtons(value);
    }

    public interface NumberChangeListener {
        void onMinus();

        void onPlus();

        void onTextChanged(String s);
    }


    public void increase() {
        // This value and the text set below both come from getPlusValue on the same text, so they
        // agree. Example: max 5, step 1, text "4": value 5 equals max, so plus is disabled, minus
        // is normal and the text becomes "5"; from "5", 6 > 5 returns with no change.
        int value = getPlusValue();
        if (value > maxValue) {
            updatePlusIcon(1);
            return;
        } else if (value == maxValue) {
            updatePlusIcon(1);
        } else {
            updatePlusIcon(0);
        }
        if (value <= minValue) {
            updateMinusIcon(1);
        } else {
            updateMinusIcon(0);
        }
        numberView.setText(String.format("%s", getPlusValue()));
    }

    public void decrease() {

        // Example: min 1, step 1, text "2": value 1 equals min, so minus is disabled and the text
        // becomes "1"; from "1", 0 < 1 returns with no change.
        int value = getMinusValue();
        if ((value < minValue)) {
            updateMinusIcon(1);
            return;
        } else if (value == minValue) {
            updateMinusIcon(1);
        } else {
            updateMinusIcon(0);
        }
        if (value >= maxValue) {
            updatePlusIcon(1);
        } else {
            updatePlusIcon(0);
        }
        numberView.setText(String.format("%s", getMinusValue()));
    }

    public void setRange(int min, int max) {
        // Only the icons are refreshed; text outside the new range is not clamped.
        maxValue = max;
        minValue = min;
        updateButtons(getValue());
    }

    public void setMaxValue(int max) {
        maxValue = max;
        updateButtons(getValue());
    }

    public int getPlusValue() {
        // When the field is empty or 0 and 0 is below minValue, plus jumps straight to minValue.
        // Example: min 2, step 1, empty text gives 2 rather than 1.
        if ((getValue() == 0) && (getValue() < minValue)) {
            return minValue;
        }
        return getValue() + step;
    }

    public int getMinusValue() {
        // No lower bound is applied here; callers compare the result with minValue.
        return getValue() - step;
    }

    /**
     * @param state 1设置为禁用 0正常
     */
    public void updatePlusIcon(int state) {
        // Any state other than 0 or 1 leaves the image unchanged.
        if (state == 0) {
            plusView.setImageResource(R.drawable.hotel_ic_plus_normal);
        } else if (state == 1) {
            plusView.setImageResource(R.drawable.hotel_ic_plus_unable);
        }
    }

    /**
     * @param state 1 设置为禁用 ， 0正常
     */
    public void updateMinusIcon(int state) {
        if (state == 0) {
            minusView.setImageResource(R.drawable.hotel_ic_minus_normal);
        } else if (state == 1) {
            minusView.setImageResource(R.drawable.hotel_ic_minus_unable);
        }
    }
}
