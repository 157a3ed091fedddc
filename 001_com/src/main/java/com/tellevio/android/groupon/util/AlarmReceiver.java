/*
 * Turns the alarm broadcast scheduled by SetOrCancelAlarm into a status-bar notification. Only
 * intents whose action is "alarmReceiver" are handled. Their extras are read back and the product
 * identifiers are copied into a Bundle stored under the key "bundle". That bundle travels on an
 * activity intent to SpecialDetailBaseActivity, with fromClass set to "AlarmReceiver". One integer
 * request code serves as both the pending-intent code and the notification id, so a repeated
 * reminder for the same product replaces its notification instead of adding another.
 */
package com.tellevio.android.groupon.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the string must match the action that
        // SetOrCancelAlarm.setAlarm sets on its intent.
        if ("alarmReceiver".equals(intent.getAction())) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Extras are read under the same keys setAlarm wrote, and any missing one comes back
            // null. groupId carries the publishEnv value that setAlarm stored under that key.
            String seckillPk = intent.getStringExtra("seckillPk");
            String remindNote = intent.getStringExtra("remindNote");
            String productId = intent.getStringExtra("productId");
            String suppGoodsId = intent.getStringExtra("suppGoodsId");
            String branchType = intent.getStringExtra("branchType");
            String groupId = intent.getStringExtra("groupId");
            LogUtil.log("AlarmReceiver Alarm "+productId+" "+remindNote);
            // 设定通知的图标
            Notification notification = new Notification(R.mipmap.icon, remindNote,
                    System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent targetIntent = new Intent(context, SpecialDetailBaseActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP closes
            // any activities above an existing instance of the detail activity in its task.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("fromClass", "AlarmReceiver");
            bundle.putString("productId", productId);
            bundle.putString("suppGoodsId", suppGoodsId);
            bundle.putString("branchType", branchType);
            bundle.putString("groupId", groupId);
            targetIntent.putExtra("bundle", bundle);
            // seckillPk (productId when it is empty, as SetOrCancelAlarm uses) must parse as an int
            // or this throws NumberFormatException.
            int requestCode = StringUtils.isEmpty(seckillPk) ? Integer.parseInt(productId) : Integer.parseInt(seckillPk);
            // FLAG_UPDATE_CURRENT refreshes the bundle of an existing pending intent with the same
            // code.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, targetIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            // 通过builder设置Notification的各个属性
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentTitle("示例应用")
                    .setContentText(remindNote).setContentIntent(pendingIntent);
            // API 16 以下只能使用 getNotification()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
            notificationManager.notify(requestCode, notification);
        }
    }
}
