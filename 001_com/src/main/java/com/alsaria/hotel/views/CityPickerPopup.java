/*
 * Shows a full-screen two-wheel picker in a PopupWindow: the first wheel lists provinces and the
 * second lists the cities of the chosen province, both taken from the parallel arrays given to the
 * constructor. show() inflates the layout, opens the popup at the bottom of the anchor view, and
 * then wires the wheels and buttons through initViews(). Confirming checks both picks, stores
 * their text and indexes, closes the popup and calls the callback. Cancelling sets both texts to
 * null and then takes the same close-and-callback path, so the callback must read
 * getSelectedProvince() and getSelectedCity() to tell the two cases apart.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.OnWheelChangedListener2;
import com.alsaria.android.ui.wheel.WheelView;
import com.alsaria.hotel.R;
import com.alsaria.base.bean.ProvinceCityModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 城市弹窗选择器
 */
public class CityPickerPopup {

    /**
     * Item text of the confirmed province; null after a cancel and until the first confirm.
     */
    public String selectedProvince;
    public String selectedCity;

    View anchorView;
    private View contentView;
    private PopupWindow popup;
    private Context context;
    private TextView cancelText;
    private TextView okText;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    ProvinceCityModel.CityItem[] provinces;
    /**
     * Row i holds the cities of provinces[i], so there must be at least as many rows as provinces
     * has entries.
     */
    ProvinceCityModel.CityItem[][] cities;

    DateSelectListener callback;

    /**
     * Both stay -1 until OK passes both checks, then hold the confirmed wheel positions.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    public CityPickerPopup(Context context, View anchorView,
                           ProvinceCityModel.CityItem[] provinces,
                           ProvinceCityModel.CityItem[][] cities) {
        this.context = context;
        this.anchorView = anchorView;

        this.provinces = provinces;
        this.cities = cities;
    }

    /**
     * Uses the popup created by show(), so show() must have run first.
     */
    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Each call inflates a fresh view and PopupWindow, so wheel positions from an earlier showing
     * are not carried over.
     */
    public void show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_city_select_wheel,null);

        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Runs after contentView is inflated because initViews() looks up every widget in it.
        initViews();
    }

    public void initViews() {
        provinceWheel = (WheelView) contentView.findViewById(R.id.hour);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setAdapter(new ArrayWheelAdapter(provinces));

        cityWheel = (WheelView) contentView.findViewById(R.id.mins);
        cityWheel.setVisibleItems(5);
        // The city wheel starts on the first province's cities, which matches the province wheel's
        // start at item 0 even if no change event fires; an empty cities array gives the adapter a
        // null source.
        cityWheel.setAdapter(new ArrayWheelAdapter(cities.length > 0 ? cities[0] : null));

        // 省份切换时刷新城市列表
        provinceWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Replaces the whole city list for the newly selected province and rewinds to its
                // first city, so the city index never points past the new list.
                cityWheel.setAdapter(new ArrayWheelAdapter(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });

        provinceWheel.setCurrentItem(0);

        cancelText= (TextView) contentView.findViewById(R.id.cancel);
        // A tap on the dimmed area outside the panels closes the picker without changing the
        // selection or calling back.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Setting a null listener still makes these panels clickable, so taps inside them are
        // consumed and never reach the outside dismiss handler.
        contentView.findViewById(R.id.title_layout).setOnClickListener(null);
        contentView.findViewById(R.id.content_layout).setOnClickListener(null);
        okText=(TextView) contentView.findViewById(R.id.ok);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                selectedProvince = null;
                selectedCity = null;


                dismiss();

                if (callback != null) {
                    callback.onDateSelected();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                int provinceIndex = provinceWheel.getCurrentItem();
                // An entry with an empty key counts as not chosen: the toast is shown and the
                // popup stays open. For example, an empty-key placeholder at index 0 blocks
                // confirmation until another province is picked.
                if (StringUtils.isEmpty(provinces[provinceIndex].getKey())) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The province text is stored before the city check, so a failed city check leaves
                // the new province paired with the previous city.
                selectedProvince = provinceWheel.getItemText(provinceIndex);

                int cityIndex = cityWheel.getCurrentItem();
                if (StringUtils.isEmpty(cities[provinceIndex][cityIndex].getKey())) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择省份和城市", Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The outer fields change only here, after both checks pass; the locals above
                // shadow them.
                CityPickerPopup.this.provinceIndex = provinceIndex;
                CityPickerPopup.this.cityIndex = cityIndex;
                selectedCity = cityWheel.getItemText(cityIndex);

                dismiss();

                if (callback != null) {
                    callback.onDateSelected();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public String getSelectedProvince() {
        return selectedProvince;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setCallback(DateSelectListener onCityConfirmListener) {
        this.callback = onCityConfirmListener;
    }
}
