/*
 * Builds a loading dialog in code, with no layout file: a dark translucent vertical panel with a
 * spinner above a centred row of white text. startLoading makes the spinner visible and shows the
 * dialog only if it is not already showing, so repeated calls are harmless. stopLoading hides the
 * spinner and dismisses the dialog only while it is showing. setSize resizes both the panel and
 * the window. Callers change the message through the getters.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner and an optional message. startLoading shows it, stopLoading
 * hides it.
 */
public class CommLoadingDialog extends Dialog {
    private final LinearLayout rootLayout;
    private final ProgressBar progressBar;
    private final LinearLayout messageLayout;
    private final TextView messageTextView;

    public CommLoadingDialog(Context context) {
        this(context, false);
    }

    /** cancelable: whether the back key closes the dialog. */
    public CommLoadingDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels; on a density-2.0 screen this gives 32 px of padding on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        // ARGB 0xcc000000 is black at alpha 204 of 255, about 80% opaque.
        rootLayout.setBackgroundColor(0xcc000000);
        rootLayout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        rootLayout.addView(progressBar);
        messageLayout = new LinearLayout(context);
        messageLayout.setGravity(Gravity.CENTER);
        messageTextView = new TextView(context);
        messageTextView.setTextColor(0xffffffff);
        messageTextView.setText("加载中...");
        messageLayout.addView(messageTextView);
        rootLayout.addView(messageLayout);
        setContentView(rootLayout);
        // A touch outside never closes the dialog; only the back key can, and only when cancelable
        // is true.
        setCanceledOnTouchOutside(false);
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    public void stopLoading() {
        // Hides the spinner before dismissing, so startLoading must make it visible again, which
        // it does.
        stopLoadingAnimation();
        if (isShowing()) {
            dismiss();
        }
    }

    public void startLoadingAnimation() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoadingAnimation() {
        progressBar.setVisibility(View.GONE);
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        // If the panel has no layout params yet, only the window is resized.
        if (params != null) {
            params.width = width;
            params.height = height;
            rootLayout.setLayoutParams(params);
        }
        if (getWindow() != null) {
            getWindow().setLayout(width, height);
        }
    }

    public LinearLayout getMessageLayout() {
        return messageLayout;
    }

    public TextView getMessageView() {
        return messageTextView;
    }

    /**
     * Returns the same view as getMessageView.
     */
    public TextView getMessageTextView() {
        return messageTextView;
    }
}
