/*
 * Shows a bottom-anchored popup holding a DatePicker and reports the picked date as zero-padded
 * year, month and day strings. The constructor builds the view tree and the PopupWindow once
 * through initView, so later calls to setDate, setOnDateSelectedListener and show all reuse the
 * same picker. Showing dims the host activity's window by lowering the alpha on its LayoutParams.
 * The dismiss listener raises it back to full, so closing through cancel, confirm or any other
 * dismiss restores the screen.
 */
package com.alsaria.travelnote.fuck.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/**
 * 这类是用来选择时间的
 */
public class DateSelectorPopup {
    private OnDateSelectedListener listener = null;
    private TextView titleView = null;
    private DatePicker datePicker = null;
    private PopupWindow popupWindow = null;
    private Activity activity = null;
    /**
     * The activity window's attribute object, read once in initView; show and the dismiss listener
     * change its alpha and write it back with setAttributes so the change takes effect.
     */
    private WindowManager.LayoutParams windowParams = null;

    public DateSelectorPopup (Activity mActivity) {
        this.activity = mActivity;
        initView();
    }

    /**
     * 调暗背景并在底部显示弹窗
     */
    public void show (View superView) {
        windowParams.alpha = 0.6f;
        activity.getWindow().setAttributes(windowParams);
        popupWindow.showAtLocation(superView, Gravity.BOTTOM, 0, 0);
    }

    private void initView () {
        windowParams = activity.getWindow().getAttributes();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.date_selector_layout, null);
        datePicker = (DatePicker)contentView.findViewById(R.id.datePicker);

        // Cancel only closes the popup without calling the listener; the dismiss listener then
        // restores the window alpha.
        contentView.findViewById(R.id.cancel)
                .setOnClickListener(new View.OnClickListener () {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick (View view) {
                        popupWindow.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        contentView.findViewById(R.id.determine)
                .setOnClickListener(new View.OnClickListener () {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick (View view) {
                        // With no listener set, confirm just closes the popup and the chosen date
                        // is dropped.
                        if (listener != null) {
                            String year = "" + datePicker.getYear();
                            // DatePicker months count from zero, hence the +1. For example March
                            // gives 2, becomes "3" and is padded to "03", and a day of 7 becomes
                            // "07". The year is never padded.
                            String month = "" + (datePicker.getMonth() + 1);
                            if (!TextUtils.isEmpty(month) && month.length() < 2) {
                                month = "0" + month;
                            }
                            String day = "" + datePicker.getDayOfMonth();
                            if (!TextUtils.isEmpty(day) && day.length() < 2) {
                                day = "0" + day;
                            }
                            listener.onDateSelected(year, month, day);
                        }
                        popupWindow.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        titleView = (TextView)contentView.findViewById(R.id.title);

        // Created unfocusable, but setFocusable(true) below turns focus on so the picker can take
        // input and the back key can close the popup.
        popupWindow =
                new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.dateSelectorStyle);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches outside the popup do not close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener () {
            @Override
            public void onDismiss () {
                // Undoes the dimming done in show; this runs on every dismissal, whichever button
                // caused it.
                windowParams.alpha = 1f;
                activity.getWindow().setAttributes(windowParams);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * An empty or null string leaves the picker on the date it already shows. Otherwise the string
     * goes through TravelUtils.parseDate, and the resulting year, zero-based month and day are
     * copied into the picker.
     */
    public void setDate (String dateStr) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            calendar.setTime(TravelUtils.parseDate((dateStr)));
            datePicker.updateDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDateSelectedListener (OnDateSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnDateSelectedListener {
        void onDateSelected (String year, String month, String day);
    }
}
