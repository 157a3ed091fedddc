/*
 * Wraps a Dialog that shows a title, a message and a confirm button, plus an optional cancel
 * button separated by a vertical line. The private constructor inflates the layout and wires both
 * buttons to dismiss the dialog if it is showing and then call the matching callback, while a
 * dismiss listener forwards every dismissal. All setters are private, so the nested Builder is the
 * only way to configure it: it stores values, then build() applies them to a new instance. By
 * default the dialog cannot be cancelled by back presses or outside taps.
 */
package com.alsaria.mine.customer_service.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 对话框
 */

public class IOSStyleDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private View   verticalLine;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Read at click or dismiss time, so each may be null, in which case it is skipped.
     */
    private ConfirmCallback confirmListener;
    private CancelCallback cancelListener;
    private DismissCallback dismissListener;

    /**
     * Cancelable and outside-touch are switched off here and then set again by Builder.build from
     * its cancelable flag.
     */
    private IOSStyleDialog(@NonNull Context context) {
        dialog = new Dialog(context, R.style.DT_DIALOG_THEME);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ios_style, null, false);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);
        verticalLine = contentView.findViewById(R.id.line_vertical);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses only while still showing, then calls the callback either way.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Fires on any dismissal, including those from the two buttons and, when cancelable, from
        // back presses or outside taps.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });


        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    private void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void setCancelText(String  text) {
        // An empty text hides both the cancel button and its divider, leaving a single confirm
        // button.
        if (TextUtils.isEmpty(text)) {
            verticalLine.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else {
            verticalLine.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(text);
        }
    }

    private void setConfirmText(String text) {
        // An empty text keeps whatever text the layout gives the confirm button.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        confirmView.setText(text);
    }

    private void setConfirmTextColor(@ColorRes int colorId) {
        // -1 marks an unset color and keeps the layout's color; any other value must be a color
        // resource id.
        if(colorId == -1){
            return;
        }

        confirmView.setTextColor(ContextCompat.getColor(dialog.getContext(), colorId));
    }

    private void setCancelTextColor(@ColorRes int colorId) {
        if(colorId == -1){
            return;
        }

        cancelView.setTextColor(ContextCompat.getColor(dialog.getContext(), colorId));
    }

    private void setMessage(String msg) {
        messageView.setText(msg);
    }

    private void setSpannableMessage(Spannable spannable) {
        messageView.setText(spannable);
    }

    private void setTitle(String title) {
        // An empty title hides the title view; otherwise it is made visible again.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void setCancelListener(CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    private void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 创建构建者模式对象
     */
    public static class Builder {

        private Context         context;
        private String          title;
        private String          message;
        private Spannable       spannableMessage;
        private String          confirmText;
        private String          cancelText;
        private ConfirmCallback confirmListener;
        private CancelCallback  cancelListener;
        private DismissCallback  dismissListener;
        /**
         * Defaults: not cancelable, and -1 for both colors, meaning the layout colors stay.
         */
        private boolean cancelable = false;
        private int confirmTextColor = -1;
        private int cancelTextColor = -1;

        public Builder(Context ctx) {
            this.context = ctx;
        }

        public Builder setSpannableMessage(Spannable message) {
            this.spannableMessage = message;
            return this;
        }

        public Builder setConfirmListener(ConfirmCallback confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.confirmText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.cancelText = confirmText;
            return this;
        }

        public Builder setConfirmTextColor(@ColorRes int  confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCancelTextColor(@ColorRes int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds a new dialog on each call and applies every stored value to it through the
         * dialog's private setters.
         */
        public IOSStyleDialog build() {
            IOSStyleDialog dialog = new IOSStyleDialog(context);
            dialog.setTitle(title);           //标题
            // A spannable message, when set, takes the place of the plain message.
            if(spannableMessage == null){
                dialog.setMessage(message);      //内容
            }else{
                dialog.setSpannableMessage(spannableMessage);
            }
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            dialog.setCancelListener(cancelListener);
            dialog.setConfirmListener(confirmListener);
            dialog.setDismissListener(dismissListener);
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling follows the same flag as cancelable.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelTextColor(confirmTextColor);
            dialog.setConfirmTextColor(cancelTextColor);
            return dialog;
        }
    }

    /**
     * 确定按钮回调
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 取消按钮回调
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * dismiss回调
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Must be called on the dialog that build() returns; no builder method shows it.
     */
    public void show() {
        dialog.show();
    }
}
