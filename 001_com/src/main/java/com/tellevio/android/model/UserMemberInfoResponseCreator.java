/*
 * Rebuilds a UserMemberInfoResponse from a Parcel field by field, in a fixed order of ints,
 * strings and one byte. Any writer must produce this same sequence.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellevio.android.model.UserInfo.LoginResultData.UserMemberInfoResponse;

final class UserMemberInfoResponseCreator implements Parcelable.Creator<UserMemberInfoResponse> {

    @Override
    public UserMemberInfoResponse createFromParcel(Parcel source) {
        UserMemberInfoResponse userMemberInfoResponse = new UserMemberInfoResponse();
        // readInt returns a primitive, so each Integer field comes back non-null.
        userMemberInfoResponse.curGradeMinExpValue=source.readInt();
        userMemberInfoResponse.expValue=source.readInt();
        userMemberInfoResponse.iconBigImgUrl=source.readString();
        userMemberInfoResponse.iconSmallImgUrl=source.readString();
        // isVip is read as a single byte and widened to short, so only values that fit in a byte
        // survive.
        userMemberInfoResponse.isVip=(short)source.readByte();
        userMemberInfoResponse.memberCenterUrl=source.readString();
        userMemberInfoResponse.memberGrade=source.readInt();
        userMemberInfoResponse.memberGradeStr=source.readString();
        userMemberInfoResponse.nextGradeMinExpValue=source.readInt();
        userMemberInfoResponse.toNextGradeExpValue=source.readInt();
        return userMemberInfoResponse;
    }

    @Override
    public UserMemberInfoResponse[] newArray(int size) {
        return new UserMemberInfoResponse[size];
    }
}
