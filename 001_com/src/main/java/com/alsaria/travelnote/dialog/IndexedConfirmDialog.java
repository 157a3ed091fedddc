/*
 * An abstract confirm dialog tied to one list index. Cancel only dismisses. OK dismisses and
 * passes the stored position to onConfirm, so one subclass instance knows which item was confirmed
 * without keeping its own state. It uses the same quit layout and view ids as FinishConfirmDialog.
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

public abstract class IndexedConfirmDialog extends BaseDialog {

    private TextView cancelView, okView;
    private String message;
    /**
     * Set once in the constructor and handed back unchanged. For example, building with 2 leads to
     * onConfirm(2).
     */
    private int position;

    public IndexedConfirmDialog(Context context, String message, int position) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.context = context;
        this.message = message;
        this.position = position;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, getLayoutResId(), null);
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
                // Dismiss comes first, so the subclass acts on the item after the dialog starts
                // closing.
                onConfirm(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public int getLayoutResId() {
        return R.layout.travel_quit_dialog_layout;
    }

    protected abstract void onConfirm(int position);
}
