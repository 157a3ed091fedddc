/*
 * Shows a confirm/cancel dialog whose content view is inflated during construction, with an
 * optional title and a scrollable message. Every constructor stores its fields before calling
 * setupDialog, because createContentView reads title, message, showMessage, okListener and intent.
 * The confirm action is either the caller's click listener or, when none is given, starting the
 * supplied Intent. The two constructors without title and message turn showMessage off, so the
 * title and message text are left untouched. The setters and getters work on views that already
 * exist once construction returns.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 通用的dialog，只支持显示信息
 *
 *
 */

public class CommonDialog extends BaseDialog {

    private String title;
    private String message;
    private TextView messageView;
    private TextView okButton;
    private TextView cancelButton;
    private View.OnClickListener okListener;
    private Intent intent;
    /**
     * Starts true through the field initializer, which runs before any constructor body, so only
     * the two short constructors turn it off.
     */
    private boolean showMessage = true;

    public CommonDialog(final Context context, Intent intent) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.intent = intent;
        this.showMessage = false;
        setupDialog();
    }

    public CommonDialog(final Context context, View.OnClickListener okListener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.okListener = okListener;
        this.showMessage = false;
        setupDialog();
    }

    public CommonDialog(Context context, String title, String message, Intent intent) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.title = title;
        this.message = message;
        this.intent = intent;
        setupDialog();
    }

    public CommonDialog(Context context, String title, String message, final View.OnClickListener okListener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.title = title;
        this.message = message;
        this.okListener = okListener;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this.context, getLayoutId(), null);
        // The title is shown only when it is non-empty and showMessage is on; otherwise the title
        // view keeps the visibility its layout gives it.
        if (!StringUtils.isEmpty(title) && showMessage) {
            TextView titleLabel = (TextView) contentView.findViewById(R.id.msg_title_view);
            titleLabel.setVisibility(View.VISIBLE);
            titleLabel.setText(title);
        }
        messageView = (TextView) contentView.findViewById(R.id.msg_view);
        // A scrolling movement method lets a long message scroll inside the TextView.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (showMessage) {
            messageView.setText(message);
        }

        cancelButton = (TextView) contentView.findViewById(R.id.cancel);

        // The default cancel action only dismisses. setCancelListener replaces this listener, and
        // after that a tap on cancel no longer dismisses unless the new listener does so itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An explicit okListener takes precedence. The Intent is wrapped into a listener only when
        // no listener was given, and it is started from the dialog's context.
        if (okListener == null && intent != null) {
            okListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CommonDialog.this.context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
        }

        okButton = (TextView) contentView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismiss happens before the listener runs. With neither a listener nor an Intent,
                // the button only dismisses.
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    /**
     * Called from createContentView during construction, so an override in a subclass runs before
     * that subclass's own field initializers.
     */
    public int getLayoutId() {
        return R.layout.foundation_common_dialog_layout;
    }

    /**
     * 设置取消按钮的文本信息
     *
     * @param buttonText 按钮文本
     */
    public void setCancelText(String buttonText) {
        // Null or empty text hides the button with GONE instead of clearing its label. A later
        // call with non-empty text sets the label but does not make the button visible again.
        if (!StringUtils.isEmpty(buttonText)) {
            cancelButton.setText(buttonText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置确认按钮的文本信息
     *
     * @param buttonText 按钮文本
     */
    public void setOkText(String buttonText) {
        // Follows the same rule as setCancelText: empty text hides the confirm button, and a later
        // non-empty text leaves it hidden.
        if (!StringUtils.isEmpty(buttonText)) {
            okButton.setText(buttonText);
        } else {
            okButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文本框的字体尺寸
     *
     * @param size 字体尺寸
     */
    public void setMessageTextSize(float size) {
        messageView.setTextSize(size);
    }

    /**
     * 设置取消按钮点击响应的事件
     *
     * @param listener 按钮点击事件的监听者
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.cancelButton.setOnClickListener(listener);
    }

    /**
     * 设置确认按钮的字体颜色
     *
     * @param color 字体颜色
     */
    public void setOkTextColor(int color) {
        this.okButton.setTextColor(color);
    }

    /**
     * 设置取消按钮的字体颜色
     *
     * @param color 字体颜色
     */
    public void setCancelTextColor(int color) {
        this.cancelButton.setTextColor(color);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getOkButton() {
        return okButton;
    }
}
