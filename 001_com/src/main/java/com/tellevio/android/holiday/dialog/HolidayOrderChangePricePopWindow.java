/*
 * Shows a small popup with price-change text in a centred grey 13sp label, sized 90×75 dp, not
 * focusable and not closed by outside touches. showNearView places it above an anchor view and
 * posts a ChangePriceDismisser after two seconds.
 */
package com.tellevio.android.holiday.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 显示变价提示内容的的popWindow.
 * 
 */
public class HolidayOrderChangePricePopWindow extends PopupWindow {
    
    private TextView label;
    private String text = "";
    
    
    @SuppressWarnings("deprecation")
    public HolidayOrderChangePricePopWindow(Context context, String text) {
        super();
        this.text = text;
        
        label = new TextView(context);
        label.setText(text);
        label.setTextSize(13);
        label.setTextColor(context.getResources().getColor(R.color.color_666666));
        label.setGravity(Gravity.CENTER);
        
        setContentView(label);
        setWidth(DisplayUtils.dpToPx(90));
        setHeight(DisplayUtils.dpToPx(75));
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_bg_change_peice_tip));
    }
    
    
    
    /** 在文本的上方显示，并在2秒钟后自动隐藏. */
    public void showNearView(View view) {
        // If the popup is already showing, the call does nothing and no new timer is posted.
        if(!isShowing()) {
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            // x moves left by a third of the width, and y sits one full height above the anchor.
            // For an anchor at (300, 800) with a 270×225 px popup, it is placed at (210, 575).
            showAtLocation(view, Gravity.NO_GRAVITY,
                    xy[0] - getWidth() / 3,
                    xy[1] - getHeight());

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            Handler handler = new Handler();
            handler.postDelayed(new ChangePriceDismisser(HolidayOrderChangePricePopWindow.this), 2 * 1000);
        }
    }

}
