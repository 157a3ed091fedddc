/*
 * Popup offering map apps to open, plus a cancel item; the caller attaches the actions through the
 * getters. Tapping the backdrop dismisses it, while taps on the inner panel are absorbed.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class HotelSelectMapWindow extends BasePopupWindow {

	private View contentView;
	private View innerView;
	private TextView baiduMapText, gaodeMapText, cancelText;

	public HotelSelectMapWindow(Context context) {
		super(context);
		// contentView is only assigned in inflateContent, which must have run by this point.
		contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // A null listener still makes the panel clickable, so taps inside it never reach the
        // dismiss listener.
        contentView.findViewById(R.id.ll_select_map).setOnClickListener(null);
	}

	@Override
	protected void inflateContent() {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mLayoutInflater.inflate(R.layout.hotel_select_map_window,
				null);
		setContentView(contentView);
	}

	@Override
	protected View getAnimatedView() {
		innerView = contentView.findViewById(R.id.ll_select_map);
		return innerView;
	}

	@Override
	protected void bindViews() {
		baiduMapText = (TextView) contentView.findViewById(R.id.txt_baidu_map);
		gaodeMapText = (TextView) contentView.findViewById(R.id.txt_gaode_map);
		cancelText = (TextView) contentView
				.findViewById(R.id.txt_hotel_map_cancel);
		// Each map option is made visible only when its app package is installed; otherwise it
		// keeps the visibility set in the layout.
		if (AppUtils.isAppInstalled(context, "com.baidu.BaiduMap"))
			baiduMapText.setVisibility(View.VISIBLE);
		if (AppUtils.isAppInstalled(context, "com.autonavi.minimap"))
			gaodeMapText.setVisibility(View.VISIBLE);
	}

	public TextView getBaiduMapText() {
		return baiduMapText;
	}

	public TextView getGaodeMapText() {
		return gaodeMapText;
	}

	/**
	 * No listener is set on cancel here, so it does nothing until the caller adds one.
	 */
	public TextView getCancelText() {
		return cancelText;
	}

}
