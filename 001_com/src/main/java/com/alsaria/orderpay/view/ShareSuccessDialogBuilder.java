package com.alsaria.orderpay.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user how sharing a paid order went: shared with an award, shared without one, or
 * failed. Without a status (showStatus false) it only says the order was shared.
 */
public class ShareSuccessDialogBuilder {

    public enum SHAREDSTATUS {
        SHARED_REWARD, SHARED_NOREWARD, SHARED_FAILED
    }

    public static class ShareInfo {
        public final String title;
        public final String award;

        public ShareInfo(String title, String award) {
            this.title = title;
            this.award = award;
        }
    }

    public static AlertDialog show(Activity activity, ShareInfo info, SHAREDSTATUS status, boolean showStatus) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        String message = "分享成功";
        if (showStatus && status == SHAREDSTATUS.SHARED_REWARD) {
            message = "分享成功，获得奖金¥" + info.award;
        } else if (showStatus && status == SHAREDSTATUS.SHARED_FAILED) {
            message = "分享失败，请稍后再试";
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(info.title).setMessage(message)
                .setPositiveButton("知道了", null).create();
        dialog.show();
        return dialog;
    }
}
