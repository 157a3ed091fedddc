/*
 * Handles the reminder broadcast with action NS_ALERT_RECEIVER, which SpecialAlertManager
 * schedules as an alarm, and posts a system notification. It reads the product id, seckill id and
 * seckill name from the intent extras. Tapping the notification opens HolidayNsDetailActivity with
 * the product id inside a bundle. The seckill id, parsed as an int, is both the PendingIntent
 * request code and the notification id, so a repeat for the same seckill replaces the earlier
 * notification instead of adding a new one.
 */
package com.alsaria.route.ns.detail.special;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.route.R;
import com.alsaria.route.ns.detail.HolidayNsDetailActivity;

public class NsAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("NS_ALERT_RECEIVER".equals(intent.getAction())) {
            NotificationManager nms = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String productId = intent.getStringExtra("productId");
            String seckillId = intent.getStringExtra("seckillId");
            String seckillName = intent.getStringExtra("seckillName");

            // Both ids are required; without either, nothing is posted and the name may still be
            // empty.
            if (nms != null && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(seckillId)) {
                Intent intent2 = new Intent(context, HolidayNsDetailActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                // brings an existing detail screen to the top instead of stacking another.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("fromClass", "NsAlertReceiver");
                bundle.putString("productId", productId);
                intent2.putExtra("bundle", bundle);
                // seckillId must be a decimal int string, or parseInt throws. FLAG_UPDATE_CURRENT
                // refreshes the bundle of an existing PendingIntent with the same request code.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(TextUtils.isEmpty(seckillId) ? "0" : seckillId), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(context)
                        .setContentTitle("示例旅游")
                        .setSmallIcon(R.mipmap.comm_ic_launcher)
                        .setContentText(seckillName)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                // From Android O on, a notification needs a channel. The package name is the
                // channel id, and creating a channel that already exists with the same values does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(context.getPackageName(), "example", NotificationManager.IMPORTANCE_DEFAULT);
                    nms.createNotificationChannel(channel);
                    builder.setChannelId(context.getPackageName());
                }
                nms.notify(Integer.parseInt(TextUtils.isEmpty(seckillId) ? "0" : seckillId), builder.build());
            }
        }
    }
}
