/*
 * Shows a full-screen popup with two linked wheels: provinces on the left and cities on the right.
 * The popup and its views are built on the first show() and reused after that. Changing the
 * province wheel puts that province's row of cities on the city wheel. OK checks that both chosen
 * items have non-empty keys, then stores the texts and indexes. Cancel clears only the texts, and
 * both buttons notify the listener. On first setup the stored location preselects a matching
 * province and city by value.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.OnWheelChangedListener2;
import com.alsaria.android.ui.wheel.WheelView;
import com.alsaria.ticket.R;
import com.alsaria.base.bean.ProvinceCityModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CityPicker {
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private PopupWindow popupWindow;
	View anchorView;
	private Context context;
	private View rootView;
	/**
	 * Parallel data: cities[i] holds the city list for provinces[i], so both arrays must have the
	 * same outer length.
	 */
	ProvinceCityModel.CityItem[] provinces;
	ProvinceCityModel.CityItem[][] cities;
	public String province;
	public String city;
	DateSelectListener listener;
	/**
	 * Both indexes stay at -1 until OK succeeds once, and cancel does not reset them.
	 */
	private int provinceIndex = -1;
	private int cityIndex = -1;

	public CityPicker(Context context, View anchorView,
			ProvinceCityModel.CityItem[] provinces,
			ProvinceCityModel.CityItem[][] cities) {
		this.context = context;
		this.anchorView = anchorView;
		this.provinces = provinces;
		this.cities = cities;
	}

	/**
	 * Expects show() to have run first, since the popup is created there.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	public void show() {
		// The popup is created only once, so setupViews and the location preselection also run
		// only once, and later shows keep the wheels where the user left them.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.pop_city_wheel, null);
			popupWindow = new SlidePopupWindow(rootView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popupWindow.setOutsideTouchable(true);
			setupViews();
		}
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void setupViews() {
		provinceWheel = (WheelView) rootView.findViewById(R.id.hour);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter(provinces));

		cityWheel = (WheelView) rootView.findViewById(R.id.mins);
		cityWheel.setVisibleItems(5);
		// The province wheel starts at item 0, so the city wheel starts with row 0; an empty
		// province array gives it a null adapter.
		cityWheel.setViewAdapter(new ArrayWheelAdapter(cities.length > 0 ? cities[0] : null));

		provinceWheel.addChangingListener(new OnWheelChangedListener2() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityWheel.setViewAdapter(new ArrayWheelAdapter(cities[newValue]));
				// Resets to the first city because the old index may not exist in the new row, for
				// example index 5 when the new province has 3 cities.
				cityWheel.setCurrentItem(0);
			}
		});

		TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
		// A tap on the dimmed area outside the content dismisses without calling the listener or
		// changing the selection.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// setOnClickListener makes these views clickable even with a null listener, so taps inside
		// the sheet are consumed instead of reaching the root's dismiss handler.
		rootView.findViewById(R.id.title_layout).setOnClickListener(null);
		rootView.findViewById(R.id.content_layout).setOnClickListener(null);
		TextView ok = (TextView) rootView.findViewById(R.id.ok);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				province = null;
				city = null;
				dismiss();
				if (listener != null)
					listener.onDateSelected();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				int i = provinceWheel.getCurrentItem();
				// An item with an empty key is rejected with a toast, and the popup stays open.
				if (StringUtils
						.isEmpty(provinces[i].getKey())) {
					ToastUtils.showToast(context, R.drawable.comm_face_fail,
							"请选择省份和城市", 0);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				int n = cityWheel.getCurrentItem();
				if (StringUtils
						.isEmpty(cities[i][n].getKey())) {
					ToastUtils.showToast(context, R.drawable.comm_face_fail,
							"请选择省份和城市", 0);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				// The indices, the province and the city are updated only after both checks pass.
				provinceIndex = i;
				cityIndex = n;
				// The stored strings are the wheels' display texts, not the item keys.
				province = provinceWheel.getItemText(i);
				city = cityWheel.getItemText(n);
				dismiss();
				if (listener != null)
					listener.onDateSelected();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// 按定位信息预选省份和城市
		LocationInfoModel loc = LocationStore.loadLocation(context);
		// With no stored province, both wheels stay at their first item.
		if (TextUtils.isEmpty(loc.province))
			return;
		for (int i = 0; i < provinces.length; i++) {
			// Matching uses each item's value; the first province that matches wins, and the outer
			// loop stops there.
			if (provinces[i].getValue().equals(loc.province)) {
				provinceWheel.setCurrentItem(i);
				for (int n = 0; n < cities[i].length; n++) {
					// An empty stored city ends the search at once, leaving the city wheel
					// untouched.
					if (TextUtils.isEmpty(loc.city))
						break;
					if (cities[i][n].getValue().equals(loc.city)) {
						cityWheel.setCurrentItem(n);
						break;
					}
				}
				break;
			}
		}
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public int getProvinceIndex() {
		return provinceIndex;
	}

	public int getCityIndex() {
		return cityIndex;
	}
}
