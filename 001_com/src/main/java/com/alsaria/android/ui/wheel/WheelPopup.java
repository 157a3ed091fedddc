/*
 * Shows a popup anchored to the bottom of the screen with two wheels, lets the user pick a value
 * from each, and reports the choice through a DateSelectListener. showPopup inflates the layout
 * and displays it, and only then wires up the wheels and buttons. The getters and dismissPopup
 * therefore depend on showPopup having run first. Both buttons dismiss the popup and notify the
 * listener. The caller then reads getSelectedHour and getSelectedMinute, which are null after
 * cancel.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.R;

public class WheelPopup {
    private View popupView;
    private PopupWindow popupWindow;
    private Context context;
    private View anchorView;
    private DateSelectListener selectionListener;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    private String[] hours;
    private String[] minutes;
    /**
     * The minute wheel shows these items instead of minutes whenever the hour wheel is on any
     * index other than 0.
     */
    private String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12"};

    private String selectedHour;
    private String selectedMinute;

    public WheelPopup(Context context, View anchorView, String[] hours, String[] minutes) {
        this.context = context;
        this.anchorView = anchorView;
        this.hours=hours;
        this.minutes=minutes;
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public void showPopup() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.pop_city_select_wheel, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The wheels are wired after showAtLocation, but popupView is already inflated by then, so
        // findViewById finds them.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setupWheels();
    }

    private void setupWheels() {
        hourWheel = (WheelView) popupView.findViewById(R.id.hour);//时
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(new ArrayWheelAdapter(hours));//时加数据
        minuteWheel = (WheelView) popupView.findViewById(R.id.mins);//分
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(new ArrayWheelAdapter(minutes));//分加数据
        hourWheel.setItemHeight(40);
        minuteWheel.setItemHeight(40);
        hourWheel.addChangingListener(new OnWheelChangedListener2() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only a move onto or off index 0 swaps the adapter. Moving from 3 to 0 restores
                // minutes, 0 to 2 switches to months, and 2 to 5 changes nothing. Each swap resets
                // the minute wheel to its first item so its index fits the new list.
                if (oldValue != 0 && newValue == 0) {
                    minuteWheel.setViewAdapter(new ArrayWheelAdapter(minutes));
                    minuteWheel.setCurrentItem(0);
                } else if (oldValue == 0 && newValue != 0) {
                    minuteWheel.setViewAdapter(new ArrayWheelAdapter(months));
                    minuteWheel.setCurrentItem(0);
                }

            }

        });

        popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears any earlier choice yet still calls onDateSelected, so a listener
                // must check the getters for null.
                selectedHour = null;
                selectedMinute = null;
                dismissPopup();
                if (selectionListener != null) {
                    selectionListener.onDateSelected();
                }
            }
        });
        popupView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hourIndex = hourWheel.getCurrentItem();
                int minuteIndex = minuteWheel.getCurrentItem();
                // The texts are read from the wheels at click time, so selectedMinute comes from
                // whichever list the minute wheel holds at that moment, minutes or months.
                selectedHour = hourWheel.getItemText(hourIndex);
                selectedMinute = minuteWheel.getItemText(minuteIndex);
                dismissPopup();
                if (selectionListener != null) {
                    selectionListener.onDateSelected();
                }
            }
        });
    }

    public String getSelectedHour() {
        return selectedHour;
    }

    public String getSelectedMinute() {
        return selectedMinute;
    }

    public void setSelectionListener(DateSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
