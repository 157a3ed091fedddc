/*
 * Shows a verification-code dialog with an image fetched from verificationUrl, a text field, and
 * confirm and cancel buttons. show displays the dialog and loads a fresh image, and tapping the
 * image loads another. On confirm, a non-empty entry closes the dialog and is handed to
 * VerificationCallback.onVerified, while an empty entry only shows a toast.
 */
package com.alsaria.android.foundation.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.Date;

/**
 * 处理校验码相关操作
 *
 */
public class VerificationDialog {

    private NewAlertDialog dialog = null;
    private Context context;
    private VerificationCallback callback;

    private String verificationUrl = "";

    public interface VerificationCallback {
        void onVerified(String code);
    }

    /**
     * The dialog is built here, but no image loads until show is called.
     */
    public VerificationDialog(Context context, String verificationUrl, VerificationCallback callback) {

        this.context = context;

        this.verificationUrl = verificationUrl;

        this.callback = callback;

        initDialog();

    }

    private void initDialog() {

        if (dialog == null) {

            // The cancel listener does nothing, so the callback is never told about a cancel.
            dialog = new NewAlertDialog(context, "", new NewAlertDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    VerificationDialog.this.onConfirm();
                }

                @Override
                public void onCancel() {

                }
            }, new NewAlertDialog.ImageClickListener() {
                @Override
                public void onImageClick() {

                    refreshImage();

                }
            });

        }

        dialog.showEditLayout();
        dialog.showTitle().setText("请输入验证码");
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.showEditText();
    }

    public void show() {

        // refreshImage runs even when the dialog was already showing, so every show call clears
        // the input and loads a new image.
        if (dialog != null && !dialog.isShowing()) {

            dialog.show();

        }

        refreshImage();

    }

    private void refreshImage() {

        AppLogger.logInfo("CreateOrderVerification updataVerifictionImg verificationUrl:" + verificationUrl);

        if (dialog == null || StringUtils.isEmpty(verificationUrl)) {

            return;

        }

        // Clearing the field first means text typed for the previous image is not submitted
        // against the new one.
        dialog.showEditText().setText("");

        //显示网络加载
        dialog.showProgress();

        //加载新的图片
        HttpRequestParams params = new HttpRequestParams();

        String params_str = params.toString();

        String join = "";

        if (!StringUtils.isEmpty(verificationUrl)) {

            // A URL without "?" gets "?" before the extra parameters; one that already has a query
            // gets "&".
            if (verificationUrl.contains("?")) {

                join = "&";

            } else {

                join = "?";

            }

        }

        Date date = new Date();

        long timeStamp = date.getTime();

        String time = "" + timeStamp;

        // The current time in milliseconds makes each image URL differ from the previous one.
        final String url = verificationUrl + join + params_str + "&version=1.0.0&timeStamp=" + time;

        ImageLoader.displayWithOptions(url, dialog.showImage(), new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {

                AppLogger.logInfo("CreateOrderVerification updataVerifictionImg bitmap:" + bitmap);

                // The processor sets the bitmap and hides the progress view itself, then returns
                // null.
                if (bitmap != null && imageView != null) {

                    dialog.showProgress().setVisibility(View.GONE);

                    imageView.setImageBitmap(bitmap);

                }

                return null;

            }
        }, null);

    }

    public void onConfirm() {

        if (callback != null) {

            if (dialog == null) {
                return;
            }

            // An empty entry keeps the dialog open with a toast so the user can type again.
            if (StringUtils.isEmpty(dialog.showEditText().getText().toString())) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入验证码", 1);
                return;
            }

            // The dialog closes before the callback runs; the code is read from the field after
            // dismissal.
            if (dialog.isShowing()) {

                dialog.dismiss();

            }

            callback.onVerified(dialog.showEditText().getText().toString());

        }

    }

}
