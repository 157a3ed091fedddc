/*
 * Holds a user/login response. parseFromJson builds it from a JSON string, and the JSON key "data"
 * fills a nested LoginResultData; both levels can also travel through an Android Parcel. The outer
 * writeToParcel writes five header strings and then lets loginData append its own fields to the
 * same parcel. The outer CREATOR reads those five strings and passes the rest of the parcel to
 * LoginResultData.CREATOR. Nothing marks field boundaries, so every read must follow exactly the
 * order of the matching write, and adding or reordering a parceled field means changing both sides
 * together. Only fields named in writeToParcel survive parceling; the rest come back at their
 * defaults.
 */
package com.alsaria.resource.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alsaria.android.foundation.utils.JsonUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable, Serializable {
    /**
     * Returns null for a null string; otherwise trims surrounding whitespace and returns whatever
     * JsonUtils.fromJson produces for that text.
     */
    public static UserInfo parseFromJson(String json) {
        return json == null ? null : JsonUtils.fromJson(json.trim(), UserInfo.class);
    }
  
    public String message;
    public String errorMessage;
    public String version;
    public String command;
    public String code;
    /**
     * The JSON object under key "data" fills loginData, so the name loginData itself never appears
     * in the payload.
     */
    @SerializedName("data")
    public LoginResultData loginData;
    
    /**
     * Login result payload whose parcel layout is defined by writeToParcel and read back by
     * CREATOR in the same order.
     */
    public static class LoginResultData implements Parcelable, Serializable {
        public String accessToken;
        public String refreshToken;

        public String geetestSuccess;
        public String geetestGt;
        public String geetestChallenge;
        public String url;
        public String lvsessionid;
        public String birthday;
        public String cityId;
        public String showName;
        public String userNo;//（用户ID;表当前登录用户uid）
        public String cityName;
        public String provinceId;
        public String provinceName;
        public String awardBalance;
        public String cashBalance;
        public String email;
        public String imageUrl;
        public String level; //(当前等级)
        public String loginChannel;
        public String mobileNumber;
        public String nickName;
        /**
         * Kept as Integer for JSON; writeToParcel writes a null point as 0. After unparceling it
         * is never null.
         */
        public Integer point; //(当前积分)
        public String realName;
        public String userGender;
        public String userId;
        public String userFlag;

        public String userName;
        public String withdraw;
        public String errorText;
        public Boolean success;
        public Boolean mobileCanChecked;
        public String id;

        public Boolean nameCanUpdate;
        public Boolean saveCreditCard;
        public String sessionId;
        public String cooperationChannel; //第三方联合登录用户渠道
        public String cooperationAvatar; //第三方联合登录用户头图
        public String cooperationUserName; //第三方联合登录用户昵称
        public String cooperationUserId; //第三方联合登录用户

        /**
         * Reads fields in the order writeToParcel writes them: geetest and profile strings, point
         * as an int, more strings, one five-flag boolean array, then sessionId. accessToken,
         * refreshToken, id, the cooperation fields and memberInfo are not in the parcel and stay
         * null.
         */
        public static final Creator<LoginResultData> CREATOR = new Creator<LoginResultData>() {
            @Override
            public LoginResultData createFromParcel(Parcel parcel) {
                LoginResultData data = new LoginResultData();
                data.geetestSuccess = parcel.readString();
                data.geetestGt = parcel.readString();
                data.geetestChallenge = parcel.readString();
                data.url = parcel.readString();
                data.lvsessionid = parcel.readString();
                data.birthday = parcel.readString();
                data.cityId = parcel.readString();
                data.showName = parcel.readString();
                data.userNo = parcel.readString();
                data.cityName = parcel.readString();
                data.provinceId = parcel.readString();
                data.provinceName = parcel.readString();
                data.awardBalance = parcel.readString();
                data.cashBalance = parcel.readString();

                data.email = parcel.readString();
                data.imageUrl = parcel.readString();
                data.level = parcel.readString();
                data.loginChannel = parcel.readString();
                data.mobileNumber = parcel.readString();
                data.nickName = parcel.readString();
                data.point = parcel.readInt();
                data.realName = parcel.readString();
                data.userGender = parcel.readString();
                data.userId = parcel.readString();
                data.userFlag = parcel.readString();

                data.userName = parcel.readString();
                data.withdraw = parcel.readString();
                data.errorText = parcel.readString();

                // Must stay at five entries: Android's readBooleanArray fills the array only when
                // its length equals the count writeToParcel wrote, and throws otherwise.
                boolean[] success = new boolean[5];
                parcel.readBooleanArray(success);

                // The primitive flags are autoboxed here, so these Boolean fields are never null
                // after unparceling, even if they were null before writing.
                data.success = success[0];
                data.mobileCanChecked = success[1];
                data.nameCanUpdate = success[2];
                data.saveCreditCard = success[3];
                data.needImageAuthCode = success[4];
                // sessionId comes after the boolean array because writeToParcel writes it last.
                data.sessionId=parcel.readString();
                return data;
            }

            @Override
            public LoginResultData[] newArray(int i) {
                return new LoginResultData[i];
            }
        };

        /**
         * Primitive, so it defaults to false when never set, and it goes into the fifth boolean
         * slot as is.
         */
        public boolean needImageAuthCode;

        /**
         * Not written to the parcel, so it is null after unparceling.
         */
        public UserMemberInfoResponse memberInfo;

        /**
         * Returns a new instance on each call with every field unset; nothing is read or cached.
         */
        public static LoginResultData load(){
            return new LoginResultData();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The order of writes below is the parcel format; CREATOR mirrors it line for line.
            parcel.writeString(this.geetestSuccess);
            parcel.writeString(this.geetestGt);
            parcel.writeString(this.geetestChallenge);
            parcel.writeString(this.url);
            parcel.writeString(this.lvsessionid);
            parcel.writeString(this.birthday);
            parcel.writeString(this.cityId);
            parcel.writeString(this.showName);
            parcel.writeString(this.userNo);
            parcel.writeString(this.cityName);
            parcel.writeString(this.provinceId);
            parcel.writeString(this.provinceName);
            parcel.writeString(this.awardBalance);
            parcel.writeString(this.cashBalance);

            parcel.writeString(this.email);
            parcel.writeString(this.imageUrl);
            parcel.writeString(this.level);
            parcel.writeString(this.loginChannel);
            parcel.writeString(this.mobileNumber);
            parcel.writeString(this.nickName);
            parcel.writeInt(this.point == null ? 0 : this.point);
            parcel.writeString(this.realName);
            parcel.writeString(this.userGender);
            parcel.writeString(this.userId);
            parcel.writeString(this.userFlag);

            parcel.writeString(this.userName);
            parcel.writeString(this.withdraw);

            parcel.writeString(this.errorText);
            // A null success, mobileCanChecked, nameCanUpdate or saveCreditCard is written as false.
            boolean[] success = {Boolean.TRUE.equals(this.success),Boolean.TRUE.equals(this.mobileCanChecked),Boolean.TRUE.equals(this.nameCanUpdate),Boolean.TRUE.equals(this.saveCreditCard),this.needImageAuthCode};
            parcel.writeBooleanArray(success);
            // Written after the boolean array; moving it would shift what CREATOR reads.
            parcel.writeString(sessionId);
        }

        /**
         * 优先取nickName，然后取userName
         */
        public String getName() {
            // TextUtils.isEmpty treats null and "" alike, so nickName "" with userName "guest"
            // returns "guest", and if both are null the result is null.
            return !TextUtils.isEmpty(nickName) ? nickName : userName;
        }

        /**
         * Member grade and experience values nested in LoginResultData.memberInfo.
         */
        public static class UserMemberInfoResponse implements Serializable {

            /**
             * 当前等级最小经验值
             */
            public Integer curGradeMinExpValue;

            /**
             * 当前会员经验值
             */
            public Integer expValue;

            /**
             * 会员中心大图标URL
             */
            public String iconBigImgUrl;

            /**
             * 会员中心小图标URL
             */
            public String iconSmallImgUrl;

            /**
             * 是否为vip
             */
            public Short isVip;

            /**
             * 会员中心
             */
            public String memberCenterUrl;

            /**
             * 会员等级
             */
            public Integer memberGrade;

            /**
             * 会员等级的名称
             */
            public String memberGradeStr;

            /**
             * 下一等级最小经验值
             */
            public Integer nextGradeMinExpValue;

            /**
             * 距离升级差值
             */
            public Integer toNextGradeExpValue;

            /**
             * 会员权益
             */
            public String benefits;
            

            /**
             * Reads ints, strings and one byte in fixed order; each readInt result is autoboxed,
             * so the Integer fields are non-null after reading.
             */
            public static final Creator<UserMemberInfoResponse> CREATOR = new Creator<UserMemberInfoResponse>() {
                @Override
                public UserMemberInfoResponse createFromParcel(Parcel source) {
                    UserMemberInfoResponse response = new UserMemberInfoResponse();
                    response.curGradeMinExpValue = source.readInt();
                    response.expValue = source.readInt();
                    response.iconBigImgUrl = source.readString();
                    response.iconSmallImgUrl = source.readString();
                    // The byte is turned into text and parsed back as a short, so its value is
                    // kept: byte 1 becomes "1" and then 1, and byte -1 becomes -1.
                    response.isVip = Short.parseShort(String.valueOf(source.readByte()));
                    response.memberCenterUrl = source.readString();
                    response.memberGrade = source.readInt();
                    response.memberGradeStr = source.readString();
                    response.nextGradeMinExpValue = source.readInt();
                    response.toNextGradeExpValue = source.readInt();
                    response.benefits = source.readString();
                    return response;
                }

                @Override
                public UserMemberInfoResponse[] newArray(int size) {
                    return new UserMemberInfoResponse[size];
                }
            };

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Header strings go first; CREATOR reads them in the same order before handing the parcel
        // to LoginResultData.
        parcel.writeString(this.message);
        parcel.writeString(this.errorMessage);
        parcel.writeString(this.version);
        parcel.writeString(this.command);
        parcel.writeString(this.code);
        // Requires a non-null loginData because it is dereferenced; its fields are appended to the
        // same parcel with no length or marker.
        this.loginData.writeToParcel(parcel, i);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            UserInfo info = new UserInfo();
            info.message = parcel.readString();
            info.errorMessage = parcel.readString();
            info.version = parcel.readString();
            info.command = parcel.readString();
            info.code = parcel.readString();
            // Reads loginData from where the header strings end. It reads directly rather than
            // through readParcelable, matching the direct writeToParcel call.
            info.loginData = LoginResultData.CREATOR.createFromParcel(parcel);
            return info;
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };
}
