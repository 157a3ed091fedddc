/*
 * Turns an alarm broadcast into a notification that opens the sale detail screen when tapped.
 * ReminderScheduler schedules the broadcast with action "alarmReceiver" and the extras read here.
 * onReceive copies the product identifiers into a bundle under the key "bundle" and wraps an
 * intent for SpecialDetailActivity in a PendingIntent. It then posts a notification whose text is
 * the remind note. seckillPk, parsed as an int, serves as both the PendingIntent request code and
 * the notification id.
 */
package com.alsaria.special.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.special.R;
import com.alsaria.special.detail.SpecialDetailActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The string must match the action ReminderScheduler sets on
        // the alarm intent.
        if ("alarmReceiver".equals(intent.getAction())) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a notification service nothing can be posted, so the broadcast is dropped.
            if (notificationManager == null) return;

            String seckillPk = intent.getStringExtra("seckillPk");
            String noticeName = intent.getStringExtra("remindNote");
            String productId = intent.getStringExtra("productId");
            String suppGoodsId = intent.getStringExtra("suppGoodsId");
            String branchType = intent.getStringExtra("branchType");
            String groupId = intent.getStringExtra("groupId");
            AppLogger.logInfo("AlarmReceiver Alarm productId:" + productId + ",,noticeName:" + noticeName);

            Intent i = new Intent(context, SpecialDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle b = new Bundle();
            b.putString("fromClass", "AlarmReceiver");
            b.putString("productId", productId);
            b.putString("suppGoodsId", suppGoodsId);
            b.putString("branchType", branchType);
            b.putString("groupId", groupId);
            i.putExtra("bundle", b);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so a repeated alarm for one seckillPk opens the newest product data.
            // Integer.parseInt throws NumberFormatException if seckillPk is null or not a decimal
            // integer.
            PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(seckillPk), i,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder nb = new Notification.Builder(context).setContentTitle("示例出行")
                    .setSmallIcon(R.mipmap.comm_ic_launcher).setContentText(noticeName)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(contentIntent);
            // Reusing seckillPk as the id means a later alarm for the same sale replaces its
            // earlier notification instead of adding a second one. setAutoCancel removes the
            // notification on tap.
            notificationManager.notify(Integer.parseInt(seckillPk), nb.build());
        }

    }

}
