package com.alsaria.base.util;

import android.app.Activity;
import android.view.Gravity;

import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;

/** The service hotline: a call sheet whose button dials it. */
public class UtilityTool {
    /** The hotline the order screens' call sheets dial. */
    public static final String SERVICE_PHONE = "0215550-0100";

    /** The call sheet over the screen; its button dials the hotline. */
    public static void callServer(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertPopupWindow[] sheet = new AlertPopupWindow[1];
        sheet[0] = new AlertPopupWindow(activity, v -> {
            sheet[0].dismiss();
            DisplayUtils.callPhone(activity, SERVICE_PHONE);
        }, "");
        sheet[0].getTelButton().setText("5550-0100");
        sheet[0].showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
