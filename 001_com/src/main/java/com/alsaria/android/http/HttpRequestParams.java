/*
 * Keeps an ordered list of named request parameters (text values, files and input streams), each
 * as a PartWrapper in a synchronized linked list. The typed add methods turn numbers, flags,
 * enums, lists and arrays into strings. Each add method that accepts its input first removes the
 * key's existing entries, so a key holds one value or one run of repeated list values. HttpRequest
 * reads getParts and isMultipart to choose between a url-encoded and a multipart body, and the
 * Parcelable form keeps names, values, types and the closeStreams flag.
 */
package com.alsaria.android.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpRequestParams implements Parcelable {

  public HttpRequestParams() {
  }

  /**
   * Content type for file and stream parts when the caller gives none.
   */
  private static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

  /**
   * Reads in the order writeToParcel wrote: the part list, then the closeStreams byte; the read
   * list replaces the one the field initializer made.
   */
  protected HttpRequestParams(Parcel in) {
    parts = in.createTypedArrayList(PartWrapper.CREATOR);
    closeStreams = in.readByte() != 0;
  }


  protected List<PartWrapper> parts = Collections.synchronizedList(new LinkedList<PartWrapper>());

  /**
   * Default autoClose for stream parts added through addStreamParamWithFileName and its shorter
   * overloads.
   */
  protected boolean closeStreams = true;

  /**
   * Goes through the Map constructor, so the pair meets the same checks as addParam(String,
   * String).
   */
  public HttpRequestParams(String key, String value) {
    this(new HashMap<String, String>() {{
      put(key, value);
    }});
  }

  /**
   * A null map gives empty params; entries are added in the map's iteration order through
   * addParam(String, String).
   */
  public HttpRequestParams(Map<String, String> source) {
    if (source != null) {
      for (Map.Entry<String, String> entry : source.entrySet()) {
        addParam(entry.getKey(), entry.getValue());
      }
    }
  }


  public List<PartWrapper> getParts() {
    return parts;
  }

  /**
   * True as soon as one FILE or STREAM part exists; an empty list gives false.
   */
  public boolean isMultipart() {
    for (PartWrapper wrapper : parts) {
      if (wrapper.type != PartWrapper.PART_TYPE.STRING) {
        return true;
      }
    }
    return false;
  }

  /**
   * Joins only string parts as name=value with '&', values appended unencoded; e.g. a=1, a file
   * part f, b=2 gives a=1&b=2.
   */
  public String toFormString() {
    StringBuilder sb = new StringBuilder();
    for (PartWrapper wrapper : parts) {
      if (wrapper.type != PartWrapper.PART_TYPE.STRING) {
        continue;
      }
      if (sb.length() > 0) sb.append("&");
      sb.append(wrapper.name);
      sb.append("=");
      sb.append(wrapper.value);
    }
    return sb.toString();
  }

  /**
   * Scans from the end so the latest entry wins: a list param [x, y] yields y; file and stream
   * parts yield null since they hold no text value.
   */
  public String getParam(String key) {
    for (int i = parts.size() - 1; i >= 0; --i) {
      if (TextUtils.equals(key, parts.get(i).name)) {
        return parts.get(i).value;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (PartWrapper wrapper : parts) {
      if (sb.length() > 0) sb.append("&");
      sb.append(wrapper.name);
      sb.append("=");
      switch (wrapper.type) {
        case STRING:
          sb.append(wrapper.value);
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

  /**
   * If Preconditions.isEmpty rejects key or value, nothing changes, and an earlier value for the
   * key stays.
   */
  public HttpRequestParams addParam(String key, String value) {
    if (!Preconditions.isEmpty(key) && !Preconditions.isEmpty(value)) {
      removeParam(key);
      parts.add(PartWrapper.createStringPart(key, value));
    }
    return this;
  }

  /** The callers' short form for numbers, flags and lists: the same as the typed add methods. */
  public HttpRequestParams addParam(String key, int value) {
    return addIntParam(key, value);
  }

  public HttpRequestParams addParam(String key, long value) {
    return addLongParam(key, value);
  }

  public HttpRequestParams addParam(String key, double value) {
    return addDoubleParam(key, value);
  }

  public HttpRequestParams addParam(String key, boolean value) {
    return addBooleanParam(key, value);
  }

  public HttpRequestParams addParam(String key, List value) {
    return addListParam(key, value);
  }

  /**
   * String.valueOf renders the value, e.g. 7 as "7", 1.5 as "1.5", true as "true".
   */
  public HttpRequestParams addIntParam(String key, int value) {
    return addParam(key, String.valueOf(value));
  }

  public HttpRequestParams addLongParam(String key, long value) {
    return addParam(key, String.valueOf(value));
  }

  public HttpRequestParams addDoubleParam(String key, double value) {
    return addParam(key, String.valueOf(value));
  }

  public HttpRequestParams addBooleanParam(String key, boolean value) {
    return addParam(key, String.valueOf(value));
  }

  public HttpRequestParams addEnumParam(String key, Enum value) {
    return addParam(key, String.valueOf(value));
  }

  public HttpRequestParams addFileParam(String key, File file) throws FileNotFoundException {
    return addFileParamWithType(key, file, null, null);
  }

  /**
   * The file check comes first, so a missing file throws even when the key is empty. The filename
   * defaults to the file's own name and the type to application/octet-stream; OkHttp reads the
   * file only when the body is written.
   */
  public HttpRequestParams addFileParamWithType(String key, File file, String contentType, String targetFileName) throws FileNotFoundException {
    if (file == null || !file.exists()) {
      throw new FileNotFoundException();
    }
    if (!Preconditions.isEmpty(key)) {
      removeParam(key);

      MultipartBody.Part part = MultipartBody.Part.createFormData(key,
          targetFileName == null ? file.getName() : targetFileName
          , RequestBody.create(null == contentType ? OCTET_STREAM_TYPE : MediaType.parse(contentType), file));
      parts.add(PartWrapper.createFilePart(key, part, PartWrapper.PART_TYPE.FILE));
    }
    return this;
  }

  public HttpRequestParams addStreamParam(String key, InputStream inputStream) {
    return addStreamParamWithType(key, inputStream, null);
  }

  public HttpRequestParams addStreamParamWithType(String key, InputStream inputStream, String fileName) {
    return addStreamParamWithFileName(key, inputStream, fileName, null);
  }

  public HttpRequestParams addStreamParamWithFileName(String key, InputStream inputStream, String fileName, String type) {
    return addStreamParamFull(key, inputStream, fileName, type, closeStreams);
  }

  /**
   * The stream is not read here: the anonymous body copies it into the sink when OkHttp writes the
   * request, and the finally block closes it then if autoClose is set, even when the copy fails. A
   * null stream or empty key adds nothing and keeps the old entries.
   */
  public HttpRequestParams addStreamParamFull(String key, InputStream inputStream, String fileName, String type, boolean autoClose) {

    if (inputStream != null && !Preconditions.isEmpty(key)) {
      removeParam(key);

      MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName,
          new RequestBody() {
            @Override
            public MediaType contentType() {
              return null == type ? OCTET_STREAM_TYPE : MediaType.parse(type);
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
              Source source = Okio.source(inputStream);
              try {
                bufferedSink.writeAll(source);
              } finally {
                if (autoClose) {
                  source.close();
                }
              }
            }

            @Override
            public long contentLength() throws IOException {
              // The full stream size is not known in advance, so the length is reported as unknown.
              return -1;
            }
          });
      parts.add(PartWrapper.createFilePart(key, part, PartWrapper.PART_TYPE.STREAM));
    }
    return this;
  }

  /**
   * Each non-null element becomes its own string part under the same key, in list order, e.g.
   * ["a", null, 3] adds key=a and key=3. An empty list still removes the key's old entries.
   */
  public HttpRequestParams addListParam(String key, List value) {
    if (!Preconditions.isEmpty(key) && value != null) {
      removeParam(key);
      List tmpList = Collections.unmodifiableList(value);
      for (Object obj : tmpList) {
        if (obj != null) {
          parts.add(PartWrapper.createStringPart(key, obj.toString()));
        }
      }

    }
    return this;
  }

  /**
   * Walks backward so removing an entry does not shift indexes still to be visited; every entry
   * with the key goes, not just the first.
   */
  public void removeParam(String key) {
    for (int i = parts.size() - 1; i >= 0; --i) {
      if (TextUtils.equals(key, parts.get(i).name)) {
        parts.remove(i);
      }
    }
  }

  /**
   * Same as addListParam but for an array: repeated string parts, nulls skipped.
   */
  public HttpRequestParams addArrayParam(String key, Object[] value) {
    if (!Preconditions.isEmpty(key) && value != null) {
      removeParam(key);

      for (Object obj : value) {
        if (obj != null) {
          parts.add(PartWrapper.createStringPart(key, obj.toString()));
        }
      }

    }
    return this;
  }

  /**
   * Matches file and stream parts too, unlike getParam, which returns null for them.
   */
  public boolean hasParam(String key) {
    for (PartWrapper part : parts) {
      if (TextUtils.equals(key, part.name)) {
        return true;
      }
    }
    return false;
  }

  public static final Creator<HttpRequestParams> CREATOR = new Creator<HttpRequestParams>() {
    @Override
    public HttpRequestParams createFromParcel(Parcel in) {
      return new HttpRequestParams(in);
    }

    @Override
    public HttpRequestParams[] newArray(int size) {
      return new HttpRequestParams[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // PartWrapper writes only name, value and type, so file and stream parts are read back without
    // their body.
    parcel.writeTypedList(parts);
    parcel.writeByte((byte) (closeStreams ? 1 : 0));
  }
}
