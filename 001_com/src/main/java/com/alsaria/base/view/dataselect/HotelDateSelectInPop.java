/*
 * A full-screen popup that holds a calendar for choosing one date or several. The constructor
 * inflates the layout, builds a CalendarView as wide as the screen, and wraps the content in a
 * PopupWindow. Callers set the anchor view, and optionally the current date, before calling show
 * or showPopup. showPopup passes the selection mode and the current selection to the calendar,
 * refreshes it, and then displays the popup. dismiss closes it and notifies dismissListener, while
 * dismissIfShowing closes it without notifying anyone.
 */
package com.alsaria.base.view.dataselect;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.view.SelectionListener;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.LogUtil;

import java.util.HashMap;

public class HotelDateSelectInPop extends View {
    private String selectedDate;
    /**
     * Handed to the calendar only in multi-choice mode; single-choice mode uses selectedDate
     * instead.
     */
    private HashMap<String, String> selectedDates = new HashMap<String, String>();
    private PopupWindow popupWindow;
    private Context context;
    private TextView titleView;
    private View contentView;
    private CalendarView calendarView;
    private View anchorView;
    /**
     * Holds a reference back to this popup and is registered with the calendar in initView, so
     * calendar selections reach this object.
     */
    private SelectionListener calendarListener = new CalendarSelectionListener(this);
    /**
     * Invoked only from dismiss(), and not from dismissIfShowing().
     */
    SelectionListener dismissListener;


    public HotelDateSelectInPop(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    /**
     * Runs from the constructor; calling it again builds a fresh calendar and popup that replace
     * the previous ones.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent because the PopupWindow becomes its container.
        contentView = inflater.inflate(R.layout.hotel_date_select_layout, null);
        // 防止点击弹出，popwindow消失了
        contentView.findViewById(R.id.LL_bottom).setOnClickListener(null);

        // 点击空白消失
        contentView.setOnClickListener(new DismissClickListener(this));

        // hotel_calendar_title
        titleView = (TextView) contentView.findViewById(R.id.hotel_calendar_title);
        // date_area
        LinearLayout dateArea = (LinearLayout) contentView.findViewById(R.id.date_area);

        // The screen width in pixels is passed to the calendar so that it lays out its cells
        // across the full width; a 1080-pixel screen gives the calendar 1080.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LogUtil.debug("HotelDateSelectFragment show getWidth:" + dm.widthPixels);

        calendarView = new CalendarView(context, dm.widthPixels, "from_hotel");
        calendarView.setSelectionListener(calendarListener);
        dateArea.addView(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        calendarView.setDateSelectPop(this);
        // MATCH_PARENT in both directions makes the popup cover the window, so any tap outside
        // LL_bottom lands on contentView's dismiss listener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    public void show() {
        showPopup(true);
    }

    /**
     * selectedDate serves as both the title text and the preselected date in single-choice mode;
     * null or empty is stored back as "", so the title then reads the prompt with nothing
     * inserted.
     */
    public void showPopup(boolean isSingleChoice) {
        if (StringUtils.isEmpty(selectedDate)) {
            selectedDate = "";
        }
        titleView.setText("请选择" + selectedDate + "日期");
        // The mode is set before the selection is handed over, and refresh runs only after both
        // are in place.
        calendarView.setSingleChoice(isSingleChoice);
        if (isSingleChoice) {
            calendarView.setSelectedDate(selectedDate);
        } else {
            calendarView.setSelectedDates(selectedDates);
        }
        calendarView.refresh();

        // anchorView supplies the window the popup attaches to, so setAnchorView must be called
        // before showing; the popup sits at the bottom centre with zero offset.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Notifies the listener even when the popup was not showing, as long as it exists.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();

            if (dismissListener != null) {
                dismissListener.onComplete();
            }
        }
    }

    /**
     * Returns true only if a visible popup was actually closed; dismissListener is not called.
     */
    public boolean dismissIfShowing() {
        boolean flag = false;

        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            flag = true;
        }

        return flag;
    }

    public void setDismissListener(SelectionListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }


}
