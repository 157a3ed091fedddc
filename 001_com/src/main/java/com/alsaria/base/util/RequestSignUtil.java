/*
 * Builds the parameter map of a group-buy request: a copy of the given map with six session,
 * device and channel entries added.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.base.http.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters a group-buy request starts from: the given ones plus the session and device values
 * every base-layer request carries.
 */
public class RequestSignUtil {

    /**
     * Works on a new HashMap, so the caller's map is left unchanged, and a null params starts from
     * an empty map. The added keys overwrite any given values under the same names, so a passed
     * "udid" is replaced by DeviceInfo's.
     */
    public static Map<String, String> signParams(Context context, Map<String, String> params) {
        Map<String, String> signed = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        signed.put("lvsessionid", DeviceInfo.getSessionId(context));
        signed.put("udid", DeviceInfo.getUdid(context));
        signed.put("firstChannel", DeviceInfo.getFirstChannel(context));
        signed.put("secondChannel", ChannelInfo.getSecondChannel(context));
        signed.put("lvversion", DeviceInfo.getVersionName(context));
        signed.put("osVersion", DeviceInfo.getOsVersion());
        return signed;
    }

    /**
     * Both methods below return signParams' result unchanged.
     */
    public static Map<String, String> buildSignedParams(Context context, Map<String, String> params) {
        return signParams(context, params);
    }

    public static Map<String, String> getCommonParams(Context context, Map<String, String> params) {
        return signParams(context, params);
    }
}
