/*
 * A counter with minus and plus buttons around a number that is kept within a minimum and maximum.
 * Step, maximum and minimum come from the NsMinusAndPlusView XML attributes, and then initViews
 * inflates the layout and wires the clicks. Each click reads the number again from the text and
 * moves it by step, clamped to the range. It then tells the listener the new value and calls
 * setValue, which redraws the text, the icon colours and the visibility. At zero the minus button
 * and the number are made INVISIBLE, so they keep their layout space.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HsItemPlusMinusHideZeroView extends LinearLayout {

	private ImageView minusButton;
	private ImageView plusButton;
	private TextView numberText;
	private int value;
	private CountChangeListener listener;
	private int step = 1;
	private int maxValue = Integer.MAX_VALUE;
	private int minValue = 0;

	public HsItemPlusMinusHideZeroView(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		// Maximum and minimum are read as strings and parsed only when present, so a missing
		// attribute keeps the field defaults: no upper limit and a minimum of 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.NsMinusAndPlusView);
		if (typedArray != null) {
			step = typedArray.getInt(R.styleable.NsMinusAndPlusView_ns_step, 1);
			if (!TextUtils.isEmpty(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_maxValue))) {
				maxValue = Integer.valueOf(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_maxValue));
			}
			if (!TextUtils.isEmpty(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_minValue))) {
				minValue = Integer.valueOf(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_minValue));
			}
			typedArray.recycle();
		}

		initViews(context);
	}

	public HsItemPlusMinusHideZeroView(Context context) {
		this(context, null);
	}

	/**
	 * 初始化所有View
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.ns_circle_minus_plus_view, this);
		minusButton = (ImageView) this.findViewById(R.id.ns_circle_minus);
		plusButton = (ImageView) this.findViewById(R.id.ns_circle_plus);
		numberText = (TextView) this.findViewById(R.id.hs_text_num);

		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The guard checks the cached field, but the arithmetic starts from the displayed
				// text, with empty text counting as 0. Example: step 2, min 0, text "3" gives
				// max(1, 0) = 1, and text "1" gives max(-1, 0) = 0.
				if (value <= minValue) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				value = (numberText.getText() == null || StringUtils.isEmpty(numberText.getText().toString())) 
						? 0 : Integer.parseInt(numberText.getText().toString());
				value = Math.max(value - step, minValue);

				// The listener gets the new value before setValue updates the display and the
				// icons.
				if (listener != null)
					listener.onMinus(value);
				setValue(value);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (value >= maxValue) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				value = (numberText.getText() == null || StringUtils.isEmpty(numberText.getText().toString())) 
						? 0 : Integer.parseInt(numberText.getText().toString());
				// Example: step 1, max 5, text "4" gives min(5, 5) = 5. After setValue the plus
				// icon turns gray and later plus clicks return at the guard.
				value = Math.min(value + step, maxValue);
				if (listener != null)
					listener.onPlus(value);
				setValue(value);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		updateView();
	}

	/**
	 * 设置当前值
	 */
	public void setValue(int value) {
		this.value = value;
		numberText.setText(String.format("%s", value));
		updateView();
	}

	/**
	 * 更新UI
	 */
	private void updateView() {
		updateMinusIcon();
		updatePlusIcon();
		// Hiding depends on the value being exactly zero, not on minValue. A minimum of 1
		// therefore never hides the minus button, and with a negative minimum the controls show
		// again below zero.
		if (value == 0) {
		    minusButton.setVisibility(INVISIBLE);
			numberText.setVisibility(INVISIBLE);
		}else{
			minusButton.setVisibility(VISIBLE);
			numberText.setVisibility(VISIBLE);
		}
	}

	public void setListener(CountChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the displayed text rather than the value field, and returns 0 when the text is empty.
	 */
	public int getValue() {
		if (TextUtils.isEmpty(numberText.getText())) {
			return 0;
		}
		return Integer.valueOf(numberText.getText().toString());
	}

	/**
	 * Only the icon colours are refreshed; the current value is not clamped to the new limit.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		updateView();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		updateView();
	}

	public void updatePlusIcon(){
		if (value < maxValue) {
			plusButton.setImageResource(R.drawable.ns_circle_plus_orange);
		}else{
			plusButton.setImageResource(R.drawable.ns_circle_plus_gray);
		}
	}

	public void updateMinusIcon() {
		// Orange means a decrease is still possible and gray means the value is at or below the
		// minimum; updatePlusIcon mirrors this against maxValue.
		if (value > minValue) {
			minusButton.setImageResource(R.drawable.ns_circle_minus_orange);
		}else {
			minusButton.setImageResource(R.drawable.ns_circle_minus_gray);
		}
	}


	public interface CountChangeListener {
		public void onPlus(int value);
		public void onMinus(int value);
	}

}
