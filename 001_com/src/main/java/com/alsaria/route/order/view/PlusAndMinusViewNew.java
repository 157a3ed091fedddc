/*
 * Combines minus and plus buttons around a number TextView. Step, bounds and start value come from
 * MinusAndPlusView attributes as strings and are parsed to ints on demand. A tap compares the
 * previous or next value with the bound: onMinusLimit or onPlusLimit fires when it would be
 * crossed, onMinus or onPlus otherwise. The shown number changes only through setValue, increase
 * or decrease. Those methods and the bound and check setters re-pick each button's image, the only
 * visible change, since this class never changes clickability.
 */
package com.alsaria.route.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能：包含 +， - 的组合控件
 *
 */
public class PlusAndMinusViewNew extends LinearLayout {

    private int step = 1;
    /**
     * All three texts become "0" through orEmpty when the attribute is missing, so a view without
     * attributes starts at 0 with both buttons showing the state 1 image.
     */
    private String maxValue;
    private String minValue;
    private String defaultValue;
    /**
     * When turned off, updateButtons shows that side in state 1 without comparing; the tap
     * handlers still compare with the bounds either way.
     */
    private boolean maxCheckEnabled = true;
    private boolean minCheckEnabled = true;

    private ImageView minusButton;
    private ImageView plusButton;
    private TextView numberView;

    private LayoutInflater inflater;

    private OnPlusMinusLimitListener listener;

    private Context context;

    public PlusAndMinusViewNew(Context context) {
        this(context, null);
    }

    public PlusAndMinusViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read before inflation and binding because bindViews uses defaultValue and
        // both bounds.
        readAttributes(attrs);
        inflateLayout(context);
        bindViews();
    }

    /**
     * 加载布局
     */
    protected void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.holiday_minus_and_plus_view_new, this, true);
    }

    /**
     * 加载自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
        if (typedArray != null) {
            step = typedArray.getInt(R.styleable.MinusAndPlusView_step, 1);
            maxValue = orEmpty(typedArray.getString(R.styleable.MinusAndPlusView_maxValue));
            minValue = orEmpty(typedArray.getString(R.styleable.MinusAndPlusView_minValue));
            defaultValue = orEmpty(typedArray.getString(R.styleable.MinusAndPlusView_defaultValue));
            typedArray.recycle();
        }
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text, so a bound set to such text
     * acts as 0.
     */
    private int parseNumber(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }

        return 0;
    }

    private String formatNumber(int value) {
        try {
            return String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        minusButton = (ImageView) findViewById(R.id.ivMinus);
        plusButton = (ImageView) findViewById(R.id.ivPlus);
        numberView = (TextView) findViewById(R.id.tvNum);
        numberView.setText(defaultValue);

        // The start state is decided straight from defaultValue and the bounds, without the check
        // flags. Example: default "1", min "1", max "10" puts minus in state 1 and plus in state
        // 0.
        if (parseNumber(defaultValue) <= parseNumber(minValue)) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }
        if (parseNumber(defaultValue) >= parseNumber(maxValue)) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }
        minusButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != listener) {
                    // Example: value "1", step 1, min "1": the previous value "0" parses below 1,
                    // so onMinusLimit fires and onMinus doesn't. Landing exactly on the bound
                    // still calls onMinus.
                    if (parseNumber(getPreviousValue()) < parseNumber(getMinValue())) {
                        listener.onMinusLimit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onMinus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        plusButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != listener) {
                    // Reads the bound through getMaxValue; bound text that doesn't parse counts as
                    // 0, so any next value above 0 then triggers onPlusLimit.
                    if (parseNumber(getNextValue()) > parseNumber(getMaxValue())) {
                        listener.onPlusLimit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    listener.onPlus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 更新按钮状态
     */
    private void updateButtons(String value) {

        // A value equal to a bound puts that side in state 1; turning a check off puts that side
        // in state 1 regardless of the value.
        if (maxCheckEnabled) {
            if (parseNumber(value) >= parseNumber(maxValue)) {
                setPlusState(1);
            } else {
                setPlusState(0);
            }
        } else {
            setPlusState(1);
        }

        if (minCheckEnabled) {
            if (parseNumber(value) <= parseNumber(minValue)) {
                setMinusState(1);
            } else {
                setMinusState(0);
            }
        } else {
            setMinusState(1);
        }
    }

    /**
     * 监听加减事件
     *
     */
    public interface OnPlusMinusLimitListener {
        void onMinus();

        void onPlus();

        void onPlusLimit();

        void onMinusLimit();
    }

    /**
     * 设置改变监听
     */
    public void setListener(OnPlusMinusLimitListener listener) {
        this.listener = listener;
    }

    /**
     * 取值
     */
    public String getValue() {
        return numberView.getText().toString();
    }

    /**
     * 设值
     */
    public void setValue(String value) {

        // The text is shown as given; text that doesn't parse counts as 0 when the button states
        // are chosen.
        numberView.setText(value);

        updateButtons(value);
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * 获取下一个值，递增
     */
    public String getNextValue() {
        // Example: label "7" with step 2 gives "9"; an empty or non-numeric label with step 2
        // gives "2".
        return formatNumber(parseNumber(getValue()) + step);
    }

    /**
     * 获取上一个值，递减
     */
    public String getPreviousValue() {

        return formatNumber(parseNumber(getValue()) - step);
    }

    /**
     * 递增
     */
    public void increase() {


        // Example: label "9", step 1, max "10": next is 10, equal to max, so plus goes to state 1
        // and the label becomes "10". The next call sees 11 > 10 and returns without changing the
        // label.
        int nextValue = parseNumber(getNextValue());

        if (nextValue > parseNumber(maxValue)) {
            setPlusState(1);
            return;
        }

        if (nextValue == parseNumber(maxValue)) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }

        if (nextValue <= parseNumber(minValue)) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }

        // Recomputed from the still unchanged label, so it matches nextValue.
        numberView.setText(getNextValue());
    }

    /**
     * 递减
     */
    public void decrease() {


        // Mirror of increase. Example: label "1", min "1": the previous value 0 is below min, so
        // minus goes to state 1 and the label stays "1".
        int nextValue = parseNumber(getPreviousValue());

        if (nextValue < parseNumber(minValue)) {
            setMinusState(1);
            return;
        }

        if (nextValue == parseNumber(minValue)) {
            setMinusState(1);
        } else {
            setMinusState(0);
        }

        if (nextValue >= parseNumber(maxValue)) {
            setPlusState(1);
        } else {
            setPlusState(0);
        }


        numberView.setText(getPreviousValue());
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(String maxValue) {
        // Buttons are re-evaluated against the current label; the tap handlers read the new bound
        // through getMaxValue on the next tap.
        this.maxValue = maxValue;

        updateButtons(getValue());
    }

    /**
     * Returns the stored text: "0" when the attribute was missing and no setter ran, otherwise
     * whatever setMaxValue last received.
     */
    public String getMaxValue(){
        return maxValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(String minValue) {
        this.minValue = minValue;
        updateButtons(getValue());
    }
    public String getMinValue(){
        return minValue;
    }

    /**
     * 设置最大值是否有效
     */
    public void setMaxCheckEnabled(boolean enabled) {

        this.maxCheckEnabled = enabled;

        updateButtons(getValue());
    }

    /**
     * 设置最小值是否有效
     */
    public void setMinCheckEnabled(boolean enabled) {

        this.minCheckEnabled = enabled;

        updateButtons(getValue());
    }

    /**
     * 设值加状态信息
     */
    public void setPlusState(int state) {

        // State 0 uses the press image and state 1 the normal image; other numbers change nothing,
        // and the button stays clickable in every case.
        if (state == 0) {
            plusButton.setImageResource(R.drawable.comm_icon_plus_press);
        } else if (state == 1) {
            plusButton.setImageResource(R.drawable.comm_icon_plus_normal);

        }

    }

    /**
     * 设值减状态信息
     */
    public void setMinusState(int state) {

        if (state == 0) {
            minusButton.setImageResource(R.drawable.comm_icon_minus_press);
        } else if (state == 1) {
            minusButton.setImageResource(R.drawable.comm_icon_minus_normal);

        }

    }

    /**
     * Maps null to "0" and passes any other text through, giving missing attributes the value 0.
     */
    private String orEmpty(String value) {
        if (value == null) {
            return "0";
        }
        return value;
    }
}
