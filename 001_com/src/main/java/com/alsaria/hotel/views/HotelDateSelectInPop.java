/*
 * Shows a full-screen calendar popup that wraps a DateSelectView and is held by a View subclass.
 * In stay mode, entered through show, each clicked date goes to onDatePicked, which records a
 * check-in and then a check-out within maxNights. The calendar's selection callback closes the
 * popup only once a check-out exists, and dismissPopup then notifies onSelectListener and runs the
 * close callback. Without a close callback, every selection closes the popup at once. A tap
 * outside the bottom area hides it through hidePopupIfShowing, which fires no callback.
 */
package com.alsaria.hotel.views;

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

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class HotelDateSelectInPop extends View {
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Package-visible listener, told after dismissPopup closes the window.
     */
    DateSelectListener onSelectListener;
    private View contentView;
    private DateSelectView dateSelectView;
    private TextView tvTitle;
    private HashMap<String, String> dataMap = new HashMap<String, String>();

    public HotelDateSelectInPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.hotel_date_select_layout, null);


        // A null listener still marks the bottom area clickable, so taps there are consumed and do
        // not reach the outer handler that hides the popup.
        contentView.findViewById(R.id.LL_bottom).setOnClickListener(null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                hidePopupIfShowing();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTitle = (TextView) contentView.findViewById(
                R.id.hotel_calendar_title);

        LinearLayout lvMain = (LinearLayout) contentView.findViewById(R.id.date_area);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppLogger.logInfo("HotelDateSelectFragment show getWidth:" + dm.widthPixels);
        dateSelectView = new DateSelectView(context, dm.widthPixels,
                "from_hotel");

        // dismissCallback is declared further down, but as an instance initializer it is assigned
        // before the constructor body calls initView, so it is not null here.
        dateSelectView.setDateSelectListener(dismissCallback);
        dateSelectView.setDateClickCallback(new DateSelectView.DateClickCallback() {
            @Override
            public void onClick(String date) {
                onDatePicked(date);
            }
        });

        lvMain.addView(dateSelectView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dateSelectView.setDatePop(HotelDateSelectInPop.this);


        //设置窗口尺寸
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    private DateSelectListener dismissCallback = new DateSelectListener() {
        @Override
        public void onDateSelected() {
            // A stay is chosen in two picks: the calendar stays open until the check-out date.
            if (closeCallback == null || checkOutDate != null) {
                dismissPopup();
            }
        }
    };

    private View anchorView;
    private String checkInDate;
    private String checkOutDate;
    private int maxNights;
    /**
     * Non-null only in stay mode. show sets it and nothing here clears it, so later dismissals
     * still run it.
     */
    private Runnable closeCallback;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Shows the calendar over parent for a stay: the first date picked is the check-in, a later one
     * (at most maxNights after) the check-out, which closes the calendar and runs onClose.
     */
    public void show(View parent, Runnable onClose, int maxNights) {
        this.closeCallback = onClose;
        this.maxNights = maxNights;
        // Both dates are reset on each show, so a stay from an earlier opening never carries over.
        checkInDate = null;
        checkOutDate = null;
        tvTitle.setText("请选择入住日期");
        dateSelectView.setForceSelect(true);
        // A null parent falls back to the view given to setAnchorView.
        popupWindow.showAtLocation(parent != null ? parent : anchorView, Gravity.BOTTOM, 0, 0);
    }

    final void onDatePicked(String date) {
        if (closeCallback == null) {
            return;
        }
        // -1 means no check-in yet. With maxNights 30 and a check-in already chosen, a date whose
        // daysBetween is 2 becomes the check-out. A value of 0, a negative value or 31 starts
        // over: the date becomes the new check-in and any check-out is cleared.
        long nights = checkInDate == null ? -1 : DateUtils.daysBetween(checkInDate, date);
        if (nights <= 0 || nights > maxNights) {
            checkInDate = date;
            checkOutDate = null;
            tvTitle.setText("请选择离店日期");
        } else {
            checkOutDate = date;
        }
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * Returns the same value as getCheckOutDate.
     */
    public String getLeaveDate() {
        return checkOutDate;
    }

    /**
     * The window is closed before either listener runs, so both see it as no longer showing.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            if (onSelectListener != null) {
                onSelectListener.onDateSelected();
            }
            if (closeCallback != null) {
                closeCallback.run();
            }
        }
    }

    /**
     * 弹窗正在显示时就关闭
     *
     * @return 弹窗之前是否在显示
     */
    public boolean hidePopupIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
