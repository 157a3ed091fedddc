/*
 * Combines a minus button, a number label and a plus button, with bounds held as strings and
 * parsed to ints whenever they are needed. Step, bounds and start value come from MinusAndPlusView
 * XML attributes. After inflation, bindViews shows the start value and enables or disables each
 * button against the bounds. Button taps only notify the listener; the number changes through
 * setValue, increase or decrease, each of which re-evaluates both buttons. The bound and check
 * setters re-run the same evaluation against the current label text.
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
public class PlusAndMinusView extends LinearLayout {

    // 加减按钮相关属性
    private int step = 1;
    /**
     * Not passed through orEmpty, so it stays null when the attribute is missing, and parseNumber
     * then reads the upper bound as 0.
     */
    private String maxValue ;
    /**
     * A missing attribute becomes "0" through orEmpty, so the default lower bound is 0.
     */
    private String minValue ;
    private String defaultValue ;
    /**
     * When false, updateButtons disables that side outright instead of comparing the value with
     * its bound.
     */
    private boolean maxCheckEnabled = true;
    private boolean minCheckEnabled = true;

    private ImageView minusButton;
    private ImageView plusButton;
    private TextView numberView;

    private LayoutInflater inflater;

    private OnPlusMinusClickListener listener;

    private Context context;

    public PlusAndMinusView(Context context) {
        this(context, null);
    }

    public PlusAndMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read before inflating and binding because bindViews shows defaultValue
        // and sets the button states from the bounds.
        readAttributes(attrs);
        inflateLayout(context);
        bindViews();
    }

    /**
     * 加载布局
     */
    protected void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.holiday_minus_and_plus_view, this, true);
    }

    /**
     * 加载自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
        if (typedArray != null) {
            step = typedArray.getInt(R.styleable.MinusAndPlusView_step, 1);
            maxValue = typedArray.getString(R.styleable.MinusAndPlusView_maxValue);
            minValue = orEmpty(typedArray.getString(R.styleable.MinusAndPlusView_minValue));
            defaultValue = orEmpty(typedArray.getString(R.styleable.MinusAndPlusView_defaultValue));
            typedArray.recycle();
        }
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text; an unset maxValue or a
     * label such as "abc" both count as 0.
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

        minusButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tap doesn't change the number; it only forwards to the listener and does
                // nothing when none is set.
                if (null != listener) {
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
                    listener.onPlus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /* 初始化加减按钮的状态 */
        // After setOnClickListener, which makes the buttons clickable.
        updateButtons(defaultValue);
    }

    /**
     * 更新按钮状态
     */
    private void updateButtons(String value) {

        // A value equal to a bound disables that side. Example: value "3", min "1", max "3" gives
        // plus disabled (3 >= 3) and minus enabled (3 > 1).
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
    public interface OnPlusMinusClickListener {
        void onMinus();

        void onPlus();
    }

    /**
     * 设置改变监听
     */
    public void setListener(OnPlusMinusClickListener listener) {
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

        // The text is shown as given, even outside the bounds; only the button states reflect the
        // range.
        numberView.setText(value);

        updateButtons(value);
    }

    /**
     * 获取下一个值，递增
     */
    public String getNextValue() {
        // Unparseable text counts as 0, so from an empty label with step 1 the next value is "1".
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


        // Example: label "4", step 1, max "5": next is 5, so plus is disabled, minus is enabled
        // when min is below 5, and the label becomes "5". From "5", the next value 6 is above max,
        // so only plus is disabled and the label stays.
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

        // getNextValue is read again from the still unchanged label, so it gives the same value
        // that was checked above.
        numberView.setText(getNextValue());
    }

    /**
     * 递减
     */
    public void decrease() {


        // Mirror of increase. Example: min "0" and label "0": the previous value -1 is below min,
        // so minus is disabled and the label stays "0".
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
        // Buttons are re-evaluated against the label's current text, not against defaultValue.
        this.maxValue = maxValue;

        updateButtons(getValue());
    }

    /**
     * 设置最小值
     */
    public void setMinValue(String minValue) {
        this.minValue = minValue;
        updateButtons(getValue());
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

        // State 0 shows the pressed image and makes the button clickable. State 1 shows the plain
        // icon and blocks taps. Any other number changes nothing.
        if (state == 0) {
            plusButton.setImageResource(R.drawable.comm_plus_ic_pressed);
            plusButton.setClickable(true);
        } else if (state == 1) {
            plusButton.setImageResource(R.drawable.comm_plus_icon);
            plusButton.setClickable(false);
        }

    }

    /**
     * 设值减状态信息
     */
    public void setMinusState(int state) {

        if (state == 0) {
            minusButton.setImageResource(R.drawable.comm_minus_ic_pressed);
            minusButton.setClickable(true);
        } else if (state == 1) {
            minusButton.setImageResource(R.drawable.comm_minus_ic_normal);
            minusButton.setClickable(false);
        }

    }

    /**
     * Maps null to "0" and passes any other text through; this gives unset min and default
     * attributes the value 0.
     */
    private String orEmpty(String value) {
        if (value == null) {
            return "0";
        }
        return value;
    }
}
