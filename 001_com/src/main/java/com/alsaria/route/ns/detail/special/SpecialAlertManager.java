/*
 * Manages start-of-sale reminders for special products. scheduleAlert sets a wake-up alarm three
 * minutes before the seckill start, which fires NsAlertReceiver, and records the product.
 * cancelAlert removes both the alarm and the record. The shared state is a list of products cached
 * under NS_SPECIAL_ALERT_LIST. Both writers prune entries more than three minutes past their start
 * before storing the list. isAlertSet only reads that list, matching with
 * TmhProductInfoDTO.equals.
 */
package com.alsaria.route.ns.detail.special;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.route.ns.bean.TmhProductInfoDTO;
import com.alsaria.storage.CacheManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SpecialAlertManager {

    public static void scheduleAlert(Context context, TmhProductInfoDTO info) {
        ToastUtils.showToast(context, 0, "开抢提醒设置成功，小驴会在开抢前3分钟提醒您，记得来抢哦～", 0);
        // Start times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // Without a product id and seckill id, no alarm is set and nothing is saved.
        if (info == null || TextUtils.isEmpty(info.getProductId()) || TextUtils.isEmpty(info.getSeckillId())) {
            return;
        }
        AppLogger.logInfo("setAlarm: " + info.getProductId());
        AlarmManager nms = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        if (nms != null) {
            Intent intent2 = new Intent(context, NsAlertReceiver.class);
            intent2.putExtra("productId", info.getProductId());
            intent2.putExtra("seckillId", info.getSeckillId());
            intent2.putExtra("seckillName", info.getSeckillName());
            intent2.setAction("NS_ALERT_RECEIVER");
            // The request code is the seckill id, and the action and receiver class match
            // cancelAlert's intent, so both build a PendingIntent for the same alarm; extras are
            // not part of that match. FLAG_UPDATE_CURRENT lets a second schedule for the same
            // seckill replace the extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, TextUtils.isEmpty(info.getSeckillId()) ? 0 : Integer.parseInt(info.getSeckillId()), intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Date startDate = null;
            long startTime = 0;
            // If parsing fails, startTime stays 0, the check below is false and no alarm is set.
            try {
                startDate = sdf.parse(info.getSeckillStart());
                if (startDate != null) {
                    startTime = startDate.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 开抢前3分钟提醒
            if ((startTime - System.currentTimeMillis()) > 3 * 60 * 1000) {
                nms.set(AlarmManager.RTC_WAKEUP, startTime - 3 * 60 * 1000, pendingIntent);
            }
        }
        // Runs whether or not an alarm was set above.
        saveAlert(info);
    }

    private static void saveAlert(TmhProductInfoDTO info) {
        // The cache returns an untyped object, so the list is cast. A missing entry starts a new
        // list.
        List<TmhProductInfoDTO> savedItems = (List<TmhProductInfoDTO>) CacheManager.getInstance().get("NS_SPECIAL_ALERT_LIST");
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }
        // contains uses equals, so an equal product is not added twice.
        if (!savedItems.contains(info)) {
            savedItems.add(info);
        }
        savedItems = pruneExpired(savedItems);
        CacheManager.getInstance().put("NS_SPECIAL_ALERT_LIST", savedItems);
    }

    /**
     * Removes, in place, each entry whose start plus three minutes lies in the past, and returns
     * the same list. A null list becomes a new empty one. For example, a start of 10:00:00 is
     * removed from 10:03:00 on.
     */
    private static List<TmhProductInfoDTO> pruneExpired(List<TmhProductInfoDTO> toBeChecked) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (toBeChecked == null) {
            return new ArrayList<>();
        }
        Iterator<TmhProductInfoDTO> itemIterator = toBeChecked.iterator();
        while (itemIterator.hasNext()) {
            TmhProductInfoDTO next = itemIterator.next();
            long expireTime = 0;
            try {
                // A start that fails to parse leaves expireTime at 0, so that entry is always
                // removed.
                expireTime = sdf.parse(next.getSeckillStart()).getTime() + 3 * 60 * 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (System.currentTimeMillis() > expireTime) {
                itemIterator.remove();
            }
        }
        return toBeChecked;
    }

    /**
     * Does not prune, so an expired entry still counts here until the next schedule or cancel
     * rewrites the list.
     */
    public static boolean isAlertSet(TmhProductInfoDTO info) {
        List<TmhProductInfoDTO> savedItems = (List<TmhProductInfoDTO>) CacheManager.getInstance().get("NS_SPECIAL_ALERT_LIST");
        if (savedItems != null && savedItems.size() > 0 && savedItems.contains(info)) {
            return true;
        }
        return false;
    }

    public static void cancelAlert(Context context, String seckillId) {
        ToastUtils.showToast(context, 0, "开抢提醒已取消，你可能会抢不到哦~", 0);
        AlarmManager nms = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (nms != null) {
            Intent intent2 = new Intent(context, NsAlertReceiver.class);
            intent2.setAction("NS_ALERT_RECEIVER");
            // seckillId must parse as an int. FLAG_CANCEL_CURRENT cancels any existing matching
            // PendingIntent and returns a new one, which still identifies the alarm to cancel.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(seckillId), intent2, PendingIntent.FLAG_CANCEL_CURRENT);
            if (pendingIntent != null) {
                nms.cancel(pendingIntent);
            }
        }
        List<TmhProductInfoDTO> savedItems = (List<TmhProductInfoDTO>) CacheManager.getInstance().get("NS_SPECIAL_ALERT_LIST");

        if (savedItems != null) {
            Iterator<TmhProductInfoDTO> itemIterator = savedItems.iterator();
            while (itemIterator.hasNext()) {
                TmhProductInfoDTO next = itemIterator.next();
                // Only the first entry with this seckill id is removed.
                if (seckillId.equals(next.getSeckillId())) {
                    itemIterator.remove();
                    break;
                }
            }
        }
        // The pruned list is stored even when no entry matched, and a missing list is stored as an
        // empty one.
        savedItems = pruneExpired(savedItems);
        CacheManager.getInstance().put("NS_SPECIAL_ALERT_LIST", savedItems);
    }
}
