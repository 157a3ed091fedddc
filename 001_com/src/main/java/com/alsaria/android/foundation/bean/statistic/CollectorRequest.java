/*
 * Builds one batch of collected events. The constructor stamps the device time, device id and
 * location, and attaches the CollectorItem list supplied by the caller. Fields the constructor
 * does not touch, such as qn, ei, lt and pc, stay null until assigned directly.
 */
package com.alsaria.android.foundation.bean.statistic;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectorRequest {
    public String av;
    public String dt;
    public String qn;
    public String ts;//设备时间戳
    public String ei;
    public String ad;//地区
    public String lo;//经度
    public String la;//纬度
    public String lt;
    public String pc;
    public List<CollectorItem> ll;

    private String mm;

    /**
     * locationInfoModel must be non-null because its fields are read directly. The item list is
     * stored as the same reference, so later changes to the caller's list show up in this request.
     */
    public CollectorRequest(String av, String dt, LocationInfoModel locationInfoModel, List<CollectorItem> collectorItems) {
        this.av = av;
        this.dt = dt;
        this.mm = DisplayUtils.getDeviceId();
        this.ll = collectorItems;
        // Device time in milliseconds since the epoch, taken at construction and stored as a
        // decimal string.
        this.ts = String.valueOf(new Date().getTime());
        this.ad = locationInfoModel.province;
        // The coordinates are turned into text with String.valueOf, with no rounding or
        // formatting.
        this.lo = String.valueOf(locationInfoModel.longitude);
        this.la = String.valueOf(locationInfoModel.latitude);
    }

    /**
     * One event. ts is a boxed Long, so it may be null, and cm stays null until extra key/value
     * data is attached.
     */
    public static class CollectorItem {
        public String nt;
        public Long ts;  //事件的时间戳
        public String pc;
        public HashMap<String, String> cm;
        public CollectorItem(String nt, Long ts, String pc) {
            this.nt = nt;
            this.ts = ts;
            this.pc = pc;
        }
    }
}
