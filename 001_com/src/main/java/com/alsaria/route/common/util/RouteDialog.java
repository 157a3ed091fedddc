/*
 * Shows a custom prompt dialog with an optional title, a message and up to two text buttons. The
 * Builder collects texts and click listeners. create() inflates route_dialog_normal_layout, hides
 * the title or a button when its value is missing, and wires each listener to call back with the
 * dialog and its button constant. It also fixes the window width at 280 dp. create() neither shows
 * nor dismisses the dialog: the caller shows it, and the listeners must close it.
 */
package com.alsaria.route.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 通用提示对话框
 */
public class RouteDialog extends Dialog {

    public RouteDialog(Context context) {
        super(context);
    }

    public RouteDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Used both to get the LayoutInflater and to construct the dialog.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveColor;
        private String negativeColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * A null text hides this button in create(), while an empty string still shows it with no
         * text. A null listener leaves the button visible but without a click handler.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            positiveText = positiveButtonText;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            negativeText = negativeButtonText;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and a new layout from the builder's current values.
         */
        public RouteDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RouteDialog dialog = new RouteDialog(context, R.style.alsariaDialog);
            View layout = inflater.inflate(com.alsaria.route.R.layout.route_dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (StringUtils.isNotEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
            } else {
                // A null or empty title hides the title view, and the message is then centred
                // instead of left aligned.
                layout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
            }
            if (positiveText != null && negativeText != null) {
                // The divider line is shown only when both button texts are set.
                layout.findViewById(com.alsaria.route.R.id.vertical_line).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(com.alsaria.route.R.id.vertical_line).setVisibility(View.GONE);
            }
            // set dialog yes button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tvPositive)).setText(positiveText);
                if (!TextUtils.isEmpty(positiveColor))
                    ((TextView) layout.findViewById(R.id.tvPositive)).setTextColor(Color.parseColor(positiveColor));
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.tvPositive)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Only reports the click; closing the dialog is left to the listener.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            // Runs after the listener, so if the listener throws, this tracking
                            // call is skipped.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.tvPositive).setVisibility(View.GONE);
            }
            // set dialog no button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.tvNegative)).setText(negativeText);
                if (!TextUtils.isEmpty(negativeColor))
                    ((TextView) layout.findViewById(R.id.tvNegative)).setTextColor(Color.parseColor(negativeColor));
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.tvNegative)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.tvNegative).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tvMessage)).setText(message);
                ((TextView) layout.findViewById(R.id.tvMessage)).setGravity(StringUtils.isEmpty(title) ? Gravity.CENTER : Gravity.LEFT);
            }
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            // If getWindow returns null, the default width from the theme is kept.
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // dpToPx converts 280 dp into pixels for the current screen. The height in the
                // window attributes is left unchanged.
                layoutParams.width = DisplayUtils.dpToPx(280);
                dialogWindow.setAttributes(layoutParams);
            }
            return dialog;
        }
    }
}
