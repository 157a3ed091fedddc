/*
 * Builds a confirm dialog fully in code: a title reading 提示, the message, a one-line divider and
 * two equal-width buttons, 取消 and 确定. A caller supplies either a View click listener or an
 * OnConfirmListener, and the other two constructors delegate to the first, which builds every view
 * and wires both buttons. Both buttons dismiss before any callback runs, and the text setters and
 * view getters let the caller restyle parts after construction.
 */
package com.alsaria.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks to confirm a message: a title, the message, and cancel and confirm buttons.
 * Either button closes the dialog; confirm then calls the listener.
 */
public class ConfirmDialog extends Dialog {

    /** Confirm and cancel callbacks. */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * These names add nothing to OnConfirmListener; an instance of any of them can be passed to
     * the listener constructor.
     */
    public interface DialogListener extends OnConfirmListener {
    }

    public interface ConfirmDialogListener extends OnConfirmListener {
    }

    public interface Callback extends OnConfirmListener {
    }

    public interface OnButtonClickListener extends OnConfirmListener {
    }

    public interface OnDialogClickListener extends OnConfirmListener {
    }

    private final TextView titleView;
    private final TextView messageView;
    private final View dividerView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private View.OnClickListener confirmClickListener;
    private OnConfirmListener confirmListener;

    public ConfirmDialog(Context context, CharSequence message, View.OnClickListener confirmClickListener) {
        super(context);
        this.confirmClickListener = confirmClickListener;
        // Must run before setContentView below, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp, turned to pixels and truncated: at density 2, 16dp becomes 32px.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("提示");
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xff666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(message);
        root.addView(messageView);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xffdddddd);
        // The line is at least one pixel high: at density 0.75, (int) 0.75 is 0, so max gives 1;
        // at density 3 it is 3px.
        root.addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        cancelButton = button(context, "取消", 0xff666666);
        confirmButton = button(context, "确定", 0xffd30775);
        // Zero width with weight 1 each splits the row evenly; hiding one button lets the other
        // take the full row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, (int) (48 * density), 1f));
        root.addView(buttons);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button calls onCancel; closing the dialog with the back key runs no
                // callback here.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the click listener and then onConfirm; with the
                // listener constructor only the latter is set, since the click listener is passed
                // as null.
                dismiss();
                if (ConfirmDialog.this.confirmClickListener != null) {
                    ConfirmDialog.this.confirmClickListener.onClick(v);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        setContentView(root, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ConfirmDialog(Context context, int messageId, View.OnClickListener confirmClickListener) {
        this(context, context.getString(messageId), confirmClickListener);
    }

    public ConfirmDialog(Context context, CharSequence message, OnConfirmListener confirmListener) {
        // The cast picks the View.OnClickListener constructor for the null. The listener is stored
        // after the views are built, which works because the buttons read it only when clicked.
        this(context, message, (View.OnClickListener) null);
        this.confirmListener = confirmListener;
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public void setNegativeText(String text) {
        cancelButton.setText(text);
    }

    /** null leaves only the confirm button. */
    public void setLeftButtonText(String text) {
        // Unlike setNegativeText, this also sets visibility, so passing text again shows a hidden
        // cancel button.
        cancelButton.setText(text);
        cancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setPositiveText(String text) {
        confirmButton.setText(text);
    }

    public void setRightButtonText(String text) {
        confirmButton.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public View getDividerView() {
        return dividerView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getCancelView() {
        return cancelButton;
    }

    public TextView getNegativeButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getConfirmView() {
        return confirmButton;
    }

    public TextView getPositiveButton() {
        return confirmButton;
    }
}
