/*
 * Sets and clears local reminder alarms for sale items and keeps a MyNotice copy of each in the
 * database. scheduleRemind registers an RTC_WAKEUP alarm that broadcasts to AlarmReceiver after a
 * given number of seconds, then saves the notice. cancelRemind cancels the matching alarm and
 * deletes stored notices with the same seckillPk. Both must build the same component, action and
 * request code, because PendingIntents are matched on those and not on extras. The Sale and Detail
 * variants only unpack fields from their model.
 */
package com.alsaria.special.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.model.SpecialDetailModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.MyNotice;

import java.sql.SQLException;
import java.util.Calendar;

public class ReminderScheduler {

    public static void setRemindFromSale(Context context, SpecialSaleInfo info, String groupId) {
        scheduleRemind(context, info.productId, info.remindTime, info.remindNote, info.reminSeconds, info.suppGoodsId, info.branchType,
                groupId, info.seckillPk);
    }

    public static void setRemindFromDetail(Context context, SpecialDetailModel.GroupBuyDetail detail, String groupId) {
        scheduleRemind(context, detail.productId, detail.remindTime, detail.remindNote, detail.reminSeconds, detail.suppGoodsId, detail.branchType,
                groupId, detail.seckillPk);
    }

    /**
     * Works in two independent steps: the alarm is set whenever the alarm service exists, and the
     * notice is stored only when remindTime is non-empty.
     */
    public static void scheduleRemind(Context context, String productId, String remindTime, String remindNote, String reminSeconds,
                                       String suppGoodsId, String branchType, String groupId, String seckillPk) {
        if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(reminSeconds)) return; // 本地提醒需要的关键数据为空时，忽略提醒

        AppLogger.logInfo("setAlarm " + productId);
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("seckillPk", seckillPk);
            intent.putExtra("productId", productId);
            intent.putExtra("suppGoodsId", suppGoodsId);
            intent.putExtra("branchType", branchType);
            intent.putExtra("groupId", groupId);
            intent.putExtra("remindNote", remindNote);
            // The action must equal the one AlarmReceiver checks, or the broadcast is ignored when
            // it arrives.
            intent.setAction("alarmReceiver");

            // The request code is seckillPk as an int, which is what cancelRemind uses to find
            // this alarm. A null or non-numeric seckillPk throws NumberFormatException.
            PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(seckillPk), intent, 0);

            Calendar c = Calendar.getInstance();
            // The trigger time counts from the device clock: reminSeconds "3600" fires one hour
            // after this call. A non-numeric value throws NumberFormatException.
            c.add(Calendar.SECOND, Integer.parseInt(reminSeconds));

            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        }

        if (!StringUtils.isEmpty(remindTime)) {
            MyNotice mn = new MyNotice(productId, remindTime, remindNote, suppGoodsId, branchType, groupId, seckillPk);
            DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
            try {
                // createOrUpdate inserts a new row or updates the row with the same id, so
                // NoticeBootReceiver can reschedule it after a reboot. A SQL error is only
                // printed, and the helper is closed in finally either way.
                helper.getIntegerIdDao(MyNotice.class).createOrUpdate(mn);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                helper.close();
            }
        }
    }

    public static void cancelRemindFromSale(Context context, SpecialSaleInfo info, String groupId) {
        cancelRemind(context, info.productId, info.remindTime, info.reminSeconds, info.seckillPk);
    }

    public static void cancelRemindFromDetail(Context context, SpecialDetailModel.GroupBuyDetail detail, String groupId) {
        cancelRemind(context, detail.productId, detail.remindTime, detail.reminSeconds, detail.seckillPk);
    }

    public static void cancelRemind(Context context, String productId, String remindTime, String reminSeconds,
                                     String seckillPk) {
        if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(reminSeconds)) return; // 本地提醒需要的关键数据为空时，忽略提醒

        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // No extras are set, because extras play no part in matching the scheduled
            // PendingIntent.
            Intent intent = new Intent(context, AlarmReceiver.class);
            // must match the action used when scheduling, otherwise the alarm is not found
            intent.setAction("alarmReceiver");

            PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(seckillPk), intent,
                    0);
            if (sender != null) {
                am.cancel(sender);
            }
        }

        // Stored rows are removed only when remindTime is non-empty, mirroring the condition under
        // which scheduleRemind saved them.
        if (!StringUtils.isEmpty(remindTime)) {
            DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
            try {
                // Every row is loaded and compared in memory, and all rows carrying this seckillPk
                // are deleted, not just the first.
                for (MyNotice notice : helper.getIntegerIdDao(MyNotice.class).queryForAll()) {
                    if (seckillPk.equals(notice.getSeckillPk())) {
                        helper.getIntegerIdDao(MyNotice.class).delete(notice);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                helper.close();
            }
        }
    }
}
