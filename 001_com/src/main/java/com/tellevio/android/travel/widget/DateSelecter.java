/*
 * Shows a date picker in a bottom popup over an activity and dims the activity window while it is
 * open. The constructor inflates the layout and sets up one popup, which setDate and show then
 * reuse. setDate preloads the picker from a date string. The listener passed to
 * setOnGetDateListener is stored on this object, and the same object is handed to the cancel,
 * confirm and dismiss listener objects.
 */
package com.tellevio.android.travel.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.util.AppInfo;

import java.util.Calendar;

public class DateSelecter
{
    /** 获取时间接口 */
    OnGetDateListener dateListener = null;
    
    private TextView titleView = null;
    
    DatePicker datePicker = null;
    
    PopupWindow popupWindow = null;
    
    Activity activity = null;
    
    WindowManager.LayoutParams windowParams = null;
    
    public interface OnGetDateListener
    {
        public void onDateSelected(String year, String month, String day);
    }
    
    
    public DateSelecter(Activity activity)
    {
        this.activity = activity;
        
        initViews();
    }
    
    public void show(View parent)
    {
        // Writes back the same attributes object read in initViews, so the whole activity window
        // is drawn at 60% opacity from here on.
        windowParams.alpha = 0.6f;//设置透明度 
        
        activity.getWindow().setAttributes(windowParams);
        
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    
    
    private void initViews()
    {
        windowParams = activity.getWindow().getAttributes();    
        
        View view = LayoutInflater.from(activity).inflate(R.layout.date_selector_layout, null);
        datePicker = (DatePicker)view.findViewById(R.id.datePicker);
        
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.determine).setOnClickListener(new DetermineClickListener(this));
        titleView = (TextView)view.findViewById(R.id.title);
        
        // The popup is full width and as tall as the layout needs; the false passed here is
        // overridden by setFocusable(true) below, so the popup takes focus.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.dateSelectorStyle);
        popupWindow.setBackgroundDrawable( new BitmapDrawable() );
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        
        popupWindow.setOnDismissListener(new DismissListener(this));
    }
    
    public void setDate(String date)
    {
        Calendar calendar = Calendar.getInstance();
        
        if(!TextUtils.isEmpty(date))
        {
            // A null or empty string leaves the picker on its current date. Calendar months are
            // zero-based, which is also what DatePicker.updateDate expects.
            calendar.setTime(AppInfo.parseDate(date));
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
    
    /**
     * 设置时间点击事件监听
     * */
    public void setOnGetDateListener(OnGetDateListener dateListener)
    {
        this.dateListener = dateListener;
    }

}
