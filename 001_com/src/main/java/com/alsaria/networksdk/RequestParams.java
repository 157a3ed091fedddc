package com.alsaria.networksdk;

import android.os.Parcel;
import android.os.Parcelable;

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

    static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream");
    
    /**
     * Default for autoClose in the four-argument putStream; changing it affects only streams added
     * afterwards.
     */
    protected boolean closeStreams = true;
    /**
     * 父构造有序存储
     * List有重复的key所以选用线程安全的SynchronizedList
     */
    protected List<PartWrapper> parts = Collections.synchronizedList(new LinkedList<PartWrapper>());


    public RequestParams() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; restored parts carry no okhttp part.
     */
    protected RequestParams(Parcel in) {
        this.parts = in.createTypedArrayList(PartWrapper.CREATOR);
        this.closeStreams = in.readByte() != 0;
    }

    public RequestParams(Map<String, String> source) {
        // A null map adds nothing; entries with an empty key or value are dropped by put.
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public RequestParams(String key, String value) {
        this(new SingleEntryMap(key, value));
    }

    /**
     * Returns all request parts
     */
    protected List<PartWrapper> getParts() {
        return parts;
    }

    /**
     * 将RequestParam中所有字符串类型的part以url形式输出
     */
    public String toUrlEncodedString() {
        // Values are appended exactly as stored, so callers must encode them first if needed; FILE
        // and STREAM parts are skipped.
        StringBuilder result = new StringBuilder();
        for (PartWrapper entry : parts) {
            if (entry.type == PartWrapper.PartType.STRING) {
                if (result.length() > 0) {
                    result.append("&");
                }
                result.append(entry.name);
                result.append("=");
                result.append(entry.value);
            }
        }
        return result.toString();
    }

    /**
     * 用来做打印输出时使用
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (PartWrapper entry : parts) {
            if (result.length() > 0) {
                result.append("&");
            }

            result.append(entry.name);
            result.append("=");
            // type must be non-null here; every put method sets one.
            switch (entry.type) {
                case STRING: {
                    result.append(entry.value);
                    break;
                }
                case FILE: {
                    result.append("FILE");
                    break;
                }
                case STREAM: {
                    result.append("STREAM");
                    break;
                }
                default:
                    break;
            }
        }
        return result.toString();
    }

    /**
     * Adds a key/value string pair to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value string for the new param.
     */
    public RequestParams put(String key, String value) {
        // An empty key or value adds nothing and keeps any existing entry; otherwise all earlier
        // parts with this key, list entries included, are removed, so the new value wins and moves
        // to the end.
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
            this.remove(key);
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, value);
            parts.add(new PartWrapper(key, value, part,PartWrapper.PartType.STRING));
        }
        return this;
    }

    /**
     * Adds an int value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value int for the new param.
     */
    public RequestParams put(String key, int value) {
        // String.valueOf never yields an empty string, so numeric and boolean values are always
        // added unless the key is empty.
        return put(key, String.valueOf(value));
    }

    /**
     * Adds a long value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value long for the new param.
     */
    public RequestParams put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    /**
     * Adds a float value to the request.
     * @param key   the key name for the new param.
     * @param value the value float for the new param.
     */
    public RequestParams put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    /**
     * Adds a double value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value double for the new param.
     */
    public RequestParams put(String key, double value) {
        return put(key, String.valueOf(value));
    }

    /**
     * Adds a boolean value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value boolean for the new param.
     */
    public RequestParams put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }
    /**
     * Adds an enumeration value to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value enum for the new param.
     */
    public RequestParams put(String key, Enum value) {
        // A null enum becomes the text "null" and is still added.
        return put(key, String.valueOf(value));
    }

    /**
     * Adds a file to the request.
     *
     * @param key  the key name for the new param.
     * @param file the file to add.
     * @throws FileNotFoundException Throws if file doesn't exist.
     */
    public RequestParams putFile(String key, File file) throws FileNotFoundException {
        return putFile(key, file, null, null);
    }

    /**
     * Adds a file to the request.
     *
     * @param key         the key name for the new param.
     * @param file        the file to add.
     * @param contentType the content type of the file, eg. application/json
     * @param fileName    the custom file name of the file
     * @throws FileNotFoundException Throws if file doesn't exist.
     */
    public RequestParams putFile(String key, File file, String contentType, String fileName) throws FileNotFoundException {
        // A missing file throws before the key is checked, even when the key is empty.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        if (!StringUtil.isEmpty(key)) {
            this.remove(key);
            // The filename defaults to file.getName() and the content type to
            // application/octet-stream.
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName != null?fileName:file.getName(), RequestBody.create(contentType == null ? DEFAULT_MEDIA_TYPE : MediaType.parse(contentType), file));
            parts.add(new PartWrapper(key,null, part,PartWrapper.PartType.FILE));
        }
        return this;
    }

    /**
     * Adds an input stream to the request.
     *
     * @param key    the key name for the new param.
     * @param stream the input stream to add.
     */
    public RequestParams putStream(String key, InputStream stream) {
        return putStream(key, stream, null);
    }

    /**
     * Adds an input stream to the request.
     *
     * @param key         the key name for the new param.
     * @param stream      the input stream to add.
     * @param contentType the content type of the file, eg. application/json
     */
    public RequestParams putStream(String key, InputStream stream, String contentType) {
        return putStream(key, stream, contentType, null);
    }

    /**
     * Adds an input stream to the request.
     *
     * @param key         the key name for the new param.
     * @param stream      the input stream to add.
     * @param contentType the content type of the file, eg. application/json
     * @param fileName    the custom file name of the file
     */
    public RequestParams putStream(String key, InputStream stream, String contentType, String fileName) {
        return putStream(key, stream, contentType, fileName, closeStreams);
    }

    /**
     * Adds an input stream to the request.
     * @param key         the key name for the new param.
     * @param stream      the input stream to add.
     * @param contentType the content type of the file, eg. application/json
     * @param fileName    the custom file name of the file
     * @param autoClose   close input stream automatically
     */
    public RequestParams putStream(String key, InputStream stream, String contentType, String fileName, boolean autoClose) {
        // A null stream or empty key adds nothing and leaves any existing entry in place.
        if (stream != null) {
            if (!StringUtil.isEmpty(key)) {
                this.remove(key);

                MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName, new InputStreamBody(this,contentType, stream, autoClose));
                parts.add(new PartWrapper(key,null, part,PartWrapper.PartType.STREAM));
            }
        }
        return this;
    }

    /**
     * Replaces all parts under key with one STRING part per non-null element, in list order; e.g.
     * [1, null, 2] gives key=1&key=2, and an empty list just removes the key.
     */
    public RequestParams putList(String key, List list) {
        if (!StringUtil.isEmpty(key) && list !=null ) {
            this.remove(key);
            for (Object elem : Collections.unmodifiableList(list)) {
                if (elem != null) {
                    MultipartBody.Part part = MultipartBody.Part.createFormData(key, elem.toString());
                    parts.add(new PartWrapper(key,elem.toString(), part,PartWrapper.PartType.STRING));
                }
            }
        }
        return this;
    }

    /**
     * Removes a parameter from the request.
     *
     * @param key the key name for the parameter to remove.
     */
    public void remove(String key) {
        // Walks backwards so removing index i does not skip the element that shifts into its slot.
        // A null key matches parts whose name is null.
        for (int i = parts.size() - 1; i >= 0; i--) {
            if(android.text.TextUtils.equals(key,parts.get(i).name)){
                parts.remove(i);
            }
        }
    }

    /**
     * Check if a parameter is defined.
     *
     * @param key the key name for the parameter to check existence.
     *
     * @return Boolean true if a parameter is defined.
     */
    public boolean containsKey(String key) {
        for (PartWrapper e : parts) {
            if(android.text.TextUtils.equals(key,e.name)){
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: parts first, then closeStreams as one byte.
        dest.writeTypedList(this.parts);
        dest.writeByte(this.closeStreams ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<RequestParams> CREATOR = new RequestParamsCreator();
}
