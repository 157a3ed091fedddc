/*
 * Click listener that opens a bottom popup for phoning customer service and dials when the popup's
 * tel button is pressed. Each click builds a new AlertPopupWindow anchored to anchorView and
 * stores it so telClickListener can close it.
 */
package com.alsaria.orderpay.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 电话客服
 */
public class ServiceCallListener implements View.OnClickListener {

    private Activity activity;
    private AlertPopupWindow popupDialog;
    private View anchorView;

    public ServiceCallListener(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // anchorView is used instead of the clicked view, and the service time text is left empty.
        showPopup(anchorView, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showPopup(View parent, String phoneTime) {
        popupDialog = new AlertPopupWindow(activity, telClickListener, phoneTime);
        // The button label is set here, separately from the number dialled in telClickListener, so
        // changing one does not change the other.
        popupDialog.getTelButton().setText("5550-0100");
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener telClickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Any click routed here closes the popup, but only btn_tel dials.
            popupDialog.dismiss();

            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(activity, "0215550-0100");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
