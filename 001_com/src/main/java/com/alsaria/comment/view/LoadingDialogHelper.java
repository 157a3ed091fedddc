/*
 * Wraps a single CommLoadingDialog built in the constructor. setMessage and setSize configure it
 * and return the helper so calls can be chained. show or showDialog restart its loading animation
 * and display it, and hide stops loading when the dialog is visible and then dismisses it.
 */
package com.alsaria.comment.view;

import android.content.Context;
import android.view.View;

import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class LoadingDialogHelper {
    private CommLoadingDialog dialog;

    public LoadingDialogHelper(Context context) {
        dialog = new CommLoadingDialog(context);
    }

    /**
     * 设置显示提示信息
     */
    public LoadingDialogHelper setMessage(boolean isShowText, String msg) {
        dialog.getMessageLayout().setVisibility(isShowText ? View.VISIBLE : View.GONE);
        dialog.getMessageTextView().setText(msg);
        return this;
    }

    /**
     * 设置Dialog宽高
     */
    public LoadingDialogHelper setSize(int width, int height) {
        // Width and height are taken in dp and converted to pixels, so setSize(120, 100) sizes the
        // dialog at 120dp by 100dp.
        dialog.setSize(DisplayUtils.dpToPx(width), DisplayUtils.dpToPx(height));
        return this;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        showDialog(true);
    }

    public void showDialog(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        dialog.startLoading();
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 隐藏Dialog
     */
    public void hide() {
        if (dialog.isShowing()) {
            dialog.stopLoading();
        }
        dialog.dismiss();
    }

}
