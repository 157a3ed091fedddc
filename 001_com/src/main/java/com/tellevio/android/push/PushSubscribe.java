/*
 * Subscribes this device to push topics and then posts the subscription parameters. subscribeDaily
 * runs at most once per calendar day: it records the day in shared preferences and starts a
 * DailySubscribeTask on a new thread with the location and device id. subscribeTopics subscribes
 * the general, city, device and optional channel topics through the shared PushClient. Only when
 * every one succeeds does it build the request parameters and post a SubscribeRequestTask to the
 * handler.
 */
package com.tellevio.android.push;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.common.AppInfoUtils;
import com.alsaria.base.location.CityUtil;
import com.alsaria.push.PushClient;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Calendar;

/**
 * 订阅地点的代理类
 */
public class PushSubscribe {
    private static PushSubscribe instance;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static PushSubscribe getInstance() {
        if (instance == null) {
            synchronized (PushSubscribe.class) {
                instance = new PushSubscribe();
            }
        }
        return instance;
    }

    /**
     * Created with the instance, so posted tasks run on the looper of whichever thread first
     * called getInstance.
     */
    private Handler handler = new Handler();

    private PushSubscribe() {

    }

    /**
     * 订阅全部、城市、设备及渠道主题，全部成功后提交订阅参数。
     */
    public void subscribeTopics(final Context context, String city, final String imei, String channel, final double latitude, final double longitude) {
        try {
            // The three results are kept separately so each can be logged before they are
            // combined.
            boolean flag1 = PushClient.getInstance().subscribe("LVMM/TOPIC/");
            boolean flag2 = PushClient.getInstance().subscribe("LVMM/TOPIC/" + city);
            boolean flag3 = PushClient.getInstance().subscribe("LVMM/TOPIC/" + imei);
            AppLogger.log("application flag topic all:" + flag1);
            AppLogger.log("application flag city:" + flag2);
            AppLogger.log("application flag imei:" + flag3);
            AppLogger.log("application flag se" + StringUtils.isEmpty(channel));
            // Short-circuit order matters: the channel topic is tried only after the first three
            // succeed. An empty channel counts as success and is not subscribed.
            if (flag1 && flag2 && flag3 &&
                    (StringUtils.isEmpty(channel) || PushClient.getInstance().subscribe("LVMM/TOPIC/" + channel))) {
                RequestParams params = new RequestParams();
                params.put("deviceToken", imei);
                // Coordinates are sent as strings built by concatenation, e.g. 31.2 becomes
                // "31.2".
                params.put("latitude", latitude + "");
                params.put("longitude", longitude + "");

                handler.post(new SubscribeRequestTask(this, context, params));
            }
        } catch (Exception e) {

            // A throwing subscribe call lands here, so no request is posted for that attempt.
            e.printStackTrace();
        }
    }

    /**
     * 每天只订阅一次
     */
    public void subscribeDaily(Context context) {//消息推送连接服务器成功后，发起订阅
        LocationInfoModel locationInfoModel = CityUtil.getLocationInfo(context);
        String deviceToken = AppInfoUtils.getDeviceId(context);

        // The date is stored as year * 1000 + day of year. It is saved before the task starts, so a failed
        // subscription is not retried until a connect on a different date.
        Calendar calendar = Calendar.getInstance();
        long currDay = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
        long lastDay = SharedPrefsUtil.getLong(context, "subscribe_day");
        if (lastDay != currDay) {
            SharedPrefsUtil.putLong(context, "subscribe_day", currDay);
            AppLogger.log("application flag threadSubscribe");
            // The work runs off the calling thread; it receives this instance, the location and
            // the device id.
            new Thread(new DailySubscribeTask(this, context, locationInfoModel, deviceToken)).start();
        }
    }
}
