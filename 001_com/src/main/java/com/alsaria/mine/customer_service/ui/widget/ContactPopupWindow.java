/*
 * Builds a slide-animated popup from the mine_tel_pop layout with two rows that each place a phone
 * call. Tapping a row dismisses the popup first and then dials through DisplayUtils.callPhone with
 * the stored context. A tap anywhere else on the content view only dismisses it. The popup is
 * created once in the constructor, and each call to show() displays that same instance.
 */
package com.alsaria.mine.customer_service.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 联系电话弹窗
 */
public class ContactPopupWindow {

    private SlideAnimPopupWindow popupWindow;
    private Context context;

    public ContactPopupWindow(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.mine_tel_pop, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // popupWindow is assigned at the end of the constructor, which is before any click
                // can arrive, so these listeners find it set.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.rl_domestic_tel).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DisplayUtils.callPhone(ContactPopupWindow.this.context, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.rl_abroad_tel).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DisplayUtils.callPhone(ContactPopupWindow.this.context, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow = new SlideAnimPopupWindow(ContactPopupWindow.this.context, R.anim.dt_dialog_enter_anim,
                R.anim.dt_dialog_exit_anim, contentView);
    }

    public void show(View parent) {
        // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the parent's window.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
