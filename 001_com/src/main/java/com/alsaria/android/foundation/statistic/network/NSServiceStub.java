/*
 * Binder implementation of INSService that turns every stored row from NSDataProvider into one
 * request. registerClient queries all rows and maps each one to a request entity. It adds device
 * and network fields from the client's info Bundle, serializes the bean with Gson, compresses the
 * JSON and returns it to the client's sendBundle under the key "data". The integer result lets
 * NSController decide whether to delete the stored rows or count a failure; this class never
 * deletes rows itself.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alsaria.android.foundation.bean.statistic.NSRequestBean;
import com.alsaria.android.foundation.statistic.network.data.NSData;
import com.alsaria.android.foundation.statistic.network.data.NSDataProvider;
import com.alsaria.android.foundation.statistic.network.internal.Logger;
import com.alsaria.android.foundation.statistic.network.internal.Utils;

import java.util.ArrayList;
import java.util.List;

class NSServiceStub extends INSService.Stub {

    private final Context context;
    private final Gson gson;

    NSServiceStub(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    // Returns -2 when there is no data, -3 when assembling fails, 1 when sent and -4 when sending fails
    @Override
    public int registerClient(INSClient client) throws RemoteException {
        Logger.info("ns.lib.NSServiceStub", "doStat in thread:" + Thread.currentThread().getName());
        // The stopwatch collects timings for the query, JSON and compression steps and is dumped
        // on every return path.
        Logger.StopWatch stopWatch = new Logger.StopWatch("ns.lib.NSServiceStub", "assemble data");
        String datastr;
        ArrayList<NSData> dataList = queryAllNSData();
        stopWatch.lap("queryAllNSData total num:" + (null == dataList ? 0 : dataList.size()));
        // queryAllNSData returns null for an empty table and for a query error alike, so both
        // cases report -2.
        if (dataList == null) {
            Logger.warn("ns.lib.NSServiceStub", "sendNSData no data");
            stopWatch.dump();
            return -2;
        }
        // Exceptions from getClientInfo and sendBundle are not caught here; only the JSON and
        // compression steps below map failures to -3.
        NSRequestBean requestBean = buildRequestBean(dataList, client.getClientInfo());
        try {
            String json = toJson(requestBean);
            stopWatch.lap("toJson str size:" + json.getBytes().length);
            datastr = Utils.compress(json);
            stopWatch.lap("gziped str size:" + datastr.getBytes().length);
        } catch (Exception e) {
            e.printStackTrace();
            stopWatch.dump();
            return -3;
        }
        stopWatch.dump();
        Bundle data = new Bundle();
        data.putString("data", datastr);
        // The boolean returned by the client alone decides between 1 and -4.
        boolean sendResult = client.sendBundle(data);
        return sendResult ? 1 : -4;
    }

    private ArrayList<NSData> queryAllNSData() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(NSDataProvider.CONTENT_URI,
                    null, null, null, null);
            // When moveToFirst returns false there are no rows, and that case is treated like a
            // missing cursor.
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            ArrayList<NSData> dataList = new ArrayList<>();
            do {
                NSData data = NSData.fromCursor(cursor);
                dataList.add(data);
            } while (cursor.moveToNext());
            return dataList;
        } catch (SQLException e) {
            Logger.error("ns.lib.NSServiceStub", "query ns data err", e);
            // A query error is logged and then returned as null, the same value as no data.
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private NSRequestBean buildRequestBean(List<NSData> dataList, Bundle extras) {
        List<NSRequestBean.DataEntity> entities = new ArrayList<>(dataList.size());
        for (NSData nsData : dataList) {
            entities.add(toDataEntity(nsData));
        }
        NSRequestBean requestBean = new NSRequestBean();
        requestBean.setData(entities);
        // getFloat returns 0 for an absent key, so a missing speed is sent as the string 0.0.
        requestBean.setNs("" + extras.getFloat("net_speed"));
        // These strings are set as they are, so an absent key gives null, which a default Gson
        // leaves out of the JSON.
        requestBean.setOt(extras.getString("net_operator"));
        requestBean.setNt(extras.getString("net_type"));
        requestBean.setDt(extras.getString("imei"));
        requestBean.setTec("ANDROID");
        requestBean.setVer(extras.getString("client_version"));

        // Empty or absent values become the literal NONE instead of null.
        requestBean.setProv(TextUtils.isEmpty(extras.getString("province")) ? "NONE" : extras.getString("province"));
        requestBean.setCt(TextUtils.isEmpty(extras.getString("city")) ? "NONE" : extras.getString("city"));
        requestBean.setMn(TextUtils.isEmpty(extras.getString("phone_number")) ? "NONE" : extras.getString("phone_number"));
        requestBean.setUi(TextUtils.isEmpty(extras.getString("account_id")) ? "NONE" : extras.getString("account_id"));
        // A coordinate of exactly 0, which is also getDouble's default for a missing key, is sent
        // as NONE; 39.9, for example, is sent as the string 39.9.
        requestBean.setLa(extras.getDouble("latitude") == 0 ? "NONE" : "" + extras.getDouble("latitude"));
        requestBean.setLo(extras.getDouble("longitude") == 0 ? "NONE" : "" + extras.getDouble("longitude"));
        return requestBean;
    }

    private NSRequestBean.DataEntity toDataEntity(NSData nsData) {
        // A null row gives a null entity, which buildRequestBean adds to the list unchanged.
        if (nsData != null) {
            NSRequestBean.DataEntity entity = new NSRequestBean.DataEntity();
            entity.setAn(TextUtils.isEmpty(nsData.getAppName()) ? "NONE" : nsData.getAppName());
            // Numeric fields become strings through concatenation, so an app type of 2 becomes
            // "2".
            entity.setAt("" + nsData.getAppType());
            entity.setAv(TextUtils.isEmpty(nsData.getAppVersion()) ? "NONE" : nsData.getAppVersion());
            entity.setDz("" + nsData.getDeviceZone());
            entity.setEc(nsData.getEventCode());
            entity.setFt("" + nsData.getFlowType());
            entity.setRt(nsData.getRouteType());
            entity.setTime("" + nsData.getTime());
            entity.setTt("" + nsData.getTotalTime());
            entity.setIuf(nsData.getIuf());
            // Only the exact value -1 becomes NONE; an empty or null identity is passed through
            // unchanged.
            entity.setPi("-1".equals(nsData.getPhoneIdentity()) ? "NONE" : nsData.getPhoneIdentity());
            // The entity's network type is always NONE; the real value is carried on the request
            // bean.
            entity.setNt("NONE");
            return entity;
        }
        return null;
    }

    private String toJson(Object data) {
        // Reuses the single Gson instance built in the constructor.
        return gson.toJson(data);
    }

}
