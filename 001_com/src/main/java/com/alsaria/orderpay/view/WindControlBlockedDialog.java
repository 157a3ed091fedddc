/*
 * Shows a non-cancellable blocking notice, three quarters of the screen wide, with one message and
 * one button. The button only dismisses the dialog and gives no callback. Literal backslash-n
 * pairs in the message become line breaks. An empty message leaves the layout's own text.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WindControlBlockedDialog extends BaseDialog {

    private String message;

    public WindControlBlockedDialog(Context context, String message) {
        super(context);
        this.message = message;
        setupDialog();
        // Back key and outside touches are both disabled, so the button is the only way to close.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        int width = DisplayUtils.getScreenWidth(context);
        setSize((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.windcontrol_blocked_dialog, null);
        // No callback is offered, so callers cannot react to the button beyond the dialog closing.
        contentView.findViewById(R.id.wind_blocked_btn).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        TextView messageView = (TextView) contentView.findViewById(R.id.wind_blocked_content);
        // A null or empty message keeps the layout's default content text.
        if (!TextUtils.isEmpty(message)) {
            // 把转义的 "\n" 换成真正的换行
            if (message.contains("\\n")) {
                // Example: a message holding "line1\nline2" with a literal backslash is displayed
                // as two lines.
                messageView.setText(message.replace("\\n", "\n"));
            } else {
                messageView.setText(message);
            }
        }
        return contentView;
    }
}
