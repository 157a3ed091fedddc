package com.alsaria.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The station history the ticket station screen reads back ("name,label,code" entries joined by
 * ";", oldest first): a choice made again moves to the end, and only the last maxCount stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackUtilHistoryTest {

    @Test
    public void repeatedChoiceMovesToTheEndAndOldestFallOff() {
        Context context = RuntimeEnvironment.getApplication();
        TrackUtil.saveHistory(context, 3, "ticketHistoryInfo", "上海", "上海", "SH");
        TrackUtil.saveHistory(context, 3, "ticketHistoryInfo", "北京", "北京", "BJ");
        TrackUtil.saveHistory(context, 3, "ticketHistoryInfo", "上海", "上海", "SH");
        assertEquals("北京,北京,BJ;上海,上海,SH", SharedPrefsUtil.getString(context, "ticketHistoryInfo"));

        TrackUtil.saveHistory(context, 3, "ticketHistoryInfo", "杭州", "杭州", "HZ");
        TrackUtil.saveHistory(context, 3, "ticketHistoryInfo", "三亚", "三亚", "SY");
        assertEquals("上海,上海,SH;杭州,杭州,HZ;三亚,三亚,SY", SharedPrefsUtil.getString(context, "ticketHistoryInfo"));
    }
}
