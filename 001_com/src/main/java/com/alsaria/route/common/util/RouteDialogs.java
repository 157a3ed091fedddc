/*
 * Builds, animates and shows a RouteDialog in one call. Each plain DialogAction callback is
 * wrapped so that its button runs the action, then dismisses the dialog, then reports the click to
 * the Sensors tracking helper.
 */
package com.alsaria.route.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.alsaria.android.foundation.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RouteDialogs {
    /**
     * A callback with no arguments, so callers need not handle DialogInterface or the button
     * constant.
     */
    public interface DialogAction {
        void execute();
    }

    /**
     * One-button form. It passes a null text and a null action, so the button shows the default
     * label "确定" and only closes the dialog.
     */
    public static RouteDialog showDialog(Context context,
                                  String title, String message) {
        return showDialog(context, title, message, null, null);
    }

    public static RouteDialog showDialog(Context context, String title, String message, String positiveText, final DialogAction listener) {
        RouteDialog.Builder builder = new RouteDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null positiveText falls back to the default label. This overload sets no negative
        // button, so the dialog has exactly one button and no divider.
        builder.setPositiveButton(positiveText == null ? "确定" : positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The action runs first, then dismiss. If execute throws, the dismiss and
                        // the tracking call are skipped and the dialog stays open.
                        if (listener != null) listener.execute();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        RouteDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        // The animation style is set after create() and before show() so that it applies when the
        // dialog first appears.
        if (dialogWindow!=null)
            dialogWindow.setWindowAnimations(R.style.centerInCenterOutStyle);
        dialog.show();
        // Returned already showing, so the caller can keep it and dismiss it early.
        return dialog;
    }

    /**
     * Two-button form. Null texts fall back to "取消" and "确定", so both buttons and the divider
     * between them always appear.
     */
    public static RouteDialog showDialog(Context context, String title, String message, String negativeText, final DialogAction negativeListener, String positiveText, final DialogAction positiveListener) {
        RouteDialog.Builder builder = new RouteDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText == null ? "确定" : positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null)
                            positiveListener.execute();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.setNegativeButton(negativeText == null ? "取消" : negativeText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (negativeListener != null)
                    negativeListener.execute();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        RouteDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
            dialogWindow.setWindowAnimations(R.style.centerInCenterOutStyle);
        dialog.show();
        return dialog;
    }
}
