/*
 * Builds a full-screen popup that holds a hotel date calendar and closes it in one of two ways.
 * The inflated layout root is the popup content, sized to the window, so a tap anywhere outside
 * the bottom area reaches the root's click listener and closes the popup without any callback. A
 * date picked in the calendar goes through dateSelectListener to dismissPopup, which closes the
 * popup and then notifies dismissListener. Everything is built once in the constructor, so
 * popupWindow is non-null from then on.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class HotelDateSelectInPop extends View {

    private DateSelectView dateSelectView;
    private TextView calendarTitle;
    private Context context;
    private HashMap<String, String> paramMap = new HashMap<>();
    private PopupWindow popupWindow;
    /**
     * Notified only by dismissPopup, so it fires after a date pick but not after a tap on the
     * blank area.
     */
    DateSelectListener dismissListener;
    private DateSelectListener dateSelectListener = new DateSelectListener() {
        @Override
        public void onDateSelected() {
            dismissPopup();
        }
    };

    public HotelDateSelectInPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView(){
        //初始化view
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ticket_date_select_layout,null);
        // Setting even a null listener marks the bottom area clickable, so taps there are consumed
        // and do not reach the root listener that closes the popup.
        view.findViewById(R.id.LL_bottom).setOnClickListener(null);
        //点击空白区域消除
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes without notifying dismissListener, unlike a date selection.
                closePopupIfShowing();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        calendarTitle= view.findViewById(R.id.hotel_calendar_title);
        LinearLayout layout = view.findViewById(R.id.date_area);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppLogger.logInfo("HotelDateSelectFragment show getWidth:" + dm.widthPixels);
        // The calendar is sized to the full screen width in pixels, taken from the display
        // metrics.
        dateSelectView = new DateSelectView(context, dm.widthPixels, "from_hotel");
        dateSelectView.setCalendarListener(dateSelectListener);
        layout.addView(dateSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the calendar a back-reference to this popup object.
        dateSelectView.setHotelPop(this);
        // The root covers the window and catches taps
        // outside the calendar.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置窗口背景位图，或者用一个适配器简化
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    //消除弹框
    public void dismissPopup() {
        // Because the popup always exists after construction, dismissListener is notified here
        // even if the popup was not showing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            if(dismissListener != null) {
                dismissListener.onDateSelected();
            }
        }
    }

    /**
     * Returns true only when a visible popup was actually closed; it never notifies
     * dismissListener.
     */
    public boolean closePopupIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

}
