/*
 * Full-screen popup with three linked wheels for province, city and district, filled from the
 * tables loaded by the base class. Turning a wheel refreshes the wheels below it and the selected
 * fields. The OK button joins the three choices with commas, removes "不限", passes the result to
 * the listener and dismisses. The constructor's order matters: inflate first, then find the views,
 * then load data and fill the wheels, and only then attach listeners.
 */
package com.tellevio.android.widget.mywheel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.tellevio.android.R;
import com.tellevio.android.VisaAreaClickListener;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.android.ui.wheel.OnWheelChangedListener;
import com.alsaria.util.LogUtil;

/**
 * 选择签证地区弹出框.
 * 
 */
public class VisaAreaPopupWindow extends BaseAddressPopupWindow implements
		OnWheelChangedListener {

	/**
	 * 构造方法.
	 * 
	 * @param ctx
	 *            .
	 */
	public VisaAreaPopupWindow(Activity ctx, VisaAreaClickListener clickListener) {
		// Inflating here gives bindViews a content view to search; initWheels needs the wheels
		// bindViews finds.
		super();
		this.activity = ctx;
		this.clickListener = clickListener;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = layoutInflater.inflate(R.layout.visa_select_area_layout, null);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		bindViews();
		initWheels();
		// Listeners are added last, so the initial setCurrentItem calls made while filling the
		// wheels happen before onChanged is registered.
		bindWheelListeners();
	}

	private String selectedAddress;

	/**
	 * 所有的查看界面控件.
	 */
	private MyWheelView provinceWheel;
	private MyWheelView cityWheel;
	private MyWheelView districtWheel;
	/**
	 * Holds the newValue of the last change on any of the three wheels.
	 */
	int selectedIndex;

	/**
	 * 上下文.
	 */
	private Activity activity;

	/**
	 * 当前展示数据的界面.
	 */
	private View contentView;

	/**
     * 点击按钮监听.
     */
    private VisaAreaClickListener clickListener;
	
	/**
	 * 绑定控件.
	 */
	private void bindViews() {
		provinceWheel = (MyWheelView) contentView.findViewById(R.id.id_province);
		cityWheel = (MyWheelView) contentView.findViewById(R.id.id_city);
		districtWheel = (MyWheelView) contentView.findViewById(R.id.id_district);

		contentView.findViewById(R.id.area_btn_ok).setOnClickListener(confirmListener);
		contentView.findViewById(R.id.area_btn_cancel).setOnClickListener(cancelListener);
	}

	/**
	 * 取消按钮监听事件.
	 */
	private OnClickListener cancelListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			VisaAreaPopupWindow.this.dismiss();
		}
	};

	/**
	 * 确认地址的确认事件.
	 */
	public void confirmSelection() {
		// Example: "X,Y,不限" becomes "X,Y," since only the marker text is removed and the commas
		// stay.
		selectedAddress = selectedProvince + "," + selectedCity + "," + selectedDistrict;
		if (selectedAddress.contains("不限")) {
			// replaceAll treats its argument as a regex, and this text has no special characters,
			// so it matches literally.
			selectedAddress = selectedAddress.replaceAll("不限", "");
		}
		LogUtil.log("VisaAreaPopupWindow chooseCity:" + selectedAddress);
		clickListener.onAreaClick(selectedAddress);
	}

	/**
	 * 确定按钮监听事件.
	 */
	private OnClickListener confirmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmSelection();
			VisaAreaPopupWindow.this.dismiss();
		}
	};

	/**
	 * 绑定选择事件.
	 */
	private void bindWheelListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}

	/**
	 * 初始化城市滚轮.
	 */
	private void initWheels() {
		loadAreaData();

		provinceWheel.setViewAdapter(new ArrayWheelAdapter(activity, provinceNames));

		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);

		updateCities();
		updateDistricts();
	}

	@Override
	public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
		LogUtil.log("AddressPopupWindow onChanged ：" + wheel + ",oldValue:" + oldValue
				+ ",newValue:" + newValue);
		// A province change cascades through updateCities into updateDistricts, so all three
		// selected fields stay consistent.
		selectedIndex = newValue;

		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		} else if (wheel == districtWheel) {
			// newValue indexes the district array of the currently selected city, the same array
			// shown on the district wheel.
			selectedDistrict = districtNamesByCity.get(selectedCity)[newValue];
			selectedZipcode = zipcodeByDistrict.get(selectedDistrict);
		}
	}

	/**
	 * 更新城市选择.
	 */
	private void updateCities() {
		// The wheel index lines up with provinceNames because the province wheel adapter was built
		// from that array.
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinceNames[pCurrent];
		String[] cities = cityNamesByProvince.get(selectedProvince);
		if (cities != null && cities.length > 0) {
			cityWheel.setViewAdapter(new ArrayWheelAdapter(activity, cities));
			// Resetting to 0 before updateDistricts makes it read the first city of the new
			// province, not an index left over from the previous one.
			cityWheel.setCurrentItem(0);
			updateDistricts();
		}
	}

	/**
	 * 更新地区滚轮.
	 */
	private void updateDistricts() {
		int pCurrent = cityWheel.getCurrentItem();
		// Looks up the city array again so the city wheel's index resolves against the current
		// province.
		String[] cities = cityNamesByProvince.get(selectedProvince);
		if (cities == null || cities.length == 0) {
			return;
		}
		selectedCity = cities[pCurrent];
		String[] areas = districtNamesByCity.get(selectedCity);
		if (areas != null && areas.length > 0) {
			districtWheel.setViewAdapter(new ArrayWheelAdapter(activity, areas));
			// The district wheel is reset to its first entry, so the selection is set to match
			// index 0.
			districtWheel.setCurrentItem(0);
			selectedDistrict = districtNamesByCity.get(selectedCity)[0];
			selectedZipcode = zipcodeByDistrict.get(selectedDistrict);
		}
	}

	/**
	 * 
	 * 处理弹出框显示与否 .
	 * @param boolVisible
	 *            .
	 */
	public void handleVisibility(boolean boolVisible) {
		// Passing true does nothing; showing the popup is left to the caller.
		if (!boolVisible) {
			dismiss();
		}
	}

}
