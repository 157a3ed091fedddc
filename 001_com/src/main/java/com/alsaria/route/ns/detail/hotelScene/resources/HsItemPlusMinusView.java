/*
 * A counter whose buttons only ask for a change: a click checks the would-be value against the
 * range and calls the listener. The number changes only when the caller then calls
 * refreshIncreased, refreshDecreased or setValue. The displayed text holds the current value, and
 * getNextValue and getPrevValue derive candidates from it by step. The range comes from XML
 * attributes or setRange. Icons are gray at a limit (type 1) and orange otherwise (type 0).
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

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HsItemPlusMinusView extends LinearLayout {

	private ImageView minusButton;
	private ImageView plusButton;
	private TextView numberText;

	private CountClickListener listener;
	private int step = 1;
	/**
	 * Both flags start true and nothing shown changes them. When one is false, updateButtons grays
	 * that icon whatever the value is.
	 */
	private boolean checkMax = true;
	private boolean checkMin = true;
	/**
	 * The maximum defaults to 0, so unless an attribute or setRange raises it, plus clicks from 0
	 * are refused.
	 */
	private int maxValue = 0;
	private int minValue = 0;
	private int defaultValue = 0;// 数字框初始值

	public HsItemPlusMinusView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.NsMinusAndPlusView);
		if (typedArray != null) {
			step = typedArray.getInt(R.styleable.NsMinusAndPlusView_ns_step, 1);
			if (!TextUtils.isEmpty(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_maxValue))) {
				maxValue = Integer.valueOf(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_maxValue));
			}
			if (!TextUtils.isEmpty(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_minValue))) {
				minValue = Integer.valueOf(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_minValue));
			}
			if (!TextUtils.isEmpty(typedArray.getString(R.styleable.NsMinusAndPlusView_ns_defaultValue))) {
				defaultValue = Integer.valueOf(typedArray
						.getString(R.styleable.NsMinusAndPlusView_ns_defaultValue));
			}
			typedArray.recycle();
		}

		initViews(context);
	}
		

	public HsItemPlusMinusView(Context context) {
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
		// defaultValue only sets the starting icon colours; it is not written into the number
		// text.
		if (defaultValue <= minValue) {
			updateMinusIcon(1);
		}else{
			updateMinusIcon(0);
		}
		if (defaultValue >= maxValue) {
			updatePlusIcon(1);
		}else{
			updatePlusIcon(0);
		}
		minusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// With no listener a click only records the tracking event. Example: step 1, min
				// 0, text "0" gives prev -1 < 0, so the click is ignored; text "1" gives prev 0,
				// which is allowed.
				if (listener != null) {
					if (getPrevValue() < minValue) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}

					listener.onMinusClick();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		plusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (listener != null) {
					// Example: step 1, max 3, text "3" gives next 4 > 3, so the click is ignored;
					// text "2" gives next 3 and reaches onPlusClick.
					if (getNextValue() > maxValue) {
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}

					listener.onPlusClick();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * @Description: 自动更新加减图标
	 */
	private void updateButtons(int value) {
		if (checkMax) {
			if (value >= maxValue) {
				updatePlusIcon(1);
			} else {
				updatePlusIcon(0);
			}
		}else{
			updatePlusIcon(1);
		}
		if(checkMin){
			if (value <= minValue) {
				updateMinusIcon(1);
			} else {
				updateMinusIcon(0);
			}
		}else{
			updateMinusIcon(1);
		}
	}

	public void setListener(CountClickListener listener) {
		this.listener = listener;
	}

	public int getValue() {
		if (TextUtils.isEmpty(numberText.getText())) {
			return 0;
		}
		return Integer.valueOf(numberText.getText().toString());
	}

	public void setValue(int value) {

		// Both branches write the same text, so a value outside the range is shown as it is,
		// without clamping; only the icons reflect the limits.
		if (value < minValue || value > maxValue) {
			if (value == 0) {
				numberText.setText("0");
			}else{
				numberText.setText(String.format("%s", value));
			}
		} else {
			numberText.setText(String.format("%s", value));
		}
		updateButtons(value);
	}

	public void refreshIncreased() {
		// Example: step 1, max 3, text "2" gives next 3 == max, so plus turns gray and the text
		// becomes "3". With text "3" the next value 4 is over the limit: plus turns gray and the
		// method returns with the text unchanged.
		if (getNextValue() > maxValue) {
			updatePlusIcon(1);
			return;
		} else if (getNextValue() == maxValue) {
			updatePlusIcon(1);// 增加到上限
		} else {
			updatePlusIcon(0);
		}
		// The minus icon is judged against the new value, so leaving the minimum turns it orange.
		if (getNextValue() <= minValue)
			updateMinusIcon(1);
		else
			updateMinusIcon(0);
		numberText.setText(String.format("%s", getNextValue()));
	}

	public void refreshDecreased() {
		// Mirrors refreshIncreased: below the minimum only the minus icon is grayed and the text
		// is kept.
		if (getPrevValue() < minValue) {
			updateMinusIcon(1);
			return;
		} else if (getPrevValue() == minValue) {
			// 递减到达下限
			updateMinusIcon(1);
		} else {
			updateMinusIcon(0);
		}
		if (getPrevValue() >= maxValue) {
			updatePlusIcon(1);
		}else{			
			updatePlusIcon(0);
		}
		numberText.setText(String.format("%s", getPrevValue()));
	}

	/**
	 * Reapplies the icons for the current text, which is not clamped into the new range.
	 */
	public void setRange(int minValue, int maxValue) {
		this.maxValue = maxValue;
		this.minValue = minValue;
		updateButtons(getValue());
	}

	public int getNextValue() {
		// True only when the text reads 0 and minValue is positive, so the first increase jumps
		// straight to the minimum. Example: min 2, step 1, text "0" gives 2 instead of 1.
		if (getValue() == 0 && getValue()<minValue) {
			return minValue;
		}else{
			return getValue() + step;
		}
	}

	public int getPrevValue() {
		return getValue() - step;
	}
	
	/**
	 * @param type 0为可增操作 1为限制态
	 */
	public void updatePlusIcon(int type){
		if (type == 0) {
			plusButton.setImageResource(R.drawable.ns_circle_plus_orange);
		} else if(type == 1){
			plusButton.setImageResource(R.drawable.ns_circle_plus_gray);
		}
		
	}
	/**
	 * @param type 0为可减操作 1为限制态
	 */
	public void updateMinusIcon(int type) {
		if (type == 0) {
			minusButton.setImageResource(R.drawable.ns_circle_minus_orange);
		} else if(type == 1){
			minusButton.setImageResource(R.drawable.ns_circle_minus_gray);
		}
	}

	public interface CountClickListener {
		public void onPlusClick();

		public void onMinusClick();
	}

}
