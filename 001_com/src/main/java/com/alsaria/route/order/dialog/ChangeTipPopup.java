/*
 * Shows a short tip in a fixed 90 x 75 dp popup just above a given view, and hides it on its own
 * two seconds later. The constructor builds the centred TextView content and the size once.
 * showNearView only places the popup and schedules the dismissal.
 */
package com.alsaria.route.order.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;

public class ChangeTipPopup extends PopupWindow {

    private TextView tipText;
    private String text = "";

    public ChangeTipPopup(Context context, String text) {
        this.text = text;
        tipText = new TextView(context);
        tipText.setText(text);
        TextViewUtils.setTextSize(tipText, 13.0F);
        tipText.setTextColor(context.getResources().getColor(R.color.color_666666));
        tipText.setGravity(Gravity.CENTER);

        setContentView(tipText);
        setWidth(DisplayUtils.dpToPx(90));
        setHeight(DisplayUtils.dpToPx(75));
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_bg_change_peice_tip));
    }

    public void showNearView(View view) {
        // A call while the popup is already showing is ignored, so it neither moves the popup nor
        // schedules a second dismissal.
        if(!isShowing()){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup's bottom edge meets the anchor's top edge, shifted left by a third of the
            // popup's width. For example, an anchor at (300, 800) with a 270 x 225 px popup places
            // it at (210, 575).
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] - getWidth() / 3, location[1] - getHeight());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
        }
    }


}
