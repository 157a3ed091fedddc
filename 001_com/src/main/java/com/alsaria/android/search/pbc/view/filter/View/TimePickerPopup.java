/*
 * A single-wheel picker in a full-screen PopupWindow that shows the keys of a list of KeyValuePair
 * options. OK stores the wheel position in selectedIndex and then calls the DateSelectListener.
 * selectedIndex survives between shows and sets the wheel's starting item; -1 means nothing is
 * chosen.
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.view.filter.KeyValuePair;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TimePickerPopup {

    private View anchorView;
    private PopupWindow popupWindow;
    private WheelView hourWheel;
    /**
     * -1 means no choice; otherwise an index into options.
     */
    private int selectedIndex = -1;
    /**
     * Only stored and returned by this class.
     */
    private int tempIndex = -1;
    private Context context;
    private View popupView;
    private List<KeyValuePair> options;
    private DateSelectListener selectListener;

    public TimePickerPopup(Context context, View anchor, List<KeyValuePair> options) {
        this.context = context;
        anchorView = anchor;
        this.options = options;
    }

    public void setOptions(List<KeyValuePair> options) {
        this.options = options;
    }

    public void dismissPopup() {
        // Requires showPopup to have run, since the popup is created there.
        popupWindow.dismiss();
    }

    @SuppressLint("InflateParams")
    public void showPopup() {
        LayoutInflater window = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = window.inflate(R.layout.pop_date_select_wheel, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

        // Must follow the inflate above, because the wheel and buttons are found inside popupView.
        setupWheel();
    }

    private List<String> buildLabels() {
        List<String> labels = new ArrayList<String>();
        // Null options give an empty label list.
        if (options != null) {
            for (KeyValuePair kv : options) {
                labels.add(kv.key);
            }
        }
        return labels;
    }

    private void setupWheel() {
        hourWheel = (WheelView) popupView.findViewById(R.id.hour);
        hourWheel.setVisibleItems(5);
        hourWheel.setAdapter(new ArrayWheelAdapter(buildLabels().toArray()));
        // Starts at the saved choice, or at the first item when there is none.
        hourWheel.setCurrentItem(-1 != selectedIndex ? selectedIndex : 0);

        popupView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the backdrop closes the popup without changing the choice.
                dismissPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Setting a listener, even null, makes top_layout clickable, so taps on it do not reach
        // the backdrop handler that dismisses.
        popupView.findViewById(R.id.top_layout).setOnClickListener(null);
        // Only the single wheel is used.
        popupView.findViewById(R.id.mins).setVisibility(View.GONE);
        popupView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int index = hourWheel.getCurrentItem();
                // Valid positions run from 0 to size-1; with 3 options that is 0 to 2. Anything
                // else shows a toast and leaves the popup open.
                if (index < 0 || index > options.size() - 1) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择时间", Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedIndex = index;
                if (selectListener != null) {
                    // selectedIndex is already updated, so the listener can read
                    // getSelectedOption.
                    selectListener.onDateSelected();
                }
                dismissPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public KeyValuePair getSelectedOption() {
        // Returns null while nothing is chosen.
        if (-1 != selectedIndex) { return options.get(selectedIndex); }
        return null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectListener(DateSelectListener listener) {
        selectListener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}
