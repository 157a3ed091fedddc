/*
 * Counter widget with minus and plus images around a number text. Value, bounds and initial value
 * are kept as strings and parsed on demand, with anything unparsable counting as 0. A click moves
 * the value by step unless that would pass a bound, then resets which buttons are enabled. It then
 * calls NumberChangeListener, and calls OnNumberSelectListener only if the text changed. Setters
 * for bounds and check flags re-evaluate the buttons against the current text.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;

/**
 * 加号和减号的组合view
 * 
 * 
 */
public class PlusAndMinusView extends LinearLayout {
	private ImageView minusView;
	private ImageView plusView;
	private TextView numberText;
	/**
	 * 数字变化监听器
	 */
	NumberChangeListener listener;
	/**
	 * Min and initial default to "0" when the attribute is absent; max has no default, and a null
	 * max parses as 0.
	 */
	private String maxValue;
	private String minValue;
	private String initValue;
	private int step = 1;
	private boolean checkMax = true;
	private boolean checkMin = true;

	private Context context;
	private LayoutInflater inflater;

	/**
	 * bindViews needs both the read attributes and the inflated layout, so it runs last.
	 */
	public PlusAndMinusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
		initView(context);
		bindViews();
	}

	public PlusAndMinusView(Context context) {
		this(context, null);
	}

	protected void initView(Context context) {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.minus_and_plus_view, this, true);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MinusAndPlusView);
		if (array == null)
			return;
		// Attributes are read by index as step, max, min and initial value.
		step = array.getInt(0, 1);
		maxValue = array.getString(1);
		minValue = orDefault(array.getString(2));
		initValue = orDefault(array.getString(3));
		array.recycle();
	}

	private String orDefault(String s) {
		return s == null ? "0" : s;
	}

	/**
	 * Null or non-numeric text yields 0 because the parse exception is swallowed.
	 */
	private int toInt(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}

	private String toText(int i) {
		String temp = "";
		try {
			temp = String.valueOf(i);
		} catch (Exception e) {
		}
		return temp;
	}

	private void bindViews() {
		minusView = (ImageView) findViewById(R.id.ivMinus);
		plusView = (ImageView) findViewById(R.id.ivPlus);
		numberText = (TextView) findViewById(R.id.tvNum);
		numberText.setText(initValue);
		minusView.setOnClickListener(new MinusClickListener(this));

		plusView.setOnClickListener(new PlusClickListener(this));
		// Only one button is set: if the initial value is at or below min, minus is disabled and
		// plus keeps its layout state.
		if (toInt(initValue) <= toInt(minValue)) {
			updateMinus(1);
		} else if (toInt(initValue) >= toInt(maxValue)) {
			updatePlus(1);
		}

	}

	/**
	 * With a check flag off, the matching button is put in the type 1 state whatever the value.
	 */
	private void refreshButtons(String value) {
		if (checkMax) {
			if (toInt(value) >= toInt(maxValue)) {
				updatePlus(1);
			} else {
				updatePlus(0);
			}
		} else {
			updatePlus(1);
		}
		if (checkMin) {
			if (toInt(value) <= toInt(minValue)) {
				updateMinus(1);
			} else {
				updateMinus(0);
			}
		} else {
			updateMinus(1);
		}
	}

	public void setListener(NumberChangeListener listener) {
		this.listener = listener;
	}

	public String getValue() {
		return numberText.getText().toString();
	}

	public void setValue(String value) {
		numberText.setText(value);
		refreshButtons(value);
	}

	public void setStep(int v) {
		step = v;
	}

	public String nextValue() {
		int temp = toInt(getValue());
		int res = temp + step;
		return toText(res);
	}

	public String prevValue() {
		int temp = toInt(getValue());
		int res = temp - step;
		return toText(res);
	}

	/**
	 * A step past max is refused, leaving the text unchanged and plus disabled. Otherwise both
	 * buttons follow the new value and it is written. With max 5 and step 2, 4 is refused (6) and
	 * 3 becomes 5, disabling plus.
	 */
	public void increase() {
		int value = toInt(nextValue());
		if (value > toInt(maxValue)) {
			updatePlus(1);
			return;
		} else if (value == toInt(maxValue)) {
			updatePlus(1);
		} else {
			updatePlus(0);
		}
		if (value <= toInt(minValue)) {
			updateMinus(1);
		} else {
			updateMinus(0);
		}
		// nextValue is recomputed from the unchanged text, so it equals value.
		this.numberText.setText(nextValue());
	}

	/**
	 * Mirror of increase: with min 0 and step 2, 1 is refused and 2 becomes 0 with minus disabled.
	 */
	public void decrease() {

		int value = toInt(prevValue());
		if (value < toInt(minValue)) {
			updateMinus(1);
			return;
		} else if (value == toInt(minValue)) {
			updateMinus(1);
		} else {
			updateMinus(0);
		}

		if (value >= toInt(maxValue)) {
			updatePlus(1);
		} else {
			updatePlus(0);
		}
		this.numberText.setText(prevValue());
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
		refreshButtons(getValue());
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
		refreshButtons(getValue());
	}

	public String getMinValue() {
		return minValue;
	}

	public void setCheckMax(boolean checkMax) {
		this.checkMax = checkMax;
		refreshButtons(getValue());
	}

	public void setCheckMin(boolean checkMin) {
		this.checkMin = checkMin;
		refreshButtons(getValue());
	}

	/**
	 * Type 0 shows the pressed image and makes the view clickable, type 1 the normal image and
	 * unclickable; any other value changes nothing.
	 */
	public void updatePlus(int type) {

		if (type == 0) {
			plusView.setImageResource(R.drawable.jiahao_pressed);
			plusView.setClickable(true);
		} else if (type == 1) {
			plusView.setImageResource(R.drawable.jiahao_normal);
			plusView.setClickable(false);
		}
	}

	public void updateMinus(int type) {

		if (type == 0) {
			minusView.setImageResource(R.drawable.jianhao_pressed);
			minusView.setClickable(true);
		} else if (type == 1) {
			minusView.setImageResource(R.drawable.jianhao_normal);
			minusView.setClickable(false);
		}
	}

	/**
	 * 数字发生变化的监听
	 */
	public interface NumberChangeListener {
		/**
		 * 点击了加号
		 */
		abstract void onIncrease();

		/**
		 * 点击了减号
		 */
		abstract void onDecrease();
	}

	/**
	 * 数量变化后的回调
	 */
	public interface OnNumberSelectListener {
		void onChange(int number);
	}

	OnNumberSelectListener numberSelectListener;

	public void setOnNumberSelectListener(OnNumberSelectListener numberSelectListener) {
		this.numberSelectListener = numberSelectListener;
	}

	/** 数量确实变了才通知 */
	final void notifyNumberChanged(String before) {
		// Comparing text from before and after the click means a click refused at a bound does not
		// call onChange.
		if (numberSelectListener != null && !before.equals(getValue())) {
			numberSelectListener.onChange(toInt(getValue()));
		}
	}

	static class MinusClickListener implements OnClickListener {
		private final PlusAndMinusView view;

		MinusClickListener(PlusAndMinusView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// before has to be read ahead of decrease; onDecrease runs on every click, even when
			// the value was refused.
			String before = view.getValue();
			view.decrease();
			if (view.listener != null) {
				view.listener.onDecrease();
			}
			view.notifyNumberChanged(before);
		}
	}

	static class PlusClickListener implements OnClickListener {
		private final PlusAndMinusView view;

		PlusClickListener(PlusAndMinusView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			String before = view.getValue();
			view.increase();
			if (view.listener != null) {
				view.listener.onIncrease();
			}
			view.notifyNumberChanged(before);
		}
	}
}
