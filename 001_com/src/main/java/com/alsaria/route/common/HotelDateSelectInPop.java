/*
 * Full-screen popup holding a hotel-style calendar. The constructor inflates the layout, adds a
 * DateSelectView sized to the screen width and wraps everything in a PopupWindow. The calendar
 * reports a chosen date through dismissCallback, which closes the popup via dismissPopup and then
 * notifies dismissListener. A tap on the background closes it through dismissIfShowing without
 * that notification.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.util.LogUtil;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class HotelDateSelectInPop extends View{

    private PopupWindow popupWindow;
    private View contentView;
    private DateSelectView dateSelectView;

    private TextView titleView;

    private HashMap<String, String> params = new HashMap<>();

    private Context context;

    public HotelDateSelectInPop(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.route_date_select_layout,
                null);
        // Setting even a null listener makes the bottom area clickable, so taps there are consumed
        // and do not reach the background listener that dismisses the popup.
        contentView.findViewById(R.id.LL_bottom).setOnClickListener(null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissIfShowing();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleView = contentView.findViewById(R.id.hotel_calendar_title);

        LinearLayout date_area = contentView.findViewById(R.id.date_area);

        // 日历宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LogUtil.logInfo("HotelDateSelectFragment show getWidth:" + dm.widthPixels);
        // The calendar gets the full display width in pixels as its width.
        dateSelectView = new DateSelectView(context, dm.widthPixels, "from_hotel");
        dateSelectView.setCallback(dismissCallback);
        date_area.addView(dateSelectView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Gives the calendar a back-reference to this popup wrapper.
        dateSelectView.setHotelPopup(this);

        // 日历
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

    }

    /**
     * The listener is notified whenever popupWindow exists, even if the popup was not showing.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            if (dismissListener != null){
                dismissListener.onDateSelected();
            }
        }
    }

    DateSelectListener dismissListener;

    private DateSelectListener dismissCallback = new DateSelectListener() {
        @Override
        public void onDateSelected() {
            dismissPopup();
        }
    };

    /**
     * Returns true only when it closed a visible popup; dismissListener is not called on this
     * path.
     */
    public boolean dismissIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
