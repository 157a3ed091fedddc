/*
 * Shows an integer in an EditText between a minus and a plus ImageView. The step, the bounds and
 * whether the field is editable come from the MinusAndPlusView XML attributes. Button clicks do
 * not change the number themselves: each checks the would-be value against minValue or maxValue
 * and, if a NumChangeListener is set, hands the decision to it, and that listener calls back into
 * increase() or decrease(). The notifyEnabled flag is shared by the focus listener, both click
 * handlers and the text watcher, and it decides whether typed text is forwarded to onTextChanged3.
 * The orange or gray button images are refreshed from the value and bounds by setValue,
 * setMaxValue, setMinValue, increase and decrease.
 */
package com.alsaria.route.ns.date;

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

public class HsDatePlusMinusView extends LinearLayout {

    //每次加减的步长
    private int step = 1;

    private ImageView plusButton;
    private ImageView minusButton;
    /**
     * Holds the current number as text; getValue parses it each time, so the field is the only
     * store of the value.
     */
    private EditText valueEdit;


    //最大可购买值
    private int maxValue;
    /**
     * Lower bound, 0 unless set by XML or setMinValue; like maxValue it limits the buttons but
     * this view does not clamp typed text against it.
     */
    private int minValue;

    //是否可编辑
    private boolean editable;

    //是否按最大值、最小值置灰加减按钮
    private boolean plusLimited = true;
    /**
     * Both flags start true and nothing in this class changes them; when one is false,
     * updateButtons keeps that button gray whatever the value.
     */
    private boolean minusLimited = true;

    public HsDatePlusMinusView(Context context) {
        this(context, null);
    }

    public HsDatePlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initViews because initViews applies editable to the EditText.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
        if (ta != null) {
            step = ta.getInt(R.styleable.MinusAndPlusView_step, 1);
            // The bounds are string attributes parsed with Integer.valueOf, which throws
            // NumberFormatException on non-numeric text; when absent they stay 0.
            if (!TextUtils.isEmpty(ta.getString(R.styleable.MinusAndPlusView_maxValue)))
                maxValue = Integer.valueOf(ta.getString(R.styleable.MinusAndPlusView_maxValue));
            if (!TextUtils.isEmpty(ta.getString(R.styleable.MinusAndPlusView_minValue)))
                minValue = Integer.valueOf(ta.getString(R.styleable.MinusAndPlusView_minValue));
            editable = ta.getBoolean(R.styleable.MinusAndPlusView_editAble, false);
            ta.recycle();
        }

        initViews(context);
    }

    /**
     * Inflates the layout into this LinearLayout and wires the text watcher, the focus listener
     * and both click handlers; it must run after the attributes are read.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.ns_square_minus_plus_view, this);

        minusButton = (ImageView) findViewById(R.id.ns_square_minus);
        plusButton = (ImageView) findViewById(R.id.ns_square_plus);
        valueEdit = (EditText) findViewById(R.id.hs_edt_num);
        //是否可以编辑
        valueEdit.setFocusable(editable);
        valueEdit.addTextChangedListener(textWatcher);

        valueEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with a listener attached sets notifyEnabled to false, which turns
                // on forwarding of edits; losing focus, or having no listener, turns it off.
                if (hasFocus && listener != null) {//获得焦点
                    notifyEnabled = false;
                } else {
                    notifyEnabled = true;
                }
            }
        });

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the flag while focused means text set during the listener's callback,
                // such as decrease() calling setText, reaches onTextChanged3 during this click.
                if (valueEdit.hasFocus()) {//获得焦点
                    notifyEnabled = false;
                }

                if (listener != null) {
                    // Nothing happens when stepping down would go below minValue; for example
                    // value 1, step 1 and min 1 give 0 < 1. The click is still tracked before
                    // returning.
                    if (getDecreasedValue() < minValue) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The minus button reports through onIncrease; the activity's handler answers
                    // by calling decrease().
                    listener.onIncrease();
                }
                // After the callback the flag goes back to true while focused, so later typing is
                // not forwarded until focus changes again.
                if (valueEdit.hasFocus()) {//获得焦点时，点击后不再通知输入的变化
                    notifyEnabled = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (valueEdit.hasFocus()) {//获得焦点
                    notifyEnabled = false;
                }

                if (listener != null) {
                    // Stops when stepping up would pass maxValue; with maxValue and minValue still
                    // 0 and value 0, the increased value 1 is rejected.
                    if (getIncreasedValue() > maxValue) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The plus button reports through onDecrease; the activity's handler asks the
                    // presenter first and then calls increase().
                    listener.onDecrease();

                }

                if (valueEdit.hasFocus()) {//获得焦点时，点击后不再通知输入的变化
                    notifyEnabled = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Type 1 draws a button gray and 0 draws it orange. Plus goes gray at or above maxValue and
     * minus at or below minValue; for example value 5 with max 5 and min 1 gives a gray plus and
     * an orange minus.
     */
    private void updateButtons(int value) {
        if (plusLimited) {
            if (value >= maxValue) {  //达到最大数时置灰
                updatePlusImage(1);
            } else {   //小于最大数时
                updatePlusImage(0);
            }
        } else {
            updatePlusImage(1);
        }
        if (minusLimited) {
            if (value <= minValue) {  //达到最小数时置灰
                updateMinusImage(1);
            } else {
                updateMinusImage(0);
            }
        } else {
            updateMinusImage(1);
        }

    }

    /**
     * 绑定文字改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Forwards only when a listener is set and notifyEnabled is false, that is while the
            // field is focused or during a button click made while focused.
            if (listener != null) {
                if (!notifyEnabled) {//输入框获得焦点时，通知输入值的改变
                    listener.onTextChanged3(s.toString());
                }
            }
        }
    };
    //为false时才把输入值的改变通知给listener
    private boolean notifyEnabled = true;

    /**
     * onTextChanged3 receives the raw field text, which may be empty or carry leading zeros.
     */
    public interface NumChangeListener {
        void onIncrease();

        void onTextChanged3(String changNum);

        void onDecrease();
    }

    private NumChangeListener listener;

    public void setListener(NumChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 获得当前值
     *
     * @return 当前值
     */
    public int getValue() {
        // An empty field counts as 0; any other text goes to Integer.valueOf, so non-digit text
        // throws NumberFormatException.
        if (TextUtils.isEmpty(valueEdit.getText())) {
            return 0;
        }
        return Integer.valueOf(valueEdit.getText().toString());
    }

    /**
     * 设置当前值
     *
     * @param value 当前值
     */
    public void setValue(int value) {
        // setText triggers afterTextChanged, so when forwarding is on, this value also reaches
        // onTextChanged3.
        valueEdit.setText(String.format("%s", value));
        if (editable) {
            // Puts the cursor after the last digit, for example after both characters of 12.
            valueEdit.setSelection(("" + value).length());
        }
        // Buttons are recolored against the current bounds, so a later setMinValue or setMaxValue
        // recolors them again.
        updateButtons(value);
    }

    /**
     * 增加
     */
    public void increase() {
        // Example with step 1 and max 5: value 4 gives 5, which equals max, so plus turns gray and
        // the text becomes 5. Value 5 gives 6 > 5 and returns with the text unchanged.
        int value = getIncreasedValue();
        if (value > maxValue) {
            updatePlusImage(1);
            return;
        } else if (value == maxValue) {
            updatePlusImage(1);
        } else {
            updatePlusImage(0);
        }

        // The minus image is set from the new value, so stepping up from the minimum makes minus
        // orange again.
        if (value <= minValue) {
            updateMinusImage(1);
        } else {
            updateMinusImage(0);
        }

        // Recomputes the increased value instead of reusing value; both read the same text, so
        // they match.
        valueEdit.setText(String.format("%s", getIncreasedValue()));
        if (valueEdit.isFocusable()) {
            valueEdit.setSelection(("" + value).length());
        }
    }

    /**
     * 减少
     */
    public void decrease() {
        // Mirror of increase(): value 2 with min 1 gives 1, which grays minus and writes 1; value
        // 1 gives 0 < 1 and returns unchanged.
        int value = getDecreasedValue();
        if (value < minValue) {
            updateMinusImage(1);
            return;
        } else if (value == minValue) {
            updateMinusImage(1);
        } else {
            updateMinusImage(0);
        }

        if (value >= maxValue) {
            updatePlusImage(1);
        } else {
            updatePlusImage(0);
        }

        valueEdit.setText(String.format("%s", getDecreasedValue()));
        if (valueEdit.isFocusable()) {
            valueEdit.setSelection(("" + value).length());
        }
    }

    /**
     * set max value
     *
     * @param max
     */
    public void setMaxValue(int max) {
        maxValue = max;
        // Recolors both buttons against the new bound, using the value parsed from the field.
        updateButtons(getValue());
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * set min value
     *
     * @param min
     */
    public void setMinValue(int min) {
        minValue = min;
        updateButtons(getValue());
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * 增加之后的值
     */
    public int getIncreasedValue() {
        // An empty or zero field below a positive minimum jumps straight to minValue, so value 0
        // with min 2 gives 2, not 1. Otherwise step is added, so 3 with step 2 gives 5.
        if (getValue() == 0 && getValue() < minValue) {
            return minValue;
        } else {
            return getValue() + step;
        }
    }

    /**
     * 减少之后的值
     */
    public int getDecreasedValue() {
        // Has no lower guard: 0 with step 1 gives -1, and callers compare the result against
        // minValue.
        return getValue() - step;
    }

    /**
     * 更新加按钮的视图
     *
     * @param type 1：disable，0：enable
     */
    public void updatePlusImage(int type) {
        // Values other than 0 and 1 leave the image unchanged.
        if (type == 0) {//enable
            plusButton.setImageResource(R.drawable.ns_square_plus_orange);
        } else if (type == 1) {//disable
            plusButton.setImageResource(R.drawable.ns_square_plus_gray);
        }
    }

    /**
     * 更新减按钮的视图
     *
     * @param type 1：disable，0：enable
     */
    public void updateMinusImage(int type) {
        if (type == 0) {
            minusButton.setImageResource(R.drawable.ns_square_minus_orange);
        } else if (type == 1) {
            minusButton.setImageResource(R.drawable.ns_square_minus_gray);
        }
    }
}
