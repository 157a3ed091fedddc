/*
 * A compound stepper widget: a minus image, a number text and a plus image inflated into this
 * LinearLayout. Current, minimum and maximum values are kept as strings, with the current value
 * living in the TextView itself, and are parsed through toInt whenever compared, so unparsable
 * text counts as 0. Value changes go through setValue or increase/decrease, which switch each
 * button drawable between its press and normal icon according to the bounds. Clicks also report to
 * an optional NumberChangeListener.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;

public class PlusAndMinusViewNew extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private ImageView minusView;
    private ImageView plusView;
    private TextView numView;

    private String maxValue;
    private String minValue;
    private String currentValue;
    /**
     * Used by getIncreasedValue, getDecreasedValue, increase and decrease; the click handlers move
     * the shown value by 1 whatever this is.
     */
    private int step = 1;

    /**
     * When false, updateButtons keeps the plus icon in its normal state regardless of the value;
     * minEnabled does the same for minus.
     */
    private boolean maxEnabled = true;
    private boolean minEnabled = true;

    public PlusAndMinusViewNew(Context context) {
        this(context, null);
    }

    public PlusAndMinusViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes must be read before initViews, which shows currentValue and compares it with
        // the bounds; inflation must also come first so findViewById can find the children.
        readAttributes(attrs);
        inflateLayout(context);
        initViews();
    }

    /**
     * Attaches the layout's children to this view; initViews expects views with ids ivMinus,
     * ivPlus and tvNum among them.
     */
    protected void inflateLayout(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.minus_and_plus_view_new, this, true);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MinusAndPlusView);
        if (null != a) {
            // Attributes are read by index: 0 is step (default 1), 1 to 3 are max, min and
            // current, each defaulting to "0" through nullToZero.
            step = a.getInt(0,
                    1);
            maxValue = nullToZero(a
                    .getString(1));
            minValue = nullToZero(a
                    .getString(2));
            currentValue = nullToZero(a
                    .getString(3));
            // Returns the TypedArray to the framework, so it must come after every read.
            a.recycle();
        }
    }

    private String nullToZero(String value) {
        if (value == null)
            value = "0";
        return value;
    }

    /**
     * Null, empty or non-numeric text parses to 0, because the NumberFormatException is swallowed;
     * for example "abc" gives 0.
     */
    final int toInt(String value) {
        int ret = 0;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    private String intToString(int value) {
        String ret = "";
        try {
            ret = String.valueOf(value);
        } catch (Exception e) {
        }
        return ret;
    }

    private void initViews() {
        minusView = (ImageView) findViewById(R.id.ivMinus);
        plusView = (ImageView) findViewById(R.id.ivPlus);
        numView = (TextView) findViewById(R.id.tvNum);

        numView.setText(currentValue);

        // Only the normal icon is set here when a bound is reached; otherwise the icon is left as
        // inflated.
        if (toInt(currentValue) <= toInt(minValue)) {
            setMinusImage(1);
        }

        if (toInt(currentValue) >= toInt(maxValue)) {
            setPlusImage(1);
        }

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the value minus 1, then tests one step further. With min 1 and step 1:
                // from 3 it shows 2, 2 - 1 = 1 is not below 1, so onMinus; from 2 it shows 1, 0 <
                // 1, so onMinReached.
                String currentNum = getValue();
                setValue(String.valueOf(Integer.parseInt(currentNum) - 1));
                int value = toInt(getDecreasedValue());
                if (value < toInt(minValue) && listener != null) {
                    listener.onMinReached();
                } else {
                    if (listener != null) {
                        listener.onMinus();
                    }
                }
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of minus: with max 10 and step 1, from 9 it shows 10, 10 + 1 = 11 > 10,
                // so onMaxReached; from 8 it shows 9 and calls onPlus.
                String currentNum = getValue();
                setValue(String.valueOf(Integer.parseInt(currentNum) + 1));
                int value = toInt(getIncreasedValue());
                if (value > toInt(maxValue) && listener != null) {
                    listener.onMaxReached();
                } else {
                    if (listener != null) {
                        listener.onPlus();
                    }
                }
            }
        });
    }

    /**
     * Per the icon javadoc, state 1 is normal and 0 is press: a button shows normal when its bound
     * is reached or its side is disabled, and press while the value is strictly inside the range.
     */
    private void updateButtons(String value) {
        if (maxEnabled) {
            if (toInt(value) >= toInt(maxValue)) {
                setPlusImage(1);
            } else {
                setPlusImage(0);
            }
        } else {
            setPlusImage(1);
        }

        if (minEnabled) {
            if (toInt(value) <= toInt(minValue)) {
                setMinusImage(1);
            } else {
                setMinusImage(0);
            }
        } else {
            setMinusImage(1);
        }
    }

    public interface NumberChangeListener {

        public void onMinus();

        public void onPlus();

        public void onMaxReached();

        public void onMinReached();

    }

    NumberChangeListener listener;

    public void setNumberChangeListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The TextView text is the only store of the current value, so this reads it back.
     */
    public String getValue() {
        return numView.getText().toString();
    }

    /**
     * The value is not clamped to the bounds; out-of-range text is shown as given and the icons
     * follow it.
     */
    public void setValue(String value) {
        numView.setText(value);
        updateButtons(value);
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getIncreasedValue() {
        return intToString(toInt(getValue()) + step);
    }

    public String getDecreasedValue() {
        return intToString(toInt(getValue()) - step);
    }

    /**
     * If the next value passes max, only the plus icon changes and the text stays; otherwise both
     * icons are updated and the text is set. Example with step 2 and max 10: 8 becomes 10 with
     * plus normal; 9 stays 9. maxEnabled and minEnabled are not consulted here.
     */
    public void increase() {
        int value = toInt(getIncreasedValue());
        if (value > toInt(maxValue)) {
            setPlusImage(1);
        } else {
            if (value == toInt(maxValue)) {
                setPlusImage(1);
            } else {
                setPlusImage(0);
            }
            if (value <= toInt(minValue)) {
                setMinusImage(1);
            } else {
                setMinusImage(0);
            }
            // Recomputed from the still-unchanged text, so this equals value.
            numView.setText(getIncreasedValue());
        }
    }

    /**
     * Mirror of increase: with step 2 and min 0, 2 becomes 0 with minus normal, while 1 stays 1
     * because -1 is below min.
     */
    public void decrease() {
        int value = toInt(getDecreasedValue());

        if (value < toInt(minValue)) {
            setMinusImage(1);
        } else {
            if (value == toInt(minValue)) {
                setMinusImage(1);
            } else {
                setMinusImage(0);
            }
            if (value >= toInt(maxValue)) {
                setPlusImage(1);
            } else {
                setPlusImage(0);
            }
            numView.setText(getDecreasedValue());
        }
    }

    /**
     * The new bound is not validated; the icons are re-evaluated against it at once.
     */
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
        updateButtons(getValue());
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
        updateButtons(getValue());
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMaxEnabled(boolean maxEnabled) {
        this.maxEnabled = maxEnabled;
        updateButtons(getValue());
    }

    public void setMinEnabled(boolean minEnabled) {
        this.minEnabled = minEnabled;
        updateButtons(getValue());
    }

    /**
     * 设置加号按钮图标
     *
     * @param state 0--press; 1--normal;
     */
    public void setPlusImage(int state) {
        // Any state other than 0 or 1 leaves the icon unchanged.
        if (state == 0) {
            plusView.setImageResource(R.drawable.icon_plus_press);
        } else if (state == 1) {
            plusView.setImageResource(R.drawable.icon_plus_normal);
        }
    }

    /**
     * 设置减号按钮图标
     *
     * @param state 0--press; 1--normal;
     */
    public void setMinusImage(int state) {
        if (state == 0) {
            minusView.setImageResource(R.drawable.icon_minus_press);
        } else if (state == 1) {
            minusView.setImageResource(R.drawable.icon_minus_normal);
        }
    }
}
