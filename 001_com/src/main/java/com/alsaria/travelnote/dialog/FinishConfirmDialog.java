/*
 * A quit-confirmation dialog that closes its host activity. Cancel only dismisses. OK dismisses,
 * runs the optional listener with the clicked view and then finishes the activity, so the listener
 * runs before the page closes. The message, when not blank, is shown as the title.
 */
package com.alsaria.travelnote.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishConfirmDialog extends BaseDialog {

    private TextView cancelView, okView;
    private String message;
    private View.OnClickListener confirmListener;

    /**
     * context must be an Activity, because the OK handler casts it to finish the page; any other
     * Context throws ClassCastException on OK.
     */
    public FinishConfirmDialog(Context context, String message, View.OnClickListener listener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.context = context;
        this.message = message;
        confirmListener = listener;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, getLayoutResId(), null);
        // A null or blank message leaves the title at the layout's default visibility.
        if (!StringUtils.isBlank(message)) {
            TextView txtTravelTitle = (TextView) view.findViewById(R.id.txt_travel_title);
            txtTravelTitle.setVisibility(View.VISIBLE);
            txtTravelTitle.setText(message);
        }
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okView = (TextView) view.findViewById(R.id.tv_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // finish runs whether or not a listener was given, so confirming always leaves the
                // page.
                Activity activity = (Activity) context;
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public int getLayoutResId() {
        return R.layout.travel_quit_dialog_layout;
    }
}
