/*
 * Shows a full-screen popup with three linked wheels for province, city and district, fed by the
 * data that BaseAddressPopupWindow loads. The constructor inflates the layout, finds the wheels,
 * loads and fills them, and only then registers this as their change listener. Turning the
 * province wheel rebuilds the city wheel and, through it, the district wheel; turning the city
 * wheel rebuilds the districts. OK hands the selection to the VisaAreaClickListener as one
 * comma-joined string and closes the window, while Cancel only closes it.
 */
package com.tellevio.android.visa.visaView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.tellevio.android.R;
import com.tellevio.android.visa.VisaAreaClickListener;
import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.base.view.wheel.StringWheelAdapter;
import com.alsaria.base.view.wheel.WheelChangedListener;
import com.alsaria.util.LogUtil;

/**
 * 地区选择窗口
 *
 */
public class VisaAreaPopupWindow extends BaseAddressPopupWindow implements WheelChangedListener  {
	
	private View contentView;
	private Activity activity;
	private MyWheelView provinceWheel, cityWheel, districtWheel;
	//选好地址后的回调函数
	private VisaAreaClickListener areaClickListener;

	public VisaAreaPopupWindow(Activity activity, VisaAreaClickListener areaClickListener){
		this.activity = activity;
		this.areaClickListener = areaClickListener;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 引入窗口配置文件
		contentView = inflater.inflate(R.layout.visa_select_area_layout, null);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);//确定弹框宽度
		this.setHeight(LayoutParams.MATCH_PARENT);//确定弹框高度   
		
		//点击外部不关闭
        this.setOutsideTouchable(false);
        
        //防止虚拟软键盘被弹出菜单遮住
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
        // Order matters: initWheels needs the wheel fields found here, and listeners are added
        // last so the setup's adapter and current-item changes happen before this is listening.
        this.bindViews();
        
		this.initWheels();
		
		this.bindWheelListeners();
	}
	
	private void bindViews(){
		//省wheel
		provinceWheel = (MyWheelView)contentView.findViewById(R.id.id_province);
		//市wheel
		cityWheel = (MyWheelView)contentView.findViewById(R.id.id_city);
		//区wheel
		districtWheel = (MyWheelView)contentView.findViewById(R.id.id_district);
		//确认按钮
		contentView.findViewById(R.id.area_btn_ok).setOnClickListener(okListener);
		//取消按钮
		contentView.findViewById(R.id.area_btn_cancel).setOnClickListener(cancelListener);
	}
	
	public void chooseCity(){
		// Province "A", city "B" and district "不限" give "A,B,"; every occurrence of 不限 is removed
		// but the commas stay.
		String address = selectedProvince+","+selectedCity+","+selectedDistrict;
		if(address.contains("不限"))
			address = address.replaceAll("不限", "");
		LogUtil.log("VisaAreaPopupWindow chooseCity:"+address);
		areaClickListener.onAreaClick(address);
	}
	
	private void bindWheelListeners(){
		//省listener
        provinceWheel.addChangingListener(this);
        //市listener
        cityWheel.addChangingListener(this);
        //区listener
        districtWheel.addChangingListener(this);
	}
	
	private void initWheels(){
		// Must run before the province adapter is set, because provinceNames is null until loading
		// finishes.
		this.loadAreaData();
		//首次初始化
        //省wheel显示
        provinceWheel.setViewAdapter(new StringWheelAdapter(activity, provinceNames));
        //设置可见个数
        provinceWheel.setVisibleItems(7);
        //市可见个数
        cityWheel.setVisibleItems(7);
        //区可见个数
        districtWheel.setVisibleItems(7);
        //更新市详情
        updateCities();
        //更新区详情
        updateDistricts();
	}

	@Override
	public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
		LogUtil.log("AddressPopupWindow onChanged ："+wheel+",oldValue:"+oldValue+",newValue:"+newValue);
		// Wheels are compared by identity, so each wheel drives only its own branch.
		if (wheel == provinceWheel) { 
	        //更新市
			updateCities();
	    }
		else if (wheel == cityWheel) { 
			//更新区
			updateDistricts();
	    }
		else if (wheel == districtWheel) {
			//获取选中的区
			selectedDistrict = districtNamesByCity.get(selectedCity)[newValue];
			// newValue indexes the current city's district array on the line above; the zipcode is
			// then looked up by district name, so a duplicated name returns the zipcode stored
			// last.
			selectedZipcode = (String) zipcodesByDistrict.get(selectedDistrict);
		}
	}

	private void updateCities() {
        //获取当前选中的省
		int pCurrent = provinceWheel.getCurrentItem();	
		//设置当前选中的省为父省
		selectedProvince = provinceNames[pCurrent];	
		
		// A province name missing from the map gives null; the city wheel then keeps its previous
		// adapter and the city and district selection stay as they were.
		String[] cities = cityNamesByProvince.get(selectedProvince);
		//如果获取到市名，则初始化，否则直接跳过
		if(cities!=null && cities.length > 0){
			cityWheel.setViewAdapter(new StringWheelAdapter(activity, cities));
			// Resetting to 0 before updateDistricts makes it read the first city of the new
			// province, not the index left from the previous one.
			cityWheel.setCurrentItem(0);
			updateDistricts();
		}
    }
	
	private void updateDistricts() {
        //获取当前选中的市
		int pCurrent = cityWheel.getCurrentItem();
		// Reads cities by selectedProvince, which updateCities sets, so this must run after the
		// province is chosen.
		String[] cities = cityNamesByProvince.get(selectedProvince);
		if (cities == null || cities.length == 0) {
			return;
		}
		// pCurrent must be below cities.length; after a province change the reset in updateCities
		// keeps it at 0.
		selectedCity = cities[pCurrent];
		
        String districts[] = districtNamesByCity.get(selectedCity);
        //如果有区，则设置并默认选中第一个
        if (districts!= null && districts.length > 0) {
        	districtWheel.setViewAdapter(new StringWheelAdapter(activity, districts));
        	// When a city has no districts this block is skipped, and selectedDistrict and
        	// selectedZipcode keep the previous city's values.
        	districtWheel.setCurrentItem(0);
        	
        	selectedDistrict = districtNamesByCity.get(selectedCity)[0];
        	selectedZipcode = (String) zipcodesByDistrict.get(selectedDistrict);
        }
    }
	
	/**
	 * 关闭窗口
	 */
	public void dismissIfNotShown(boolean isShown) {
		// Dismisses only when the caller's flag is false; the popup's own showing state is not
		// consulted.
		if(!isShown) {
			this.dismiss();
		}
	}
	
	//取消按钮
	private View.OnClickListener cancelListener = new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	//确定按钮
	private View.OnClickListener okListener = new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reports the selection before closing, so the listener runs while the popup is still
			// up.
			chooseCity();	
			dismiss();
		}
	};
	
}
