package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.networksdk.RequestParams;

/**
 * A cruise booked from a special sale (from "from_group_ship"): the sale that the special's
 * detail stored before booking (saleChannel, saleId, branchType, seckillPk) goes with the
 * booking's requests and names its tracking source.
 */
public class GroupShipUtils {

    /** 团购 or 秒杀 by the stored sale channel, else 常规. */
    public static String getSourceTag(Context context) {
        String channel = SharedPrefsUtil.getString(context, "saleChannel");
        if ("groupbuy".equals(channel)) {
            return "团购";
        } else if ("seckill".equals(channel)) {
            return "秒杀";
        }
        return "常规";
    }

    /** The stored sale's parameters added to params (a new one when null). */
    public static RequestParams attachGroupParams(Context context, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        String channel = SharedPrefsUtil.getString(context, "saleChannel");
        if ("groupbuy".equals(channel) || "seckill".equals(channel)) {
            params.put("saleChannel", channel);
            params.put("branchType", SharedPrefsUtil.getString(context, "branchType"));
            params.put("saleId", SharedPrefsUtil.getString(context, "saleId"));
            if ("seckill".equals(channel)) {
                params.put("seckillPk", SharedPrefsUtil.getString(context, "seckillPk"));
            }
        }
        return params;
    }
}
