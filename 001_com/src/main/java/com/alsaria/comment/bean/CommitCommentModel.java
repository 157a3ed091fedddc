/*
 * Parses the submit-comment response from JSON with Gson and carries it between components as a
 * Parcelable. writeToParcel and CREATOR handle fields in the same order, with a 0 or 1 flag before
 * the nested Data so that a null Data survives the round trip. Only message, code and data are
 * parcelled, so errorMessage comes back null after unparcelling.
 */
package com.alsaria.comment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/**
 * 提交评论返回的实体
 */

public class CommitCommentModel implements Parcelable {

    public String message;
    public String code;
    public String errorMessage;  //错误信息
    public Data data;

    /**
     * Gson fills public fields whose names match the JSON keys and ignores keys with no matching
     * field.
     */
    public static CommitCommentModel parseFromJson(String json) throws JSONException {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, CommitCommentModel.class);
    }

    /**
     * 从Parcel中读取实例
     */
    public static final Parcelable.Creator<CommitCommentModel> CREATOR
            = new Parcelable.Creator<CommitCommentModel>() {
        public CommitCommentModel createFromParcel(Parcel in) {

            CommitCommentModel commitComment = new CommitCommentModel();

            // Read order must mirror writeToParcel: message, then code, then a presence flag and Data.
            commitComment.message = in.readString();
            commitComment.code = in.readString();
            if (in.readInt() != 0) {
                commitComment.data = Data.CREATOR.createFromParcel(in);
            }

            return commitComment;
        }

        public CommitCommentModel[] newArray(int size) {
            return new CommitCommentModel[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * 将该类的实例序列化成为一个Parcel(数据包)
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(code);
        // createFromParcel checks this 1 or 0 before reading Data; without it every later read
        // would be misaligned.
        dest.writeInt(data != null ? 1 : 0);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }


    /**
     * Extra result of a submission: whether cash is refunded and an info string.
     */
    public static class Data implements Parcelable {
        public boolean cashRefund;   // 是否返现
        public String info;


        /**
         * 从Parcel中读取实例
         */
        public static final Parcelable.Creator<Data> CREATOR
                = new Parcelable.Creator<Data>() {
            public Data createFromParcel(Parcel in) {
                Data data = new Data();
                // The flag is read into a one-element array because writeToParcel stores it that
                // way, and readBooleanArray needs an array of the same length.
                boolean[] array = new boolean[1];
                in.readBooleanArray(array);
                data.cashRefund = array[0];
                data.info = in.readString();
                return data;
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };


        public int describeContents() {
            return 0;
        }

        /**
         * 将该类的实例序列化成为一个Parcel(数据包)
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBooleanArray(new boolean[]{cashRefund});
            dest.writeString(info);
        }
    }

}
