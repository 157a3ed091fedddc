/*
 * Combines minus and plus buttons with an EditText holding an int, where bounds, default and step
 * are plain ints from MinusAndPlusView attributes (0 when absent, step 1). A tap checks the
 * previous or next value against the bound and, inside it, calls the listener's onMinus or onPlus.
 * The number itself changes through setValue, increase or decrease. A focus listener and the click
 * handlers toggle textWatchEnabled, and the TextWatcher forwards text to onTextChange only while
 * that flag is false. Button images follow the bounds, but this class never changes clickability,
 * so the handlers' range checks are what stop out-of-range taps.
 */
package com.alsaria.route.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能：包含 +， - 的组合控件
 *
 */
public class PlusAndMinusView2 extends LinearLayout {
    // 加减按钮相关属性
    private int step = 1;
    private int maxValue;
    private int minValue;
    private int defaultValue;
    private boolean maxCheckEnabled = true;
    private boolean minCheckEnabled = true;
    /**
     * Reporting is gated on this being false. The focus listener sets it false while the field is
     * focused and a listener exists, and true otherwise.
     */
    private boolean textWatchEnabled = true;
    /**
     * Read from the editAble attribute, default false. It decides whether the EditText can take
     * focus, and whether setValue writes "0" for an out-of-range 0 and moves the cursor.
     */
    private boolean editable;

    private ImageView minusButton;
    private ImageView plusButton;
    private EditText numberEdit;

    private OnPlusMinusChangeListener listener;

    public PlusAndMinusView2(Context context) {
        this(context, null);
    }

    public PlusAndMinusView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
        if (typedArray != null) {
            step = typedArray.getInt(R.styleable.MinusAndPlusView_step, 1);
            // Each attribute, when present, must be decimal int text; otherwise Integer.valueOf
            // throws NumberFormatException and construction fails.
            if (!TextUtils.isEmpty(typedArray.getString(R.styleable.MinusAndPlusView_maxValue))) {
                maxValue = Integer.valueOf(typedArray.getString(R.styleable.MinusAndPlusView_maxValue));
            }
            if (!TextUtils.isEmpty(typedArray.getString(R.styleable.MinusAndPlusView_minValue))) {
                minValue = Integer.valueOf(typedArray.getString(R.styleable.MinusAndPlusView_minValue));
            }
            if (!TextUtils.isEmpty(typedArray.getString(R.styleable.MinusAndPlusView_defaultValue))) {
                defaultValue = Integer.valueOf(typedArray.getString(R.styleable.MinusAndPlusView_defaultValue));
            }
            editable = typedArray.getBoolean(R.styleable.MinusAndPlusView_editAble, false);
            typedArray.recycle();
        }
        // Runs after the attributes are read because the initial text and button images depend on
        // them.
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.holiday_minus_and_plus_view_2, this);
        minusButton = (ImageView) findViewById(R.id.iv_minus);
        plusButton = (ImageView) findViewById(R.id.iv_plus);
        numberEdit = (EditText) findViewById(R.id.edt_num);

        numberEdit.setFocusable(editable);
        // Example: default 5 with min 1 and max 3 is out of range, so the field keeps its layout
        // text, yet the buttons are set as if 5 were shown: minus enabled, plus disabled. With no
        // attributes, all three values are 0, so "0" is shown and both buttons use the unable
        // image.
        if (defaultValue >= minValue && defaultValue <= maxValue) {
            numberEdit.setText(String.format("%s", defaultValue));
        }
        // Added after the initial setText, so that write is never passed to the watcher.
        numberEdit.addTextChangedListener(textWatcher);
        if (defaultValue <= minValue) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }
        if (defaultValue >= maxValue) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }
        numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus, or gaining it while no listener is set, sets the flag back to
                // true, which turns reporting off.
                if (hasFocus && null != listener) {
                    textWatchEnabled = false;
                } else {
                    textWatchEnabled = true;
                }
            }
        });
        minusButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // While the field is focused, the flag is false before onMinus runs, so text that
                // onMinus writes reaches onTextChange.
                if (numberEdit.hasFocus()) {
                    textWatchEnabled = false;
                }
                if (null != listener) {
                    // Example: value 1, step 1, min 1: the previous value 0 is below 1, so onMinus
                    // is skipped; this listener type has no limit callback.
                    if(getPreviousValue() < minValue){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onMinus();
                }
                if (numberEdit.hasFocus()) {
                    // With a listener set, this leaves the flag false while the field is focused,
                    // the same as the focus listener; without one, it becomes true.
                    textWatchEnabled = null == listener;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        plusButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (numberEdit.hasFocus()) {
                    textWatchEnabled = false;
                }
                if (null != listener) {
                    // getNextValue can jump from 0 straight to minValue, so an empty field with
                    // min 2 and max 5 passes this check and onPlus is called.
                    if(getNextValue() > maxValue){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onPlus();
                }
                if (numberEdit.hasFocus()) {
                    textWatchEnabled = null == listener;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 更新按钮状态
     */
    private void updateState(int value) {
        // A value equal to a bound shows that side as unable; with a check turned off, that side
        // is always shown unable. Only images change.
        if (maxCheckEnabled) {
            if (value >= maxValue) {
                setPlusState(1);
            } else {
                setPlusState(0);
            }
        } else {
            setPlusState(1);
        }
        if (minCheckEnabled) {
            if (value <= minValue) {
                setMinusState(1);
            } else {
                setMinusState(0);
            }
        } else {
            setMinusState(1);
        }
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
            // Fires for every text change while the flag is false, including setText from
            // setValue, increase or decrease, not just typing.
            if (null != listener) {
                if (!textWatchEnabled) {
                    listener.onTextChange(s.toString());
                }
            }
        }
    };

    /**
     * 监听加减事件
     *
     */
    public interface OnPlusMinusChangeListener {
        void onMinus();

        void onPlus();

        void onTextChange(String value);
    }

    /**
     * 设置改变监听
     */
    public void setListener(OnPlusMinusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 取值
     */
    public int getValue() {
        // Empty text counts as 0. Any other text must be a decimal int, or Integer.valueOf
        // throws. The range setters and the click handlers all go through this.
        String text = numberEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return Integer.valueOf(text);
    }

    /**
     * 设值
     */
    public void setValue(int value) {
        // Example: with min 1 and max 9, setValue(4) writes "4", while setValue(12) leaves the
        // text alone. With editable on, setValue(0) writes "0" even though 0 is below min.
        if (value >= minValue && value <= maxValue) {
            numberEdit.setText(String.format("%s", value));
        } else {
            if (editable && value == 0) {
                numberEdit.setText("0");
            }
        }
        // Puts the cursor at the end of the text.
        if (editable) {
            numberEdit.setSelection(numberEdit.getText().length());
        }
        // Uses the passed value, not the text, so the images can describe a value that isn't
        // shown; setValue(12) above still marks plus unable.
        updateState(value);
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * 递增
     */
    public void increase() {
        // Example: text "2", step 1, max 3: next is 3, equal to max, so plus goes unable and the
        // text becomes "3". Another call sees 4 > 3, marks plus unable and returns without
        // touching the text.
        int nextValue = getNextValue();
        if (nextValue > maxValue) {
            setPlusState(1);
            return;
        }
        if (nextValue == maxValue) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }
        if (nextValue <= minValue) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }
        // Recomputed from the still unchanged text, so it equals nextValue.
        numberEdit.setText(String.format("%s", getNextValue()));
    }

    /**
     * 递减
     */
    public void decrease() {
        int nextValue = getPreviousValue();
        if (nextValue < minValue) {
            setMinusState(1);
            return;
        }
        if (nextValue == minValue) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }
        if (nextValue >= maxValue) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }
        // Reached only when the previous value is at or above minValue, so decrease never writes a
        // value below min.
        numberEdit.setText(String.format("%s", getPreviousValue()));
    }

    /**
     * 设置最大最小值
     */
    public void setRange(int min, int max) {
        this.maxValue = max;
        this.minValue = min;

        updateState(getValue());
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;

        updateState(getValue());
    }
    public int getMaxValue(){
        return maxValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;

        updateState(getValue());
    }
    public int getMinValue(){
        return minValue;
    }


    /**
     * 设值加状态信息
     */
    public void setPlusState(int state) {

        if (state == 0) {
            plusButton.setImageResource(R.drawable.holiday_ic_plus_normal);
        } else if (state == 1) {
            plusButton.setImageResource(R.drawable.holiday_ic_plus_unable);
        }

    }

    /**
     * 设值减状态信息
     */
    public void setMinusState(int state) {

        if (state == 0) {
            minusButton.setImageResource(R.drawable.holiday_ic_minus_normal);
        } else if (state == 1) {
            minusButton.setImageResource(R.drawable.holiday_ic_minus_unable);
        }

    }

    public int getNextValue() {
        // From an empty field or "0" with a positive min, the result jumps straight to min: min 3
        // and step 1 give 3, not 1. Otherwise it is value plus step.
        if (getValue() == 0 && getValue() < minValue) {
            return minValue;
        }
        return getValue() + step;
    }

    public int getPreviousValue() {
        // Can fall below min or below zero; the minus handler and decrease compare the result with
        // minValue before using it.
        return getValue() - step;
    }
}
