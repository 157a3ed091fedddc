/*
 * Copies a given id to the system clipboard and then shows a dialog that highlights the copied id
 * in color. Confirming the dialog tries to launch an app by package name and shows a failure toast
 * if it cannot be opened. The whole flow runs in one static call, and an empty or null id does
 * nothing at all.
 */
package com.alsaria.mine.customer_service.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;

public class WechatCopyHelper {

    /**
     * 拷贝到系统剪切板并提示复制微信号对话框
     */
    public static void copyToClipboardAndShow(final Activity activity, @NonNull String wechatId) {
        if (!TextUtils.isEmpty(wechatId) && !"".equals(wechatId)) {
            // The clipboard comes from the application context. If the service or the clip is
            // null, the copy is skipped, but the dialog is still shown.
            ClipboardManager clipboardManager = (ClipboardManager) activity
                    .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, wechatId);
            if (clipboardManager != null && clip != null) {
                clipboardManager.setPrimaryClip(clip);
            }

            final SpannableString spanString = new SpannableString("小助手微信号 " + wechatId + " 已复制，去微信粘贴加好友，稍后小助手将拉您入服务组。");
            // The text before the id is seven characters long, so the span covers exactly the id.
            // For an id of length 5, indices 7 to 12 are colored.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), 7, wechatId.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            new IOSStyleDialog.Builder(activity)
                    .setConfirmText("")
                    .setCancelText("")
                    .setConfirmTextColor(R.color.color_999999)
                    .setCancelTextColor(R.color.color_ff8800)
                    .setCancelable(true)
                    .setSpannableMessage(spanString)
                    .setConfirmListener(new IOSStyleDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // openApp returning false means the app could not be launched, so a
                            // failure toast is shown instead.
                            if (!DisplayUtils.openApp(activity, "com.tencent.mm")) {
                                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "您还没有安装微信", Toast.LENGTH_SHORT);
                            }
                        }
                    }).build().show();

        }
    }
}
