/*
 * Checks whether the app may post notifications, opens the system notification settings, and shows
 * or cancels a single status-bar notification. The static helpers work on any Context. An instance
 * is tied to one notification id and to the NotificationManager fetched at construction. The
 * intended order is setTargetActivity to build the tap action, then showNotification one or more
 * times, then cancelNotification. After cancelNotification, the instance no longer posts anything.
 */
package com.tellevio.android.travel.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.tellevio.android.R;
import com.alsaria.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通知栏管理类
 */
public class NotificationTool {
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent contentIntent = null;

    private Context context = null;
    private int notificationId = 0;


    public NotificationTool(Context context, int notificationId) {

        this.context = context;
        this.notificationId = notificationId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean isNotificationEnabled(Context context) {
        // SDK levels above JELLY_BEAN_MR2, that is API 19 and up, use the support-library check;
        // lower levels go through the AppOps reflection path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.4及以上版本
            return isNotificationEnabledCompat(context);
        } else {
            return isNotificationEnabledByOps(context);
        }
    }

    private static boolean isNotificationEnabledByOps(Context context) {
        boolean disabled = false;

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // The op code is read from the static OP_POST_NOTIFICATION field, and checkOpNoThrow
            // is called by reflection with op, uid and package. The result counts as enabled only
            // when it equals MODE_ALLOWED.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{int.class,
                    int.class, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int op = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, op, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during the reflective lookup or call ends up here, so the method reports
        // notifications as disabled.
        return disabled;
    }

    // 使用V4兼容类提供的areNotificationsEnabled方法
    private static boolean isNotificationEnabledCompat(Context context) {
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
        return notificationCompat.areNotificationsEnabled();

    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // The first intent targets the app's notification settings page, passing the package name
        // and uid as extras. If no activity resolves it, the fallback opens the app details screen
        // through a package: URI.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller's context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (IntentUtils.canResolveIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            Intent settingIntent = new Intent();
            settingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingIntent.setData(Uri.parse("package:" + context.getPackageName()));
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingIntent);
        }
    }
    public void setTargetActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notificationId doubles as the PendingIntent request code. Call this before
        // showNotification, otherwise the notification is posted with a null content intent and
        // tapping it opens nothing.
        contentIntent = PendingIntent.getActivity(context, notificationId, intent, 0);
    }

    public void showNotification(String text) {

        if (notificationManager != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle("途乐")
                    .setContentText(text).setSmallIcon(R.mipmap.icon).setContentIntent(contentIntent);

            // Below API 16 the builder's older getNotification is used; build() is used from there
            // on.
            if (Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }

            // Reusing the same id means each call replaces the notification that is already
            // showing rather than adding another.
            notificationManager.notify(notificationId, notification);
        }
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            // Clearing the manager makes any later showNotification or cancelNotification on this
            // instance do nothing.
            notificationManager = null;
            notification = null;
        }
    }

}
