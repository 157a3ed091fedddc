/*
 * Shows a full-screen popup with two linked wheels for choosing a province and then one of its
 * cities, and records the confirmed pick. show() inflates the layout, opens the window and then
 * calls initViews(), which binds the wheels and buttons, so show() must run before dismiss() or
 * any button use. Changing the province refills the city wheel from the matching row of cities. OK
 * checks both picks, stores their names and indexes, closes the popup and notifies the listener.
 * Cancel clears the names and notifies the same listener.
 */
package com.alsaria.comminfo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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

/**
 * @description 选择地址
 */
public class CityWheelPopup {
    private View contentView;

    private PopupWindow popupWindow;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    private TextView cancelButton;

    private TextView okButton;

    /**
     * Indexes of the last pair accepted with OK. Both stay -1 until the first successful OK, and
     * cancelling does not reset them.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    private Context context;
    View anchorView;
    ProvinceCityModel.CityItem[] provinces;
    /**
     * This array runs parallel to provinces: cities[i] lists the cities of provinces[i], and the
     * wheel listener and the OK handler index it by the province wheel's position.
     */
    ProvinceCityModel.CityItem[][] cities;

    public CityWheelPopup(Context context, View anchorView, ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][] cities) {
        this.context = context;
        this.anchorView = anchorView;
        this.provinces = provinces;
        this.cities = cities;
    }

    /**
     * Depends on show() having created popupWindow first.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The window is focusable and fills the parent, so the dimmed area around the sheet belongs to
     * contentView. initViews() runs after showing and needs the contentView inflated here.
     */
    public void show() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.pop_city_select_wheel, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        initViews();
    }

    public void initViews() {

        provinceWheel = (WheelView) contentView.findViewById(R.id.hour);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setAdapter(new ArrayWheelAdapter(provinces));

        cityWheel = (WheelView) contentView.findViewById(R.id.mins);
        cityWheel.setVisibleItems(5);
        // With no provinces the city wheel starts without data. Otherwise it shows the first
        // province's cities, matching the province wheel's starting item 0.
        cityWheel.setAdapter(new ArrayWheelAdapter(cities.length > 0 ? cities[0] : null));

        // refill the city wheel whenever the selected province changes
        provinceWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,  final int newValue) {
                // newValue indexes cities directly. For example, moving to province 3 loads
                // cities[3] and resets the city wheel to its first entry.
                cityWheel.setAdapter(new ArrayWheelAdapter(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });

        provinceWheel.setCurrentItem(0);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);

        // Tapping anywhere on the full-screen root, including the dimmed area, dismisses the
        // popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Setting a null listener still marks these panels clickable, so taps inside the visible
        // sheet are consumed and never reach the root's dismiss listener.
        contentView.findViewById(R.id.title_layout).setOnClickListener(null);
        contentView.findViewById(R.id.content_layout).setOnClickListener(null);
        okButton = (TextView) contentView.findViewById(R.id.ok);
        // Cancel clears both names before notifying, so the listener sees null selections and can
        // tell a cancel from a confirm. The stored indexes keep their earlier values.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectedProvince = null;
                selectedCity = null;
                dismiss();
                if (listener != null) {
                    listener.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This local shadows the field of the same name. The field is written only after
                // both checks pass.
                int provinceIndex = provinceWheel.getCurrentItem();

                // An entry with an empty key counts as no choice. A toast asks the user to choose
                // a province and city, and the popup stays open.
                if (StringUtils.isEmpty(provinces[provinceIndex].getKey())) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The province name is stored before the city is checked. If the city check then
                // fails, this name stays updated while selectedCity keeps its previous value.
                selectedProvince = provinceWheel.getItemText(provinceIndex);

                int cityIndex = cityWheel.getCurrentItem();

                // For example, province 2 with city 0 reads cities[2][0]. An empty key there
                // rejects the pick the same way as an empty province key.
                if (StringUtils.isEmpty(cities[provinceIndex][cityIndex].getKey())) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CityWheelPopup.this.provinceIndex = provinceIndex;
                CityWheelPopup.this.cityIndex = cityIndex;
                selectedCity = cityWheel.getItemText(cityIndex);
                dismiss();
                if (listener != null) {
                    listener.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public String selectedProvince;
    public String selectedCity;

    public String getSelectedProvince() {
        return selectedProvince;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    /**
     * Notified on both confirm and cancel. If it is null, closing the popup notifies no one.
     */
    DateSelectListener listener;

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
