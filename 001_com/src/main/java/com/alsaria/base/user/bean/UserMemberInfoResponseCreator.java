/*
 * Rebuilds a UserMemberInfoResponse from a Parcel by reading a fixed sequence of ints, strings and
 * one byte; the writer must use the same order and types.
 */
package com.alsaria.base.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UserMemberInfoResponseCreator implements Parcelable.Creator<UserInfo.LoginResultData.UserMemberInfoResponse>{
    public UserInfo.LoginResultData.UserMemberInfoResponse createFromParcel(Parcel in) {
        UserInfo.LoginResultData.UserMemberInfoResponse info = new UserInfo.LoginResultData.UserMemberInfoResponse();
        // Each readInt result is autoboxed, so the Integer fields are never null after reading.
        info.curGradeMinExpValue= in.readInt();
        info.expValue= in.readInt();
        info.iconBigImgUrl= in.readString();
        info.iconSmallImgUrl= in.readString();
        // isVip takes one byte in the parcel, widened to short, so values are limited to -128 to
        // 127; byte 1 becomes 1.
        info.isVip= (short) in.readByte();
        info.memberCenterUrl= in.readString();
        info.memberGrade= in.readInt();
        info.memberGradeStr= in.readString();
        info.nextGradeMinExpValue= in.readInt();
        info.toNextGradeExpValue= in.readInt();



        return info;
    }

    public UserInfo.LoginResultData.UserMemberInfoResponse[] newArray(int size) {
        return new UserInfo.LoginResultData.UserMemberInfoResponse[size];
    }
}
