/*
 * Bottom sheet offering map apps: the layout root covers the window and closes it on tap, while
 * the sliding panel inside swallows taps. Two entries become visible only when their app package
 * is installed, and callers fetch the entries through the getters to attach actions.
 */
package com.alsaria.android.hybrid.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.hybrid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class SelectMapWindow extends BaseMapPopupWindow {

	private View rootView;

	private View slideView;

	private TextView baiduMapText;


	private TextView gaodeMapText;

	private TextView cancelText;

	public SelectMapWindow(Context context) {
		super(context);

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Dismisses first, then reports the click to the analytics helper.
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// Setting even a null listener makes the panel clickable, so taps on it stop there and
		// don't reach the root's dismiss handler.
		rootView.findViewById(R.id.ll_select_map).setOnClickListener(null);
	}

	@Override
	protected void initContentView() {
		rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.select_map_window, null);
		setContentView(rootView);
	}

	@Override
	protected View getSlideView() {
		// Runs from the base constructor, after initContentView has set rootView.
		slideView = rootView.findViewById(R.id.ll_select_map);
		return slideView;
	}

	@Override
	protected void initViews() {
		baiduMapText = (TextView) rootView.findViewById(R.id.txt_baidu_map);
		gaodeMapText = (TextView) rootView.findViewById(R.id.txt_gaode_map);
		cancelText = (TextView) rootView.findViewById(R.id.txt_hotel_map_cancel);
		if(AppUtils.isAppInstalled(context, "com.baidu.BaiduMap")){
			baiduMapText.setVisibility(View.VISIBLE);
		}
		if(AppUtils.isAppInstalled(context, "com.autonavi.minimap")){
			gaodeMapText.setVisibility(View.VISIBLE);
		}
	}

	public TextView getBaiduMapText() {
		return baiduMapText;
	}

	public TextView getGaodeMapText() {
		return gaodeMapText;
	}

	public TextView getCancelText() {
		return cancelText;
	}
}
