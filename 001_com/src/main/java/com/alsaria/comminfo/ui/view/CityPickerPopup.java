/*
 * A bottom-anchored two-wheel picker for a province and one of its cities, backed by parallel
 * arrays. show builds the popup and wires the wheels on its first call only, then reuses them.
 * Changing the province wheel swaps the city wheel's items. Confirming stores the chosen names and
 * indices and notifies the listener; cancelling clears the names and also notifies it. On first
 * build the wheels are preset from the stored device location when its province matches.
 */
package com.alsaria.comminfo.ui.view;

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
import com.alsaria.comminfo.R;
import com.alsaria.base.bean.ProvinceCityModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CityPickerPopup {

    private Context context;
    private TextView cancelView;
    private TextView okView;
    private WheelView hourWheel;
    private WheelView minsWheel;

    private View contentView;
    private PopupWindow popupWindow;

    /**
     * Parallel arrays: cities[i] holds the cities of provinces[i], and the province wheel's index
     * is used directly as the outer index into cities.
     */
    ProvinceCityModel.CityItem[]  provinces ;
    ProvinceCityModel.CityItem[][]  cities ;
    View anchorView ;
    /**
     * Display names of the confirmed choice, null until a confirm and again after a cancel.
     */
    public String province;
    public String city;
    /**
     * Wheel positions of the last confirmed choice; -1 until the first successful confirm.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    DateSelectListener listener;
    public CityPickerPopup(Context context, View view,ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][]  cities) {
        this.context = context;
        this.anchorView = view;
        this.provinces = provinces ;
        this.cities = cities ;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void show() {
        // Inflate and wire the views only once; later calls reshow the same popup with the wheels
        // where they were left.
        if(popupWindow == null) {
            contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_city_wheel_new, null);
            // The dimmed backdrop fills the screen.
            popupWindow = new AnimatedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            popupWindow.setOutsideTouchable(true);
            initViews();
        }
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initViews() {
        hourWheel = (WheelView) contentView.findViewById(R.id.hour);
        hourWheel.setVisibleItems(5);
        ArrayWheelAdapter province_adapter = new ArrayWheelAdapter(provinces);
        hourWheel.setAdapter(province_adapter);
        minsWheel = (WheelView) contentView.findViewById(R.id.mins);
        minsWheel.setVisibleItems(5);
        // Start the city wheel on the first province's cities; with no provinces the adapter gets
        // null.
        minsWheel.setAdapter(new ArrayWheelAdapter(cities.length > 0 ? cities[0] : null));
        hourWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelView wheel,
                                  int oldValue, int newValue) {
                // newValue is the province index, so the city wheel shows that province's cities
                // and resets to the first; e.g. moving to province 3 loads cities[3] and selects
                // item 0.
                ArrayWheelAdapter city_adapter = new ArrayWheelAdapter(cities[newValue]);
                minsWheel .setAdapter(city_adapter);
                minsWheel.setCurrentItem(0);
            }
        });
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        // Taps on the surrounding backdrop close the picker without changing the stored choice.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Setting a null listener still makes these panels clickable, so taps inside them are
        // consumed and do not reach the backdrop's dismiss handler.
        contentView.findViewById(R.id.title_layout).setOnClickListener(null);
        contentView.findViewById(R.id.content_layout).setOnClickListener(null);
        okView = (TextView) contentView.findViewById(R.id.ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Cancel clears the names but not the indices, then notifies the listener, which
                // therefore sees null names after a cancel.
                province = null;
                city = null;
                dismiss();
                if(listener != null) {
                    listener.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int index = hourWheel.getCurrentItem();
                // An entry with an empty key is refused with a toast and the popup stays open.
                if(StringUtils.isEmpty( provinces[index].getKey())){
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;}
                // Names come from the wheel's displayed item text, not from the item keys.
                province = hourWheel.getItemText(index);
                int cityIdx = minsWheel.getCurrentItem();
                if(StringUtils.isEmpty( cities[index][cityIdx].getKey())){
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;}
                provinceIndex = index;
                cityIndex =  cityIdx;
                city  = minsWheel.getItemText(cityIdx);
                dismiss();
                if(listener != null) {
                    listener.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Preselect from the stored location: find the province whose value equals the located
        // province, then, within that province's cities, the city whose value matches; each search
        // stops at its first hit.
        LocationInfoModel locationInfo = LocationStore.loadLocation(context);
        //自己定位的时候有城市才去选择
        if(TextUtils.isEmpty(locationInfo.province)){
            return ;
        }
        for( int i=0 ; i< provinces.length ; i++ ){
            if(provinces[i].getValue().equals(locationInfo.province)){
                hourWheel.setCurrentItem(i);
                if(!TextUtils.isEmpty(locationInfo.city)){
                    for (int j=0 ; j<cities[i].length ; j++){
                        if(cities[i][j].getValue().equals(locationInfo.city)){
                            minsWheel.setCurrentItem(j);
                            break;
                        }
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
