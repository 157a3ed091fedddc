/*
 * Inflates the shared toolbar layout into a bar of fixed height and turns its navigation icon into
 * a back button. The constructor casts the context to Activity, so the view must be created with
 * an Activity context. A tap on the icon hides the soft keyboard and then calls onBackPressed.
 */
package com.alsaria.hotel.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelMapToolBarView extends RelativeLayout {

	private Activity activity;

	private TextView dayText;
	private TextView rightText;
	private TextView toolBarTitle;
	private TextView hotelTitle;
	private View bottomLine;
	private ImageButton navigationButton;
	private ViewGroup customTitleView = null;

	public HotelMapToolBarView(Context context) {
		this(context, null);
	}

	public HotelMapToolBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		setId(R.id.toolBar);
		initViews(context);
		setupBackButton();
		noopInit();
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this, true);
		navigationButton = (ImageButton) findViewById(R.id.navigationIcon);
		toolBarTitle = (TextView) findViewById(R.id.toolBarTitle);
		rightText = (TextView) findViewById(R.id.toolBarRight);
		hotelTitle = (TextView) findViewById(R.id.hotelToolBarTitle);
		dayText = (TextView) findViewById(R.id.txt_hotel_day);
		customTitleView = (ViewGroup) findViewById(R.id.customTitleView);
		bottomLine = findViewById(R.id.bottom_line);
	}

	private void setupBackButton() {
		navigationButton.setImageResource(R.drawable.comm_back_ic);
		navigationButton.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View  v) {
				DisplayUtils.hideSoftInput(activity);
				activity.onBackPressed();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void noopInit() {
	}

	@Override
	public void setBackgroundColor(@ColorRes int colorID) {
		super.setBackgroundColor(getResources().getColor(colorID));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always exactly 48dp, whatever the parent allows; the width is measured
		// normally.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPxDefault(48), MeasureSpec.EXACTLY));
	}

}
