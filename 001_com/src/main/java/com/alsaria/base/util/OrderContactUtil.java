package com.alsaria.base.util;

import android.content.Context;

import com.tellevio.android.model.OrderContactModel;

import java.util.Collections;

/** The order contact kept on the device (CacheUtil's table), which the contact page fills its first traveller from. */
public class OrderContactUtil {

    /** Keeps this contact as the one saved. */
    public static void save(Context context, OrderContactModel contact) {
        CacheUtil.save(context, Collections.singletonList(contact));
    }
}
