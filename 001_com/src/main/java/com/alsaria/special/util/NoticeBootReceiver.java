/*
 * Restores local sale reminders after the device finishes booting, since alarms set through
 * AlarmManager do not survive a reboot. onReceive stores the context and all MyNotice rows in
 * fields, then requests the server time. The callback reads those fields, so they must be set
 * before the request is sent. Each stored notice whose time is after the server time is
 * rescheduled with its remaining seconds. An earlier notice is cancelled, which also deletes its
 * stored row.
 */
package com.alsaria.special.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.tellevio.android.groupon.model.SyncTimeModel;
import com.alsaria.storage.model.MyNotice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NoticeBootReceiver extends BroadcastReceiver {

    private Context context;

    /**
     * Shared between onReceive and the asynchronous callback; filled on each boot broadcast and
     * read when the server time arrives.
     */
    private List<MyNotice> notices;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            notices = DatabaseUtils.queryAll(context, MyNotice.class);
            ApiProvider.request(context, Urls.UrlEnum.SALE_SYN_TIME, null, syncTimeCallback);
        }
    }

    private ApiCallback syncTimeCallback = new ApiCallback() {

        @Override
        public void onSuccess(String result) {
            long currentTimeMillis = 0l;
            SyncTimeModel timeNow = JsonUtils.fromJson(result, SyncTimeModel.class);
            // If the response has no data, currentTimeMillis stays 0, so every notice time after
            // the epoch counts as in the future.
            if (timeNow != null && timeNow.getData() != null) {
                currentTimeMillis = timeNow.getData().millisecond;
            }
            if (notices != null && notices.size() > 0) {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                for (MyNotice notice : notices) {
                    try {
                        long noticeTime = fmt.parse(notice.getNoticeTime()).getTime();
                        // interval in seconds, as expected by the reminder scheduler
                        int interval = (int) ((noticeTime - currentTimeMillis) / 1000);
                        // Example: a notice 90 seconds after the server time gives interval 90 and
                        // is rescheduled with "90". One 30 seconds before it gives -30 and goes to
                        // the cancel branch.
                        if (noticeTime > currentTimeMillis) {
                            ReminderScheduler.scheduleRemind(context, notice.getProductId(), notice.getNoticeTime(),
                                    notice.getNoticeText(), String.valueOf(interval), notice.getSuppGoodsId(),
                                    notice.getBranchType(), notice.getGroupId(), notice.getSeckillPk());
                        } else {
                            // cancelRemind only checks that the interval string is non-empty, so a
                            // negative value such as "-30" still passes. Any stored row with this
                            // seckillPk is then deleted.
                            ReminderScheduler.cancelRemind(context, notice.getProductId(), notice.getNoticeTime(),
                                    String.valueOf(interval), notice.getSeckillPk());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // On failure nothing is rescheduled, and the loaded notices stay in their current state.
        @Override
        public void onFailure(int errorCode, Throwable error) {

        }
    };

}
