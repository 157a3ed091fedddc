/*
 * Shows a two-wheel province and city chooser in a full-screen AnimatedPopupWindow at the bottom
 * of anchorView's window. cities runs parallel to provinces: cities[i] lists the cities of
 * provinces[i], and turning the province wheel swaps the city wheel to that row. The popup and its
 * views are built on the first showPicker, which also preselects the stored location. OK
 * validates, records and notifies listener; cancel clears the texts and notifies it too, so a
 * listener tells them apart by a null selectedProvince.
 */
package com.alsaria.mine.base.view;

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
import com.alsaria.mine.R;
import com.alsaria.base.bean.ProvinceCityModel;

public class CityPicker{
    ProvinceCityModel.CityItem[] provinces;
    ProvinceCityModel.CityItem[][] cities;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * Both stay -1 until OK confirms a choice; cancel leaves them unchanged.
     */
    private int provinceIndex = -1,cityIndex = -1;
    private TextView okView,cancelView;
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;//popupWindow的contentview视图
    /**
     * Set to the wheel texts on OK and to null on cancel.
     */
    public String selectedProvince,selectedCity;

    DateSelectListener listener;

    public void hidePicker() {
        popupWindow.dismiss();
    }

    public void showPicker() {
        // initViews runs only inside this branch, so the listeners and the location preselect are
        // set up once per picker.
        if(popupWindow == null){
            contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_city_wheel_new, null);
            // Fills the whole screen, so the tinted area around the wheels is part of contentView
            // and can catch taps.
            popupWindow = new AnimatedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置PopupWindow背景色
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            // 允许弹出框以外的区域可被点击触发事件
            popupWindow.setOutsideTouchable(true);
            initViews();
        }

        // 设置Popupwindow显示的位置
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    View anchorView;
    public CityPicker(Context context, View anchor,ProvinceCityModel.CityItem[] provinces,ProvinceCityModel.CityItem[][] cities){
        this.context = context;
        this.anchorView = anchor;
        this.provinces = provinces;
        this.cities = cities;
    }

    public void initViews(){
        provinceWheel =(WheelView)contentView.findViewById(R.id.hour);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter(provinces));


        cityWheel = (WheelView)contentView.findViewById(R.id.mins);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(new ArrayWheelAdapter(cities.length > 0 ? cities[0] : null));

        // 省份变化时刷新城市列表
        provinceWheel.addChangingListener(new OnWheelChangedListener2()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue indexes cities directly, so cities needs a row for each province; the
                // city wheel goes back to its first item.
                cityWheel.setViewAdapter(new ArrayWheelAdapter(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });

        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        // A tap anywhere on the backdrop closes the picker without notifying listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePicker();
            }
        });
        // Setting even a null listener makes these panels clickable, so taps inside them are
        // consumed and never reach the backdrop handler above.
        contentView.findViewById(R.id.title_layout).setOnClickListener(null);
        contentView.findViewById(R.id.content_layout) .setOnClickListener(null);


        okView = (TextView) contentView.findViewById(R.id.ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedProvince = null;
                selectedCity = null;
                hidePicker();
                if(listener != null) listener.onDateSelected();
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectIndex = provinceWheel.getCurrentItem();
                // A province with an empty key counts as no selection: a toast asks for both, and
                // the picker stays open.
                String sKey =provinces[selectIndex].getKey();
                if(StringUtils.isEmpty(sKey)){
                    ToastUtils.showToast(context,R.drawable.comm_face_fail,"请选择省份和城市",0);
                    return;
                }

                int selectIndex2 = cityWheel.getCurrentItem();
                // The city is read from the selected province's row, which must be the row the
                // city wheel is showing.
                String sKey2 = cities[selectIndex][selectIndex2].getKey();
                if(StringUtils.isEmpty(sKey2)){
                    ToastUtils.showToast(context,R.drawable.comm_face_fail,"请选择省份和城市",0);
                    return;
                }
                // Indices and texts are saved before hiding, so the listener sees the new values.
                provinceIndex = selectIndex;
                cityIndex = selectIndex2;
                selectedProvince = provinceWheel.getItemText(selectIndex);
                selectedCity = cityWheel.getItemText(selectIndex2);
                hidePicker();
                if(listener != null) listener.onDateSelected();
            }
        });

        // 默认选中当前定位的省份和城市
        LocationInfoModel locationModel = LocationStore.loadLocation(context);
        // Without a stored province the wheels keep their initial positions.
        if(TextUtils.isEmpty(locationModel.province)) return;
        // Matches on getValue and the first equal province wins; the city search then runs only in
        // that province's row, stopping at the first match or at once when the stored city is
        // empty.
        for(int i = 0;i < provinces.length;i++){
            if(provinces[i].getValue().equals(locationModel.province)){
                provinceWheel.setCurrentItem(i);
                for(int j = 0;j < cities[i].length;j++){
                    if(TextUtils.isEmpty(locationModel.city)) break;
                    if(cities[i][j].getValue().equals(locationModel.city)){
                        cityWheel.setCurrentItem(j);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * 选择的省份
     */
    public String getSelectedProvince() {
        return selectedProvince;
    }

    /**
     * 选择的城市
     */
    public String getSelectedCity() {
        return selectedCity;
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
