/*
 * Shares by SMS: it first stores a true flag in the private "DO_SHARE" preferences under a key
 * built from the current user's id and the data's parent id, then opens the messaging screen
 * prefilled with the share content. Because the flag is written before the launch, it stays set
 * even if no messaging app is found.
 */
package com.alsaria.share.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.share.pbc.service.ShareStateListener;

public class SMSAction extends ShareAction {
    /**
     * Used both to reach the preferences and to start the messaging activity.
     */
    private Context context;

    public SMSAction(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareWhich which, ShareData data, ShareStateListener listener) {
        String userId = UserManager.getUserId(context);
        SharedPreferences preferences = context.getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // User id "42" and parent id "7" give the key "42PREFRENCES_SHARE7".
        editor.putBoolean(userId + "PREFRENCES_SHARE" + data.getParentId(), true);
        editor.apply();
        sendSms(data.getContent());
    }

    /***
     * 打开短信界面发送短信
     */
    private void sendSms(String msg) {
        try {
            // Null or empty content becomes "" so the trim below cannot fail on null.
            msg = StringUtils.isEmpty(msg) ? "" : msg;
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", msg.trim());
            sendIntent.setType("vnd.android-dir/mms-sms");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            // Any launch failure, such as no app handling the intent, ends here with only a short
            // toast.
            Toast.makeText(context, "未找到可以发送短信的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
