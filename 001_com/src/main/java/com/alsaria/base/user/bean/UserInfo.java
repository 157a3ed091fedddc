/*
 * Holds a login response: five envelope strings plus a LoginResultData read from the JSON key
 * "data". parseFromJson fills it with Gson. Both classes are also Parcelable, with reading done by
 * the separate UserInfoCreator and LoginResultDataCreator, which must read values in the order
 * writeToParcel writes them. UserInfo writes its strings and then the LoginResultData inline in
 * the same parcel.
 */
package com.alsaria.base.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息
 */
@SuppressWarnings("serial")
public class UserInfo implements Parcelable,Serializable {
    /**
     * message概要信息
     */
    public String message;
    /**
     * 错误信息
     */
    public String errorMessage;
    /**
     * 服务器版本号
     */
    public String version;
    /**
     * 命令
     */
    public String command;
    /**
     * 错误码
     */
    public String code;
    /**
     * 登录信息
     */
    @SerializedName("data")
    public LoginResultData loginData;


    /**
     * 登录信息
     */
    @SuppressWarnings("serial")
    public static class LoginResultData implements Parcelable,Serializable{
        /**
         * 错误信息
         */
        public String errorText;
        /**
         * 是否调用成功
         */
        public Boolean success;

        /**
         * 是否可以修改手机
         */
        public Boolean mobileCanChecked;
        /**
         * 是否可以修改姓名
         */
        public Boolean nameCanUpdate;

        /**
         * 是否保存信用卡
         */
        public Boolean saveCreditCard;
        /**
         * 是否需要验证码
         */
        public boolean needImageAuthCode;

        /**
         * sessionId
         */
        public String lvsessionid;
        /**
         *用户Id
         */
        public String userId;

        /**
         * 生日
         */
        public String birthday;
        /**
         * 城市Id
         */
        public String cityId;
        /**
         * 真实姓名 显示名称
         */
        public String showName;
        /**
         * 注册用户手机号码/电子邮件/证件号码
         */
        public String userNo;

        /**
         * 城市名称
         */
        public String cityName;
        /**
         * 省市Id
         */
        public String provinceId;
        /**
         * 省市名称
         */
        public String provinceName;
        /**
         * 奖金余额
         */
        public String awardBalance;
        /**
         * 可提现余额
         */
        public String cashBalance;
        /**
         * 电子邮件
         */
        public String email;
        /**
         * 用户头像
         */
        public String imageUrl;
        /**
         * 用户等级
         */
        public String level;
        /**
         * 登录渠道
         */
        public String loginChannel;
        /**
         * 手机号码
         */
        public String mobileNumber;
        /**
         * 昵称
         */
        public String  nickName;
        /**
         * 积分
         */
        public Integer point;
        /**
         * 真实姓名
         */
        public String  realName;
        /**
         * userGender
         */
        public String userGender;
        /**
         * 用户名
         */
        public String userName;
        /**
         *可提取余额
         */
        public String withdraw;


        /**
         * accessToken
         */
        public String accessToken;
        public String refreshToken;
        /**
         * sessionId
         */
        public String  sessionId;

        /**
         * cooperationChannel
         */
        public String cooperationChannel;

        /**
         * cooperationUserName
         */
        public String cooperationUserName;


        /**
         * cooperationAvatar
         */
        public String cooperationAvatar;

        /**
         * cooperationUserId
         */
        public String cooperationUserId;

        /**
         * memberInfo
         */
        public UserMemberInfoResponse memberInfo;

        /**
         * url
         */
        public String url;



        /**
         * Prefers nickName when it is non-empty; TextUtils.isEmpty treats null and "" alike, so
         * nickName "" with userName "abc" gives "abc". Falls back to userName even when that is
         * null.
         */
        public String getName(){
            return !TextUtils.isEmpty(nickName)?nickName:userName;
        }


        /**
         * Returns a new empty instance on each call, with object fields null and needImageAuthCode
         * false; no stored data is read.
         */
        public static LoginResultData load(){
            return new LoginResultData();
        }


        /**
         * This class is only Serializable, yet exposes a CREATOR built by
         * UserMemberInfoResponseCreator; LoginResultData's parcel code does not write memberInfo.
         */
        @SuppressWarnings("serial")
        public static class UserMemberInfoResponse implements Serializable{
            /**
             * The numeric fields are boxed types, so Gson leaves them null when the JSON omits
             * them.
             */
            public Integer curGradeMinExpValue;
            public Integer expValue;
            public String iconBigImgUrl;
            public String iconSmallImgUrl;
            /**
             * Short matches UserMemberInfoResponseCreator, which reads this value from a single
             * byte.
             */
            public Short isVip;
            public String memberCenterUrl;
            public Integer memberGrade;
            public String memberGradeStr;
            public Integer nextGradeMinExpValue;
            public Integer toNextGradeExpValue;
            public static final Parcelable.Creator<LoginResultData.UserMemberInfoResponse> CREATOR = new UserMemberInfoResponseCreator();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Writes values in a fixed order that LoginResultDataCreator reads back one by one; adding
         * a field means adding it at the same position on both sides, or every later read shifts.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(url);
            out.writeString(lvsessionid);
            out.writeString(birthday);
            out.writeString(cityId);
            out.writeString(showName);
            out.writeString(userNo);
            out.writeString(cityName);
            out.writeString(provinceId);
            out.writeString(provinceName);
            out.writeString(awardBalance);
            out.writeString(cashBalance);
            out.writeString(email);
            out.writeString(imageUrl);
            out.writeString(level);
            out.writeString(loginChannel);
            out.writeString(mobileNumber);
            out.writeString(nickName);
            // point is unboxed by writeInt; a null point is written as 0.
            out.writeInt(point == null ? 0 : point);
            out.writeString(realName);
            out.writeString(userGender);
            out.writeString(userId);
            out.writeString(userName);
            out.writeString(withdraw);
            out.writeString(errorText);
            // The four Boolean flags are stored in this array, with null written as false. The index
            // order is shared with the reader, and the array length must stay 5 on both sides,
            // because readBooleanArray throws when the lengths differ.
            boolean[] bools = new boolean[5];
            bools[0] = Boolean.TRUE.equals(success);
            bools[1] = Boolean.TRUE.equals(mobileCanChecked);
            bools[2] = Boolean.TRUE.equals(nameCanUpdate);
            bools[3] = Boolean.TRUE.equals(saveCreditCard);
            bools[4] = needImageAuthCode;
            out.writeBooleanArray(bools);
            out.writeString(sessionId);

        }

        /**
         * Android looks up this public static CREATOR field by name; UserInfoCreator also calls it
         * directly to read the nested data.
         */
        public static final Parcelable.Creator<UserInfo.LoginResultData> CREATOR = new LoginResultDataCreator();

    }


    /**
     * 外部接口实现，继承的接口需要实现它
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings, then lets loginData append its own values to the same parcel with
     * no class marker, so UserInfoCreator reads them inline; loginData must be non-null here or a
     * NullPointerException is thrown.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeString(errorMessage);
        out.writeString(version);
        out.writeString(command);
        out.writeString(code);
        loginData.writeToParcel(out, flags);
    }


    /**
     * 通过jsonString 转化对象
     */
    public static  UserInfo parseFromJson(String jsonString){
        // A fresh default Gson is built on each call; JSON keys match field names except "data",
        // which fills loginData through @SerializedName. Malformed JSON throws
        // JsonSyntaxException.
        final GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.fromJson(jsonString, UserInfo.class);
    }


}
