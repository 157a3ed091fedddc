/*
 * Builds a four-tab strip from a fixed layout, sets each tab's text in code and sends all taps to
 * one shared click handler. The handler maps the tapped button's id to a position from 1 to 4,
 * reports it to the optional OnTabSelectListener and then checks that button, so the group keeps a
 * single checked tab.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayDetailIndicator extends RadioGroup {


	private OnTabSelectListener listener;
	private RadioButton firstButton;
	private RadioButton secondButton;
	private RadioButton thirdButton;
	private RadioButton fourthButton;

	public HolidayDetailIndicator(Context context) {
		super(context);
		initViews();
	}

	public HolidayDetailIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Called from both constructors because the four button fields are only assigned here, and the
	 * click handler and setTabTitles dereference them.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.holiday_product_detail_indicator_layout, this);
		firstButton = (RadioButton) findViewById(R.id.first_btn);
		secondButton = (RadioButton) findViewById(R.id.second_btn);
		thirdButton = (RadioButton) findViewById(R.id.third_btn);
		fourthButton = (RadioButton) findViewById(R.id.fourth_btn);

		// Shows all four tabs in code, whatever visibility the inflated layout gives them.
		firstButton.setVisibility(VISIBLE);
		secondButton.setVisibility(VISIBLE);
		thirdButton.setVisibility(VISIBLE);
		fourthButton.setVisibility(VISIBLE);

		firstButton.setOnClickListener(tabClickListener);
		secondButton.setOnClickListener(tabClickListener);
		thirdButton.setOnClickListener(tabClickListener);
		fourthButton.setOnClickListener(tabClickListener);
		setTabTitles();
	}

	private void setTabTitles() {
		firstButton.setText("产品特色");
		secondButton.setText("费用说明");
		thirdButton.setText("预订须知");
		fourthButton.setText("更多推荐");
	}

	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			// Positions are 1-based, so the first tab reports 1 and the fourth reports 4. A view
			// with any other id reports nothing but is still passed to the tracking call below.
			if (view.getId() == R.id.first_btn) {
				notifySelected(1);
				firstButton.setChecked(true);
			}else if (view.getId() == R.id.second_btn) {
				notifySelected(2);
				secondButton.setChecked(true);
			}else if (view.getId() == R.id.third_btn) {
				notifySelected(3);
				thirdButton.setChecked(true);
			}else if (view.getId() == R.id.fourth_btn) {
				notifySelected(4);
				fourthButton.setChecked(true);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		};
	};


	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener set, a tap still checks its tab but reports nothing.
	 */
	private void notifySelected(int selected) {
		if (listener != null)
			listener.onTabSelected(selected);
	}

	public interface OnTabSelectListener {
		public void onTabSelected(int position);
	}
}
