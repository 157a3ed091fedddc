/*
 * Shows a full-screen popup with two linked wheels: the first lists provinces, and the second
 * lists the cities of whichever province the first wheel currently shows, taken from the parallel
 * citiesByProvince array. show must run before dismiss or any button can work, because it creates
 * the window and inflates the view that setupViews wires up. Confirming stores the chosen texts
 * and indexes, then notifies the callback. Cancelling clears the texts and notifies the same
 * callback, so the listener tells the two apart by checking getSelectedCity for null.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.alsaria.route.R;
import com.alsaria.base.bean.ProvinceCityModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 省份、城市两级滚轮选择弹窗
 */
public class CityPickerPopup {
    private Context				context;
    private PopupWindow			popup;
    View anchor;

    /**
     * On confirm this holds the text of the item chosen on the first wheel, which is the province
     * list; cancel sets it back to null.
     */
    public String	selectedCity;

    /**
     * On confirm this holds the text of the item chosen on the second wheel, which is the city
     * list; cancel sets it back to null.
     */
    public String	selectedDistrict;
    /**
     * Both indexes stay -1 until a confirm passes both key checks, and cancel leaves them
     * unchanged.
     */
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;

    private View			contentView;

    private TextView cancelButton;

    private TextView okButton;

    private WheelView		hourWheel;
    private WheelView		minsWheel;
    ProvinceCityModel.CityItem[] provinces;
    /**
     * Row i holds the cities of provinces[i]. It needs a row for every province, because the first
     * wheel's listener indexes it by the new position.
     */
    ProvinceCityModel.CityItem[][] citiesByProvince;

    DateSelectListener callback;

    public CityPickerPopup(Context context, View anchor, ProvinceCityModel.CityItem[] provinces, ProvinceCityModel.CityItem[][] citiesByProvince) {
        this.context = context;
        this.anchor = anchor;

        this.provinces = provinces;
        this.citiesByProvince = citiesByProvince;
    }

    public void dismiss() {
        this.popup.dismiss();
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(getLayoutId(), null);

        // The window is focusable and fills the screen, so a tap anywhere outside the inner panels
        // lands on contentView's own click listener.
        this.popup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popup.setBackgroundDrawable(new ColorDrawable(-1342177280));
        this.popup.setOutsideTouchable(true);

        this.popup.showAtLocation(this.anchor, 81, 0, 0);

        // setupViews looks up children of contentView, so it only works after the inflate above.
        setupViews();
    }

    public int getLayoutId() {
        return R.layout.pop_city_select_wheel;
    }

    public void setupViews()
    {
        this.hourWheel = ((WheelView) this.contentView.findViewById(R.id.hour));
        this.hourWheel.setVisibleItems(5);
        this.hourWheel.setAdapter(new ArrayWheelAdapter(this.provinces));

        this.minsWheel = ((WheelView) this.contentView.findViewById(R.id.mins));
        this.minsWheel.setVisibleItems(5);
        // The second wheel starts with the first province's cities; an empty citiesByProvince
        // gives it a null adapter.
        this.minsWheel.setAdapter(new ArrayWheelAdapter(this.citiesByProvince.length > 0 ? this.citiesByProvince[0] : null));
        // 切换省份时刷新城市列表
        this.hourWheel.addChangingListener(new OnWheelChangedListener2() {
            @Override  public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Swapping in the new province's row and resetting to item 0 means the second
                // wheel never keeps a city position from the previous province.
                CityPickerPopup.this.minsWheel.setAdapter(new ArrayWheelAdapter(CityPickerPopup.this.citiesByProvince[newValue]));
                CityPickerPopup.this.minsWheel.setCurrentItem(0);
            }
        });
        this.hourWheel.setCurrentItem(0);

        this.cancelButton = ((TextView) this.contentView.findViewById(R.id.cancel));
        // A tap on the full-screen background closes the popup without changing the selection or
        // calling the callback.
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override  @SensorsDataInstrumented
            public void onClick(View view) {
                CityPickerPopup.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // In Android, passing null still marks these views clickable, so taps on the title and
        // wheel panels are consumed there instead of reaching the background's dismiss listener.
        this.contentView.findViewById(R.id.title_layout).setOnClickListener(null);
        this.contentView.findViewById(R.id.content_layout).setOnClickListener(null);

        this.okButton = ((TextView) this.contentView.findViewById(R.id.ok));
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override  @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancel clears both texts but keeps the previous indexes, then calls the callback
                // exactly as a confirm does.
                CityPickerPopup.this.selectedCity = null;
                CityPickerPopup.this.selectedDistrict = null;
                CityPickerPopup.this.dismiss();
                if (CityPickerPopup.this.callback != null) {
                    CityPickerPopup.this.callback.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                int provinceIndex = CityPickerPopup.this.hourWheel.getCurrentItem();

                // A province whose key is empty is rejected: a toast asks the user to choose, and
                // the popup stays open.
                if (StringUtils.isEmpty(CityPickerPopup.this.provinces[provinceIndex].getKey())) {
                    ToastUtils.showToast(CityPickerPopup.this.context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // This is written before the city check, so a rejected city still leaves the
                // province text set.
                CityPickerPopup.this.selectedCity = CityPickerPopup.this.hourWheel.getItemText(provinceIndex);

                int cityIndex = CityPickerPopup.this.minsWheel.getCurrentItem();
                // cityIndex comes from the second wheel, which the province listener keeps bound
                // to citiesByProvince[provinceIndex].
                if (StringUtils.isEmpty(CityPickerPopup.this.citiesByProvince[provinceIndex][cityIndex].getKey())) {
                    ToastUtils.showToast(CityPickerPopup.this.context, R.drawable.comm_face_fail, "请选择省份和城市", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The indexes are stored only after both keys have passed.
                selectedProvinceIndex = provinceIndex;
                selectedCityIndex = cityIndex;
                CityPickerPopup.this.selectedDistrict = CityPickerPopup.this.minsWheel.getItemText(cityIndex);
                CityPickerPopup.this.dismiss();
                if (CityPickerPopup.this.callback != null) {
                    CityPickerPopup.this.callback.onDateSelected();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public String getSelectedCity() {
        return this.selectedCity;
    }

    public String getSelectedDistrict() {
        return this.selectedDistrict;
    }

    public void setCallback(DateSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Returns -1 until a confirm has succeeded.
     */
    public int getSelectedProvinceIndex() {
        return selectedProvinceIndex;
    }

    public int getSelectedCityIndex() {
        return selectedCityIndex;
    }
}
