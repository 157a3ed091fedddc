/*
 * Schedules and cancels reminder alarms for sale items and keeps a MyNotice row per reminder,
 * which NoticeBootReceiver reads back after a reboot. The SpecialSaleInfo and GroupBuyDetail
 * overloads only unpack fields and call the string-based versions. setAlarm fills a broadcast
 * intent for AlarmReceiver with the action "alarmReceiver", registers it with AlarmManager under a
 * request code taken from seckillPk or productId, and saves the notice. cancelAlarm rebuilds a
 * matching pending intent, cancels it and deletes the stored notices with the same seckillPk. Both
 * methods must derive the request code the same way, or a cancel would miss the alarm.
 */
package com.tellevio.android.groupon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class SetOrCancelAlarm {
    public SetOrCancelAlarm() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 设置提醒闹钟，到时由 AlarmReceiver 弹出通知
     */
    public static void setAlarm(Context context, SpecialSaleInfo sale, String publishEnv) {
        setAlarm(context,sale.productId, sale.remindTime, sale.remindNote, sale.reminSeconds, sale.suppGoodsId, sale.branchType, publishEnv, sale.seckillPk);
    }  public static void setAlarm(Context context, SpecialDetailModel.GroupBuyDetail sale, String publishEnv) {
        setAlarm(context,sale.productId, sale.remindTime, sale.remindNote, sale.reminSeconds, sale.suppGoodsId, sale.branchType, publishEnv, sale.seckillPk);
    }
    /**
     * Schedules a one-shot RTC_WAKEUP alarm reminSeconds from now and stores the reminder when
     * remindTime is set. Does nothing if productId or reminSeconds is empty. reminSeconds and
     * seckillPk (or productId when seckillPk is empty) must parse as ints.
     */
    public static void setAlarm(Context context, String productId, String remindTime, String remindNote, String reminSeconds,String suppGoodsId, String branchType, String publishEnv,String seckillPk) {
        if(StringUtils.isEmpty(productId) || StringUtils.isEmpty(reminSeconds)) {
            return;
        }
        LogUtil.log("setAlarm "+productId);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("seckillPk", seckillPk);
        intent.putExtra("productId", productId);
        intent.putExtra("suppGoodsId", suppGoodsId);
        intent.putExtra("branchType", branchType);
        // publishEnv travels under the "groupId" key, which AlarmReceiver copies into the detail
        // bundle as groupId.
        intent.putExtra("groupId", publishEnv);
        intent.putExtra("remindNote", remindNote);
        intent.setAction("alarmReceiver");
        // The request code is seckillPk (productId when seckillPk is empty), so each seckill has
        // its own pending alarm. Setting it again with the same code makes AlarmManager replace the earlier alarm.
        int requestCode = StringUtils.isEmpty(seckillPk) ? Integer.parseInt(productId) : Integer.parseInt(seckillPk);
        // With flags 0, an existing pending intent with the same request code and intent match is
        // reused as it was, so a later setAlarm does not refresh its extras.
        PendingIntent sender = PendingIntent.getBroadcast(context,  requestCode, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        // 提醒时间按秒数向后推
        c.add(Calendar.SECOND,Integer.parseInt(reminSeconds));
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        // 保存提醒到数据库
        if(!StringUtils.isEmpty(remindTime)) {
            MyNotice notice = new MyNotice(productId, remindTime, remindNote, suppGoodsId, branchType, publishEnv,seckillPk);
            DatabaseHelperOrmlite helperOrmlite = new DatabaseHelperOrmlite(context);
            try {
                helperOrmlite.obtainDao(MyNotice.class).createOrUpdate(notice);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void cancelAlarm(Context context, SpecialSaleInfo sale,String publishEnv ) {
        cancelAlarm(context,sale.productId, sale.remindTime, sale.remindNote, sale.reminSeconds, sale.suppGoodsId, sale.branchType, publishEnv , sale.seckillPk);
    }
    public static void cancelAlarm(Context context, SpecialDetailModel.GroupBuyDetail sale,String publishEnv ) {
        cancelAlarm(context,sale.productId, sale.remindTime, sale.remindNote, sale.reminSeconds, sale.suppGoodsId, sale.branchType, publishEnv , sale.seckillPk);
    }
    public static void cancelAlarm(Context context, String productId, String remindTime, String remindNote, String reminSeconds,String suppGoodsId, String branchType, String publishEnv,String seckillPk) {
        if(StringUtils.isEmpty(productId) || StringUtils.isEmpty(reminSeconds)) {
            return;
        }
        //此Intent即需要跟启动闹钟时候所用的Intent一样，才能找到闹钟
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Only action, target class and request code need to match: PendingIntent lookup ignores
        // extras, so this bare intent finds the one setAlarm registered.
        intent.setAction("alarmReceiver");
        int requestCode = StringUtils.isEmpty(seckillPk) ? Integer.parseInt(productId) : Integer.parseInt(seckillPk);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // cancel removes any alarm whose pending intent matches; if none was set, it does nothing.
        am.cancel(sender);
        // Stored notices are removed only when remindTime is non-empty, the same rule setAlarm
        // uses for saving them. Every row whose seckillPk equals the given one is deleted, which
        // may be more than one.
        if(!StringUtils.isEmpty(remindTime)) {
            DatabaseHelperOrmlite helperOrmlite = new DatabaseHelperOrmlite(context);
            try {
                List<MyNotice> notices = helperOrmlite.obtainDao(MyNotice.class).queryForAll();
                for (final MyNotice n : notices) {
                    if(seckillPk.equals(n.getSeckillPk())) {
                        helperOrmlite.obtainDao(MyNotice.class).delete(n);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
}
