/*
 * Ordered list of request parameters that LvmmRequest turns into a query string, form body or
 * multipart body. Each put variant first removes every entry with the same key and then appends,
 * so the key moves to the end with one value. putList is the exception and stores several entries
 * under one key. String, file and stream entries share one list, and hasNonStringParts tells the
 * request builder whether multipart is needed. Parceling keeps names, string values, types and the
 * chunked flag, but not file or stream bodies.
 */
package com.alsaria.android.networksdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams implements Parcelable {
    final static MediaType DEFAULT_MEDIA_TYPE =
            MediaType.parse("application/octet-stream");
    /**
     * Single add, get and remove calls are synchronized; LinkedList keeps insertion order, which
     * is the order fields are sent.
     */
    protected List<PartWrapper> parts = Collections.synchronizedList(new LinkedList<PartWrapper>());
    /**
     * Default for the putStream overloads that take no chunked argument; passed on to
     * StreamRequestBody.
     */
    protected boolean chunked = true;

    public RequestParams() {
    }


    /**
     * Must read in the order writeToParcel writes: the typed part list, then chunked as one byte.
     */
    protected RequestParams(Parcel in) {
        this.parts = in.createTypedArrayList(PartWrapper.CREATOR);
        this.chunked = in.readByte() != 0;
    }

    /**
     * Entries pass through put, so blank keys or values are dropped; a null map gives empty
     * params.
     */
    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public RequestParams(final String key, final String value) {
        this(new SingleEntryMap(key, value));
    }

    public List<PartWrapper> getParts() {
        return parts;
    }

    public boolean hasNonStringParts() {
        boolean hasNonStringParts = false;
        for (PartWrapper part : parts) {
            if (part.part_type != PartWrapper.PART_TYPE.STRING) {
                hasNonStringParts = true;
                break;
            }
        }
        return hasNonStringParts;
    }

    /**
     * Joins only string entries as name=value with &, in list order, with values appended as
     * stored; e.g. a=1 then b=x gives a=1&b=x.
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (PartWrapper part : parts) {
            if (part.part_type == PartWrapper.PART_TYPE.STRING) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(part.name).append("=").append(part.value);
            }
        }
        return sb.toString();
    }

    /**
     * Scans from the end so the newest entry wins: after putList("ids", [1, 2]) this returns "2".
     * File and stream entries hold no string value, so their key yields null.
     */
    public String getValue(String key) {
        String val = null;
        for (int i = parts.size() - 1; i >= 0; --i) {
            if (TextUtils.equals(key, parts.get(i).name)) {
                val = parts.get(i).value;
                break;
            }
        }
        return val;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (PartWrapper part : parts) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(part.name).append("=");
            switch (part.part_type) {
                case STRING:
                    sb.append(part.value);
                    break;
                case FILE:
                    sb.append("FILE");
                    break;
                case STREAM:
                    sb.append("STREAM");
                    break;
            }
        }
        return sb.toString();
    }

    // Map-like interface
    public RequestParams put(String key, String value) {
        // A blank key or value, as StringUtils.isBlank judges, leaves the params unchanged rather
        // than storing or clearing the key.
        if (!StringUtils.isBlank(key) && !StringUtils.isBlank(value)) {
            removeKey(key);
            this.parts.add(PartWrapper.createString(key, value));
        }
        return this;
    }

    public RequestParams put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public RequestParams put(String key, long value) {
        return put(key, String.valueOf(value));
    }


    public RequestParams put(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public RequestParams put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public RequestParams put(String key, Enum value) {
        return put(key, String.valueOf(value));
    }

    public RequestParams putFile(String key, File file) throws FileNotFoundException {
        return putFile(key, file, null, null);
    }

    /**
     * A null or missing file throws before the key is checked. The media type defaults to
     * application/octet-stream, and the part's file name defaults to file.getName() when fileUrl
     * is null.
     */
    public RequestParams putFile(String key, File file, String mediaType, String fileUrl) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        if (!StringUtils.isBlank(key)) {
            removeKey(key);

            MediaType mt = mediaType == null ? DEFAULT_MEDIA_TYPE : MediaType.parse(mediaType);
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileUrl != null ? fileUrl : file.getName(), RequestBody.create(mt, file));
            parts.add(PartWrapper.create(key, part, PartWrapper.PART_TYPE.FILE));
        }
        return this;
    }

    public RequestParams putStream(String key, InputStream stream) {
        return putStream(key, stream, null);
    }

    public RequestParams putStream(String key, InputStream stream, String fileUrl) {
        return putStream(key, stream, fileUrl, null);
    }

    public RequestParams putStream(String key, InputStream stream, String fileUrl, String mediaType) {
        return putStream(key, stream, fileUrl, mediaType, chunked);
    }
    /**
     * A null stream or blank key is ignored. The body is a StreamRequestBody bound to this params
     * object, and fileUrl becomes the part's file name.
     */
    public RequestParams putStream(String key, InputStream stream, String fileUrl, String mediaType, boolean chunked) {
        if (stream != null && !StringUtils.isBlank(key)) {
            removeKey(key);
            RequestBody rb = new StreamRequestBody(this, mediaType, stream, chunked);
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileUrl, rb);
            parts.add(PartWrapper.create(key, part, PartWrapper.PART_TYPE.STREAM));
        }
        return this;
    }

    /**
     * Clears the key once, then adds one string entry per non-null element via toString, so an
     * empty list just removes the key.
     */
    public RequestParams putList(String key, List list) {
        if (!StringUtils.isBlank(key) && list != null) {
            removeKey(key);
            for (Object o : Collections.unmodifiableList(list)) {
                if (o != null) {
                    parts.add(PartWrapper.createString(key, o.toString()));
                }
            }
        }
        return this;
    }

    public void removeKey(String key) {
        // Iterates backward so removing index i doesn't shift entries not yet visited; every match
        // is removed.
        for (int i = parts.size() - 1; i >= 0; --i) {
            if (TextUtils.equals(key, parts.get(i).name)) {
                parts.remove(i);
            }
        }
    }

    public boolean containsKey(String key) {
        boolean ext = false;

        for (PartWrapper part : parts) {
            if (TextUtils.equals(key, part.name)) {
                ext = true;
                break;
            }
        }

        return ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parts);
        dest.writeByte(this.chunked ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RequestParams> CREATOR = new RequestParamsCreator();
}
