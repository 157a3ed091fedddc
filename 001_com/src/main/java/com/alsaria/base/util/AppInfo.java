package com.alsaria.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.alsaria.android.foundation.business.CpsIdStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App facts the order and travel-note screens share: the distribution channel's code, the main
 * screen's tabs, dates of the notes and storage.
 */
public class AppInfo {

    /** The distributor (CPS) code orders are booked under. */
    public static String getDistributorCode(Context context) {
        return CpsIdStore.getCpsId(context);
    }

    /** Keeps a visa viewed first in the visa history, as each kind's viewed products are kept. */
    public static void recordVisa(Object visa) {
        com.tellevio.android.Utils.Utils.saveVisaHistory(visa);
    }

    /** A yyyy-MM-dd date, or null when the text is not one. */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static void backToMain(Activity activity, int tabIndex) {
        AppInfoUtil.backToMain(activity, tabIndex);
    }

    public static boolean isServiceRunning(Context context, String className) {
        return AppInfoUtil.isServiceRunning(context, className);
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
