/*
 * Centered popup that suggests buying insurance and reports which of two buttons closed it. The
 * caller passes the insurance type and price as arguments, registers a dismiss listener, and after
 * dismissal reads getSelectedAction to learn whether "go_pay" or "go_add" was tapped, or gets an
 * empty string if the dialog closed another way. Layout and window size are set across onCreate,
 * onViewCreated and onStart, and the window height is recalculated once the type text has been
 * laid out. Lifecycle overrides also forward visibility and click events to the Sensors analytics
 * helper.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayHotelInsuranceDialog extends DialogFragment {

    /**
     * Set from getActivity in onViewCreated before initViews runs, since initViews needs it to
     * resolve the highlight color.
     */
    protected Context activity;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Empty until a button is tapped; it is written before dismiss so the dismiss listener can
     * already read it.
     */
    private String selectedAction = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style; the window size and position are then set in code.
        setStyle(STYLE_NO_FRAME, R.style.NiceDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holiday_inssurance_pop_item, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        initViews(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed 280 x 240 dp centered window; when arguments exist, the posted resize in
            // initViews changes the height.
            params.height = DisplayUtils.dp2px(240);
            params.width = DisplayUtils.dp2px(280);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    private void initViews(View view) {
        TextView tip = view.findViewById(R.id.tip);
        SpannableString spannableString = new SpannableString("为使家人更安心，建议购买");
        // Colors characters 4 to 6 of the tip (the end index 7 is exclusive) with the highlight
        // color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ff8800)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spannableString);
        if (getArguments() != null) {

            TextView insuranceType = (TextView) view.findViewById(R.id.insurance_type);
            TextView insurancePrice = (TextView) view.findViewById(R.id.insurance_price);

            insuranceType.setText(getArguments().getString("type"));
            insurancePrice.setText(getArguments().getString("price"));

            // Posting defers the measurement until the text view has been laid out, since before
            // layout getLineCount does not reflect the wrapped text.
            insuranceType.post(new Runnable() {
                @Override
                public void run() {
                    // resize the dialog to fit the number of lines of the insurance type
                    Window window = getDialog().getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        // Height grows 18 dp per line of the type text on a 220 dp base, e.g. 2
                        // lines give 220 + 36 = 256 dp.
                        params.height = DisplayUtils.dp2px(220+insuranceType.getLineCount()*18);
                        params.width = DisplayUtils.dp2px(280);
                        params.gravity = Gravity.CENTER;
                        window.setAttributes(params);
                    }
                }
            });
        }
        view.findViewById(R.id.go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectedAction = "go_pay";
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.go_add).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectedAction = "go_add";
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the caller's listener, which can read
        // getSelectedAction at that point.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public String getSelectedAction() {
        return selectedAction;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, visible);
    }
}
