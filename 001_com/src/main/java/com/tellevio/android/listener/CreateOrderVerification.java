/*
 * Manages a verification-code dialog built once in the constructor. Each show() displays the
 * dialog and loads a new code image whose URL gets the common request parameters, a version and a
 * timestamp appended. Confirm runs submitVerification, which rejects empty input with a toast, or
 * else dismisses the dialog and passes the typed text to the listener. Cancel only dismisses. The
 * three nested classes hold a back-reference to this object and reach its dialog through it.
 */
package com.tellevio.android.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.base.http.LvmmApi;
import com.tellevio.android.view.MyAlertDialog;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Date;

public class CreateOrderVerification {
    private OnVerificationCommitListener listener;//验证码输入完成之后提交之前会调用的回调接口
    private Context context;
    /**
     * Created in initDialog and read directly by CancelClickListener; every method here checks it
     * for null before use.
     */
    MyAlertDialog dialog = null;
    /**
     * While empty, updateVerificationImage loads nothing. setVerificationUrl only stores the
     * value, and the next show() loads from it.
     */
    private String verificationUrl = "";

    public CreateOrderVerification(Context context, String verificationUrl, OnVerificationCommitListener listener) {
        this.context = context;
        this.verificationUrl = verificationUrl;
        this.listener = listener;
        // Runs in the constructor, so the dialog already exists when show() is first called.
        initDialog();
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    private void initDialog(){
        if( dialog == null ){
            dialog = new MyAlertDialog(context, "", new ConfirmClickListener(this), new CancelClickListener(this));
        }
        dialog.initVerificationLayout();
        dialog.getTitleView().setText("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");//标题设置
        dialog.getCancelButton().setText("\u53d6\u6d88");
        dialog.getConfirmButton().setText("\u786e\u5b9a");
        dialog.getInputEditText();
    }

    public void show() {
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
		// Runs even when the dialog is already showing, so each show() call fetches a new image
		// and clears the input.
		updateVerificationImage();
    }

    final void updateVerificationImage() {
        Logger.debug("CreateOrderVerification updataVerifictionImg verificationUrl:" + verificationUrl);
        // With an empty URL the old input and image are left as they are.
        if (dialog != null && !StringUtils.isEmpty(verificationUrl)) {
            // The input and image are reset before loading, so an earlier code does not stay
            // beside the new image.
            dialog.getInputEditText().setText("");
            dialog.resetVerificationImage();
            String url = verificationUrl;
            {//设置获取验证码的url
                String commonParams = "";//网络请求的公共参数
                commonParams = LvmmApi.addCommonParams(context, null).toString();
                String paramsLink = "&";//commonParam里参数的拼接连接符
                // Use "?" when the URL has no query yet, otherwise "&". For example, "h/c" becomes
                // "h/c?params&version...", and "h/c?a=1" becomes "h/c?a=1&params&version...".
                if (StringUtils.isEmpty(url) || !url.contains("?")) {
                    paramsLink = "?";
                }
                // Milliseconds since the epoch, so calls made even one millisecond apart build
                // different URLs.
                long timestamp = (new Date()).getTime();
                url = url + paramsLink + commonParams + "&version=1.0.0&timeStamp=" + (timestamp + "");
            }
            // The displayer passed here puts the decoded bitmap straight into the dialog's image
            // view.
            ImageCache.displayImage3(url, dialog.getVerificationImageView(), new VerificationImageDisplayer(this), null);
        }
    }

    /**
     * 获取验证码成功之后提交之前的交互。
     */
    public void submitVerification() {
        // Without a listener this does nothing at all, not even the empty-input toast.
        if (listener != null && dialog != null) {
            if (StringUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                // The dialog stays open on empty input so the user can type the code.
                Utils.showToast(context, R.drawable.toast_error_image, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", 1);
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Passes the text exactly as typed, untrimmed; the dialog is dismissed before the
                // listener runs.
                listener.onVerificationCommit(dialog.getInputEditText().getText().toString());
            }
        }
    }

    public interface OnVerificationCommitListener {
        void onVerificationCommit(String code);
    }

    /** 确认：检查输入并提交验证码 */
    static class ConfirmClickListener implements View.OnClickListener {
        private final CreateOrderVerification verification;

        ConfirmClickListener(CreateOrderVerification verification) {
            this.verification = verification;
        }

        @Override
        public void onClick(View v) {
            verification.submitVerification();
        }
    }

    /** 取消：对话框已由自身关闭，不再提交 */
    static class CancelClickListener implements View.OnClickListener {
        private final CreateOrderVerification verification;

        CancelClickListener(CreateOrderVerification verification) {
            this.verification = verification;
        }

        @Override
        public void onClick(View v) {
            if (verification.dialog != null && verification.dialog.isShowing()) {
                verification.dialog.dismiss();
            }
        }
    }

    /** 验证码图片加载后放进对话框的图片控件 */
    static class VerificationImageDisplayer implements BitmapDisplayer {
        private final CreateOrderVerification verification;

        VerificationImageDisplayer(CreateOrderVerification verification) {
            this.verification = verification;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            imageAware.setImageBitmap(bitmap);
        }
    }
}
