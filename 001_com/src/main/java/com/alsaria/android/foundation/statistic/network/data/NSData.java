/*
 * Holds one network-statistics record and maps it to and from a row of the provider's table.
 * COLUMNS fixes the column names and their order. toContentValues and fromCursor both index it by
 * position, and NSDataProvider builds its table from it, so a column added to COLUMNS must also be
 * added in both methods. The setters fill in measured values after construction, and some of them
 * write two fields at once.
 */
package com.alsaria.android.foundation.statistic.network.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One monitored request for the network statistics: interface name and version, start time,
 * method, reply code, body size, timings, the request's iuf and the page that made it.
 */
public class NSData {
    /**
     * Position i names the column for the i-th put in toContentValues and the i-th read in
     * fromCursor. The last two, speed and duration, are not constructor arguments.
     */
    static final String[] COLUMNS = {"responseCode", "requestStartTime", "apiVersion", "bodySize", "apiName",
            "serverTime", "bodyTime", "headerTime", "requestMethod", "iuf", "reqPageId", "speed", "duration"};

    private String responseCode;
    private long requestStartTime;
    private String apiVersion;
    private long bodySize;
    private String apiName;
    private float serverTime;
    private float bodyTime;
    private float headerTime;
    private String requestMethod;
    private String iuf;
    private String reqPageId;
    private float speed;
    private long duration;

    /**
     * speed and duration start at 0 and are set only by setSpeed, setDuration or fromCursor.
     */
    public NSData(String responseCode, long requestStartTime, String apiVersion, long bodySize, String apiName,
                  float serverTime, float bodyTime, float headerTime, String requestMethod, String iuf, String reqPageId) {
        this.responseCode = responseCode;
        this.requestStartTime = requestStartTime;
        this.apiVersion = apiVersion;
        this.bodySize = bodySize;
        this.apiName = apiName;
        this.serverTime = serverTime;
        this.bodyTime = bodyTime;
        this.headerTime = headerTime;
        this.requestMethod = requestMethod;
        this.iuf = iuf;
        this.reqPageId = reqPageId;
    }

    public void setBytesRead(long bytesRead) {
        this.bodySize = bytesRead;
    }

    /** the time spent reading the body, in ms */
    public void setSpeed(float speed) {
        // The same value goes into speed and bodyTime, so both columns hold it and getTotalTime
        // picks it up.
        this.speed = speed;
        this.bodyTime = speed;
    }

    /** the time from sending the request to the reply's headers, in ms */
    public void setDuration(long duration) {
        // In the same way, duration also becomes headerTime.
        this.duration = duration;
        this.headerTime = duration;
    }

    /** the server's own processing time, from the reply */
    public void setCostTime(Float costTime) {
        // A null cost time is stored as 0, so unboxing null cannot fail here.
        this.serverTime = costTime == null ? 0 : costTime;
    }

    public void setResultCode(String resultCode) {
        this.responseCode = resultCode;
    }

    public void setReqPageId(String reqPageId) {
        this.reqPageId = reqPageId;
    }

    public String getAppName() {
        return apiName;
    }

    public String getAppVersion() {
        return apiVersion;
    }

    public String getEventCode() {
        return responseCode;
    }

    public String getRouteType() {
        return requestMethod;
    }

    public long getTime() {
        return requestStartTime;
    }

    public long getFlowType() {
        return bodySize;
    }

    public float getAppType() {
        return serverTime;
    }

    public float getDeviceZone() {
        return bodyTime;
    }

    /**
     * Adds the two timings the setters above fill in: setDuration(120) and then setSpeed(30) give
     * 150.
     */
    public float getTotalTime() {
        return headerTime + bodyTime;
    }

    public String getIuf() {
        return iuf;
    }

    public String getPhoneIdentity() {
        return reqPageId;
    }

    /**
     * Keys are taken from COLUMNS by position. _id is left out, so the database assigns it on
     * insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], responseCode);
        values.put(COLUMNS[1], requestStartTime);
        values.put(COLUMNS[2], apiVersion);
        values.put(COLUMNS[3], bodySize);
        values.put(COLUMNS[4], apiName);
        values.put(COLUMNS[5], serverTime);
        values.put(COLUMNS[6], bodyTime);
        values.put(COLUMNS[7], headerTime);
        values.put(COLUMNS[8], requestMethod);
        values.put(COLUMNS[9], iuf);
        values.put(COLUMNS[10], reqPageId);
        values.put(COLUMNS[11], speed);
        values.put(COLUMNS[12], duration);
        return values;
    }

    /**
     * Reads only the current row, so the caller must position the cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
     * cursor, so query with a null projection or with every entry of COLUMNS.
     */
    public static NSData fromCursor(Cursor cursor) {
        NSData data = new NSData(cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[0])),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[1])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[2])),
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[3])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[4])),
                cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMNS[5])),
                cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMNS[6])),
                cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMNS[7])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[8])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[9])),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[10])));
        // speed and duration are set directly, because the constructor has no parameters for them.
        data.speed = cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMNS[11]));
        data.duration = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[12]));
        return data;
    }
}
