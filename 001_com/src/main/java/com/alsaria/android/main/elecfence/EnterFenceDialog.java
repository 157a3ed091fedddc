/*
 * A two-button message dialog built on BaseDialog. createContentView inflates the layout, shows a
 * title only when one is given, makes the message scroll, and by default makes both buttons close
 * the dialog. The view fields are assigned in createContentView, and the setters work on those
 * views afterwards. setMessageTextSize and setPoiName do nothing while messageView is null.
 * ElectronicFenceManager uses this dialog as a point-of-interest prompt, replacing the cancel
 * button's action.
 */
package com.alsaria.android.main.elecfence;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EnterFenceDialog extends BaseDialog {

    private String title;
    private String message;
    private TextView cancelView;
    private TextView okView;
    private View.OnClickListener okListener;
    private Intent intent;
    private TextView messageView;

    public EnterFenceDialog(Context context, String title, String message, View.OnClickListener okListener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        // title, message and okListener are stored before setupDialog, so anything that call
        // triggers can read them.
        this.title = title;
        this.message = message;
        this.okListener = okListener;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.main_common_dialog_layout, null);
        // A blank or null title leaves the title view in its layout state.
        if (!StringUtils.isBlank(title)) {
            TextView titleView = (TextView) contentView.findViewById(R.id.msg_title_view);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        messageView = (TextView) contentView.findViewById(R.id.msg_view);
        // A scrolling movement method lets a long message scroll inside its view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(message);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // When no okListener was passed but intent is set, the ok action falls back to starting
        // that intent.
        if (okListener == null && intent != null) {
            okListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
        }
        okView = (TextView) contentView.findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The ok button closes the dialog first and then runs okListener if there is one;
                // without a listener it only closes the dialog.
                dismiss();
                if (okListener != null) {
                    okListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return contentView;
    }

    public void setMessageTextSize(int size) {
        if (messageView != null) {
            TextViewUtils.setTextSize(messageView, size);
        }
    }

    public void setPoiName(String poiName) {
        if (messageView != null) {
            // The message becomes three lines with the name in the middle; for example, "West
            // Lake" sits between the entered prefix line and the range suffix line.
            messageView.setText(String.format("您已进入\n%s\n范围内", poiName));
        }
    }

    public void setCancelText(String text) {
        // A blank label hides the button instead of leaving it with empty text.
        if (!StringUtils.isBlank(text)) {
            cancelView.setText(text);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setOkText(String text) {
        if (!StringUtils.isBlank(text)) {
            okView.setText(text);
        } else {
            okView.setVisibility(View.GONE);
        }
    }

    public void setCancelListener(View.OnClickListener okListener) {
        // This replaces the default close-on-tap handler, so the listener passed in must close the
        // dialog itself, as ElectronicFenceManager's listener does.
        cancelView.setOnClickListener(okListener);
    }
}
