/*
 * Shows a full-screen popup with a single wheel of option strings and reports the option confirmed
 * with OK through the abstract onOptionSelected, which subclasses implement. Each show inflates a
 * new view and popup and then wires its buttons, so dismiss works only after show has run. The
 * confirmed index is kept in selectedIndex and preselects the wheel on the next show;
 * setSelectedIndex can preset it.
 */
package com.alsaria.route.detail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.wheel.ArrayWheelAdapter;
import com.alsaria.android.ui.wheel.WheelView;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class PerformanceSessionPicker {

    private Context context;

    private View anchorView;

    private List<String> options;

    private String title;

    private PopupWindow popupWindow;

    private TextView titleView;

    private WheelView wheelView;

    private View pickerView;

    /**
     * -1 means nothing has been chosen yet; the wheel then starts at the first option.
     */
    private int selectedIndex = -1;

    public PerformanceSessionPicker(Context context, View anchorView, List<String> options) {
        this.context = context;
        this.anchorView = anchorView;
        this.options = options;
    }

    public abstract void onOptionSelected(String option);

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The title stays stored, so a later plain show reuses it.
     */
    public void showWithTitle(String title) {
        this.title = title;
        show();
    }

    /**
     * Dims the background only when the context is an Activity. The popup fills the screen, is
     * focusable (last constructor argument true), has a translucent dark background and is shown
     * at the bottom center of anchorView's window. Views are looked up and wired only after
     * showAtLocation.
     */
    public void show() {
        if (context instanceof Activity) {
            DisplayUtils.dimBackground((Activity) context);
        }
        pickerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.holiday_pop_select_wheel, null);
        popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setupViews();
    }

    private void setupViews() {
        titleView = (TextView) pickerView.findViewById(R.id.title_view);
        if (title != null) {
            titleView.setText(title);
        }
        wheelView = (WheelView) pickerView.findViewById(R.id.hour);
        // Five rows are visible; the adapter is built from an array copy of the options.
        wheelView.setVisibleItems(5);
        wheelView.setAdapter(new ArrayWheelAdapter(options.toArray()));
        // E.g. with 3 options a stored index of 2 is restored, while -1 or 5 falls back to 0.
        wheelView.setCurrentItem(selectedIndex >= 0 && selectedIndex < options.size() ? selectedIndex : 0);
        
        // A tap on the dimmed area around the content closes the picker.
        pickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) pickerView.findViewById(R.id.title_view)).setText(TextUtils.isEmpty(title) ? "请选择演出场次" : title);
        // Setting a listener, even null, makes these layouts clickable, so taps inside the title
        // and content consume the event instead of reaching the root's dismiss listener.
        pickerView.findViewById(R.id.title_layout).setOnClickListener(null);
        pickerView.findViewById(R.id.content_layout).setOnClickListener(null);
        // Only one wheel is used; the second wheel column is hidden.
        pickerView.findViewById(R.id.mins).setVisibility(View.GONE);
        pickerView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pickerView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rejects an index outside the options, e.g. when the list is empty; a toast is
                // shown and the picker stays open.
                int i = wheelView.getCurrentItem();
                if (i < 0 || i > options.size() - 1) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择场次", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Stored before the callback so the next show preselects this option.
                selectedIndex = i;
                onOptionSelected(options.get(i));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
