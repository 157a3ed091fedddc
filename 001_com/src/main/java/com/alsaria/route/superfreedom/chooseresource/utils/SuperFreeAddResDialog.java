/*
 * Builds a dialog that offers adding a flight or a hotel, through a Builder that takes an
 * activity, whether flights are allowed and the search params. build inflates the layout into a
 * dialog with its own theme; a disabled flight option is greyed out, shows its tip and gets no
 * click handler. The flight option starts the flight part's intent with request code 1 and the
 * hotel option opens a web view with request code 3, so results return to the activity's
 * onActivityResult. Both options dismiss the dialog after launching, while the close icon and the
 * line only dismiss it.
 */
package com.alsaria.route.superfreedom.chooseresource.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.route.R;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeFlightPart;
import com.alsaria.route.superfreedom.chooseresource.helper.ResourceUrlBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SuperFreeAddResDialog extends Dialog {
    public SuperFreeAddResDialog(Context context) {
        super(context);
    }

    public SuperFreeAddResDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Flight search params plus a title, passed both to the flight intent and to the hotel URL
     * builder.
     */
    public static class AddResParams extends SuperFreeFlightPart.FlightSearchParams {
        public String title;
    }


    public static class Builder {
        private Activity activity;
        /**
         * False by default, so the flight option stays disabled unless setFlightEnabled(true) is
         * called.
         */
        private boolean flightEnabled;
        private AddResParams params;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 机票是否可选
         */
        public Builder setFlightEnabled(boolean enabled) {
            this.flightEnabled = enabled;
            return this;
        }

        /**
         * May stay null; then flight taps do nothing, and the hotel URL is built from null.
         */
        public Builder setParams(AddResParams params) {
            this.params = params;
            return this;
        }

        /**
         * Each call makes a new dialog and returns it without showing it.
         */
        public SuperFreeAddResDialog build() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SuperFreeAddResDialog dialog = new SuperFreeAddResDialog(activity, R.style.superFreeDialog);
            View layout = inflater.inflate(R.layout.holiday_super_free_add_res_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            View line = layout.findViewById(R.id.line);

            // 机票
            ImageView ivFlight = (ImageView) layout.findViewById(R.id.iv_flight);
            TextView tvFlight = (TextView) layout.findViewById(R.id.tv_flight);
            TextView tvFlightTip = (TextView) layout.findViewById(R.id.tv_flight_tip);
            // Text colour and the tip follow flightEnabled; the icon and click handler are set
            // further down by the same flag.
            if (flightEnabled) {
                // available
                tvFlight.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                tvFlightTip.setVisibility(View.GONE);
            } else {
                // disable
                tvFlight.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                tvFlightTip.setVisibility(View.VISIBLE);
            }

            // 酒店
            ImageView ivHotel = (ImageView) layout.findViewById(R.id.iv_hotel);

            ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_close);

            if (flightEnabled) {
                ivFlight.setImageResource(R.drawable.super_free_choose_flight_normal);
                // available
                ivFlight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Without params the tap neither launches nor dismisses, but it is still
                        // tracked.
                        if (params != null) {
                            Intent i = SuperFreeFlightPart.buildIntent(activity, params);
                            activity.startActivityForResult(i, 1);
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                ivFlight.setImageResource(R.drawable.super_free_choose_flight_disable);
            }

            ivHotel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("url", ResourceUrlBuilder.buildDialogUrl(params));
                    intent1.putExtra("isZoom", true);
                    // Opened through the schema router by path; request code 3 marks the hotel
                    // result.
                    SchemaRouter.openActivityForResult(activity, "hybrid/WebViewActivity", intent1, 3);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Tapping the line area also closes the dialog, the same as the close icon.
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return dialog;
        }
    }
}
