/*
 * Holds one request parameter: a name plus either a text value (STRING) or a prebuilt OkHttp
 * multipart part (FILE or STREAM). The factory methods set one and leave the other null.
 * HttpRequestParams builds these and HttpRequest turns them into form or multipart fields.
 * Parcelling keeps name, value and type only, so a read-back instance has a null part.
 */
package com.alsaria.android.http;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MultipartBody;

public class PartWrapper implements Parcelable {

  public enum PART_TYPE {STRING, FILE, STREAM}

  final MultipartBody.Part part;

  final PART_TYPE type;

  final String name;

  final String value;

  private PartWrapper(String name, String value, PART_TYPE type) {
    this(name, value, null, type);
  }

  private PartWrapper(String name, MultipartBody.Part part, PART_TYPE type) {
    this(name, null, part, type);
  }

  private PartWrapper(String name, String value, MultipartBody.Part part, PART_TYPE type) {
    this.value = value;
    this.name = name;
    this.part = part;
    this.type = type;
  }

  public static PartWrapper createStringPart(String name, String value) {
    return new PartWrapper(name, value, PART_TYPE.STRING);
  }

  public static PartWrapper createFilePart(String name, MultipartBody.Part part, PART_TYPE type) {
    return new PartWrapper(name, part, type);
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(name);
    parcel.writeString(value);
    // -1 stands for a null type; otherwise the ordinal is written, and the reader maps it back
    // through PART_TYPE.values(), so both sides need the same constant order.
    parcel.writeInt(type == null ? -1 : type.ordinal());
  }

  protected PartWrapper(Parcel in) {
    part = null;
    name = in.readString();
    value = in.readString();
    int tmpType = in.readInt();
    type = tmpType == -1 ? null : PART_TYPE.values()[tmpType];
  }

  public static final Creator<PartWrapper> CREATOR = new Creator<PartWrapper>() {
    @Override
    public PartWrapper createFromParcel(Parcel in) {
      return new PartWrapper(in);
    }

    @Override
    public PartWrapper[] newArray(int size) {
      return new PartWrapper[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
