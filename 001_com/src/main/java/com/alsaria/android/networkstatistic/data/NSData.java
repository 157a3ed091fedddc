/*
 * Holds the timing, size and identity figures of one recorded network request and moves them
 * between three forms: a ContentValues row for insertion, a Cursor row read back from the
 * database, and a Parcel. Column names and indexes come from NetworkStatisticDbHelper, so writing
 * uses each column's name and reading uses its position. An instance built through the public
 * constructor has no row id yet, while one read through fromCursor or a Parcel carries the stored
 * id.
 */
package com.alsaria.android.networkstatistic.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class NSData implements Parcelable {

    /**
     * Rebuilds instances from a Parcel; Android looks up a Parcelable's creator under exactly this
     * static field name.
     */
    public static final Parcelable.Creator<NSData> CREATOR = new NSDataCreator();

    /**
     * Database row id, or -1 for a record created in code and not yet read back from storage.
     */
    private int recordId;
    private String responseCode;
    private long requestStartTime;
    private String apiVersion;
    private long bodySize;
    private String apiName;
    private float serverTime;
    private float bodyTime;
    private float headerTime;
    private String requestMethod;

    /**
     * Creates a record before it is stored, so the id is -1; toContentValues leaves the id out of
     * the row it builds.
     */
    public NSData(String responseCode, long requestStartTime, String apiVersion, long bodySize, String apiName, float serverTime, float bodyTime, float headerTime, String requestMethod) {
        this(-1, responseCode, requestStartTime, apiVersion, bodySize, apiName, serverTime, bodyTime, headerTime, requestMethod);
    }

    private NSData(int recordId, String responseCode, long requestStartTime, String apiVersion, long bodySize, String apiName, float serverTime, float bodyTime, float headerTime, String requestMethod) {
        this.recordId = recordId;
        this.responseCode = responseCode;
        this.requestStartTime = requestStartTime;
        this.apiVersion = apiVersion;
        this.bodySize = bodySize;
        this.apiName = apiName;
        this.serverTime = serverTime;
        this.bodyTime = bodyTime;
        this.headerTime = headerTime;
        this.requestMethod = requestMethod;
    }

    /**
     * Builds the row to insert, keyed by column name. Null strings are stored as empty strings, so
     * a record with a null API name reads back as "" rather than null. The record id is never put,
     * so the -1 of an unsaved record is not written.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(NetworkStatisticDbHelper.COLUMN_REQUEST_METHOD.name, requestMethod == null ? "" : requestMethod);
        values.put(NetworkStatisticDbHelper.COLUMN_HEADER_TIME.name, headerTime);
        values.put(NetworkStatisticDbHelper.COLUMN_BODY_TIME.name, bodyTime);
        values.put(NetworkStatisticDbHelper.COLUMN_SERVER_TIME.name, serverTime);
        values.put(NetworkStatisticDbHelper.COLUMN_API_NAME.name, apiName == null ? "" : apiName);
        values.put(NetworkStatisticDbHelper.COLUMN_BODY_SIZE.name, bodySize);
        values.put(NetworkStatisticDbHelper.COLUMN_API_VERSION.name, apiVersion == null ? "" : apiVersion);
        values.put(NetworkStatisticDbHelper.COLUMN_REQUEST_START_TIME.name, requestStartTime);
        values.put(NetworkStatisticDbHelper.COLUMN_RESPONSE_CODE.name, responseCode == null ? "" : responseCode);
        return values;
    }

    /**
     * Reads the row the cursor currently points at by fixed column position rather than by name,
     * so the cursor must be positioned on a row and its columns must follow the order of the index
     * constants.
     */
    public static NSData fromCursor(Cursor cursor) {
        return new NSData(
                cursor.getInt(NetworkStatisticDbHelper.COLUMN_ID.index),
                cursor.getString(NetworkStatisticDbHelper.COLUMN_RESPONSE_CODE.index),
                cursor.getLong(NetworkStatisticDbHelper.COLUMN_REQUEST_START_TIME.index),
                cursor.getString(NetworkStatisticDbHelper.COLUMN_API_VERSION.index),
                cursor.getLong(NetworkStatisticDbHelper.COLUMN_BODY_SIZE.index),
                cursor.getString(NetworkStatisticDbHelper.COLUMN_API_NAME.index),
                cursor.getFloat(NetworkStatisticDbHelper.COLUMN_SERVER_TIME.index),
                cursor.getFloat(NetworkStatisticDbHelper.COLUMN_BODY_TIME.index),
                cursor.getFloat(NetworkStatisticDbHelper.COLUMN_HEADER_TIME.index),
                cursor.getString(NetworkStatisticDbHelper.COLUMN_REQUEST_METHOD.index)
        );
    }

    @Override
    public String toString() {
        // Starts with the runtime class name, so a subclass prints its own name.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{id=").append(recordId);
        sb.append(", responseCode=").append(responseCode);
        sb.append(", requestStartTime=").append(requestStartTime);
        sb.append(", apiVersion=").append(apiVersion);
        sb.append(", bodySize=").append(bodySize);
        sb.append(", apiName=").append(apiName);
        sb.append(", serverTime=").append(serverTime);
        sb.append(", bodyTime=").append(bodyTime);
        sb.append(", headerTime=").append(headerTime);
        sb.append(", requestMethod=").append(requestMethod);
        sb.append('}');
        return sb.toString();
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public float getHeaderTime() {
        return headerTime;
    }

    public void setHeaderTime(float headerTime) {
        this.headerTime = headerTime;
    }

    public float getBodyTime() {
        return bodyTime;
    }

    public void setBodyTime(float bodyTime) {
        this.bodyTime = bodyTime;
    }

    public float getServerTime() {
        return serverTime;
    }

    public void setServerTime(float serverTime) {
        this.serverTime = serverTime;
    }

    public String getApiName() {
        return apiName;
    }

    public long getBodySize() {
        return bodySize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, not the declaration order, and the Parcel constructor
     * reads them back in exactly this order; adding or moving a field in one place without the
     * other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordId);
        dest.writeString(this.requestMethod);
        dest.writeFloat(this.headerTime);
        dest.writeFloat(this.bodyTime);
        dest.writeFloat(this.serverTime);
        dest.writeString(this.apiName);
        dest.writeLong(this.bodySize);
        dest.writeString(this.apiVersion);
        dest.writeLong(this.requestStartTime);
        dest.writeString(this.responseCode);
    }

    /**
     * Reads in the same order writeToParcel wrote; any mismatch would read bytes meant for one
     * field as another instead of failing cleanly.
     */
    protected NSData(Parcel in) {
        this.recordId = in.readInt();
        this.requestMethod = in.readString();
        this.headerTime = in.readFloat();
        this.bodyTime = in.readFloat();
        this.serverTime = in.readFloat();
        this.apiName = in.readString();
        this.bodySize = in.readLong();
        this.apiVersion = in.readString();
        this.requestStartTime = in.readLong();
        this.responseCode = in.readString();
    }
}
