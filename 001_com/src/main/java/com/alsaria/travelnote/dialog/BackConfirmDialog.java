/*
 * An abstract confirm dialog for leaving a travel page. Subclasses supply onConfirm, and the
 * constructor flag picks between two layouts: a reminder-only layout with a single button, or a
 * two-button back/stay choice. The constructor stores the context, message and flag before calling
 * setupDialog, because createContentView reads all three when it builds the view.
 */
package com.alsaria.travelnote.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BackConfirmDialog extends BaseDialog {

    private String message;
    private boolean showRemindOnly;

    public BackConfirmDialog(Context context, String message, boolean showRemindView) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.context = context;
        this.message = message;
        // The parameter is named showRemindView, but it is kept here as showRemindOnly. true shows
        // only the reminder text, and its OK button confirms; false adds a back button that
        // confirms and turns OK into a button that only closes the dialog.
        this.showRemindOnly = showRemindView;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, getLayoutResId(), null);
        // A null or blank message leaves the upload-info text view at whatever visibility the
        // layout defines.
        if (!StringUtils.isBlank(message)) {
            TextView txtTravelUploadInfo = (TextView) view.findViewById(R.id.txt_travel_upload_info);
            txtTravelUploadInfo.setVisibility(View.VISIBLE);
            txtTravelUploadInfo.setText(message);
        }

        final TextView txtRemindInfo = (TextView) view.findViewById(R.id.txt_remind_info);
        View travelBakView = view.findViewById(R.id.travel_back_view);
        TextView tvTravelBack = (TextView) view.findViewById(R.id.tv_travel_back);
        TextView txtConfirmOk = (TextView) view.findViewById(R.id.txt_confirm_ok);
        // Only one branch makes its views visible, so the layout must hide both the reminder text
        // and the back views by default.
        if (showRemindOnly) {
            txtRemindInfo.setVisibility(View.VISIBLE);
        } else {
            travelBakView.setVisibility(View.VISIBLE);
            tvTravelBack.setVisibility(View.VISIBLE);
            tvTravelBack.setText("返回");
            txtConfirmOk.setText("留在此页");

            tvTravelBack.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The dialog is dismissed before onConfirm, so the subclass callback runs with
                    // the dialog already closing.
                    dismiss();
                    onConfirm();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        txtConfirmOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // In the two-button mode this button only closes the dialog, and the back button
                // is the one that confirms.
                if (showRemindOnly) {
                    onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * An override may return another layout, but that layout must hold every view id looked up in
     * createContentView, or findViewById returns null.
     */
    public int getLayoutResId() {
        return R.layout.travel_confirm_layout;
    }

    protected abstract void onConfirm();
}
