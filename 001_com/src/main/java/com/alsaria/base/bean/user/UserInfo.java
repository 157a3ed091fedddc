/*
 * Holds a server response, made of its status strings plus the login result under the JSON key
 * "data". It is parsed from JSON with Gson and passed between Android components as a Parcelable.
 * writeToParcel writes the five top-level strings and then lets LoginResultData write its own
 * fields into the same parcel, and UserInfoCreator and LoginResultDataCreator read them back in
 * that order. Only fields written by the two writeToParcel methods travel through a parcel, so
 * accessToken, refreshToken, the cooperation fields and memberInfo come back null after a round
 * trip.
 */
package com.alsaria.base.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;

public class UserInfo implements Parcelable, Serializable{

	public UserInfo() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	//成功请求返回数据
	public static UserInfo parseFromJson(String result) {
		// A new Gson with default settings is built on every call; fields match JSON keys by their
		// own names, except loginData, which @SerializedName binds to "data".
		Gson gson = new GsonBuilder().create();
		// gson is always a Gson instance here, so the instrumented fromJson in the second branch
		// is the one taken.
		UserInfo al = (UserInfo) (!(gson instanceof Gson) ? gson.fromJson(result, UserInfo.class)
				: NBSGsonInstrumentation.fromJson(gson, result, UserInfo.class));
		return al;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These writes must stay in the same order as the reads in
		// UserInfoCreator.createFromParcel.
		dest.writeString(message);
		dest.writeString(errorMessage);
		dest.writeString(version);
		dest.writeString(command);
		dest.writeString(code);
		// loginData is written inline with no null marker, so a null loginData is written as an
		// empty one. The reader always rebuilds a LoginResultData.
		(loginData != null ? loginData : LoginResultData.load()).writeToParcel(dest, flags);
	}

	/**
	 * Android looks up a static field named CREATOR to rebuild a UserInfo from a parcel; this one
	 * delegates to UserInfoCreator.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

	public String message;

	public String errorMessage;

	public String version;

	public String command;

	public String code;

	@SerializedName("data")
	public LoginResultData loginData;

	/**
	 * Login or registration result; its parcel layout is defined jointly by writeToParcel below
	 * and LoginResultDataCreator, which must be changed together.
	 */
	public static class LoginResultData implements Parcelable, Serializable {

		/**
		 * Returns an instance with every field at its default, null objects and false for
		 * needImageAuthCode; UserInfo.writeToParcel writes it when loginData is null.
		 */
		public static LoginResultData load() {
			return new LoginResultData();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Each write here has a matching read at the same position in
			// LoginResultDataCreator.createFromParcel.
			dest.writeString(geetestSuccess);
			dest.writeString(geetestGt);
			dest.writeString(geetestChallenge);
			dest.writeString(url);
			dest.writeString(lvsessionid);
			dest.writeString(birthday);
			dest.writeString(cityId);
			dest.writeString(showName);
			dest.writeString(userNo);
			dest.writeString(cityName);
			dest.writeString(provinceId);
			dest.writeString(provinceName);
			dest.writeString(awardBalance);
			dest.writeString(cashBalance);
			dest.writeString(email);
			dest.writeString(imageUrl);
			dest.writeString(level);
			dest.writeString(loginChannel);
			dest.writeString(mobileNumber);
			dest.writeString(nickName);
			// writeInt unboxes point, so a null point is written as 0.
			dest.writeInt(point != null ? point.intValue() : 0);
			dest.writeString(realName);
			dest.writeString(userGender);
			dest.writeString(userId);
			dest.writeString(userName);
			dest.writeString(withdraw);
			dest.writeString(errorText);

			// All four Boolean fields are unboxed, and a null one is written as false. The index
			// order here is the order the reader assigns them back.
			boolean[] boolArray = { success != null && success.booleanValue(),
					mobileCanChecked != null && mobileCanChecked.booleanValue(),
					nameCanUpdate != null && nameCanUpdate.booleanValue(),
					saveCreditCard != null && saveCreditCard.booleanValue(), needImageAuthCode };
			dest.writeBooleanArray(boolArray);
			dest.writeString(sessionId);
		}

		public String geetestSuccess;
		public String geetestGt;
		public String geetestChallenge;

		public String accessToken;
		public String refreshToken;
		public String cooperationAvatar;
		public String cooperationChannel;
		public String cooperationUserId;
		public String cooperationUserName;
		public String url;
		public String lvsessionid;

		/**
		 * 生日
		 */
		public String birthday;

		/**
		 * 城市Id
		 */
		public String cityId;

		/**
		 * 要展现给用户的用户名(登录后)
		 */
		public String showName;

		/**
		 * 用户编号
		 */
		public String userNo;

		/**
		 * 城市名
		 */
		public String cityName;

		/**
		 * 省id
		 */
		public String provinceId;

		/**
		 * 省名
		 */
		public String provinceName;

		/**
		 * 奖金
		 */
		public String awardBalance;

		/**
		 * 余额
		 */
		public String cashBalance;

		/**
		 * 邮箱
		 */
		public String email;

		/**
		 * 头像
		 */
		public String imageUrl;

		/**
		 * 会员等级
		 */
		public String level;

		/**
		 * 平台
		 */
		public String loginChannel;
		/**
		 * 电话号码
		 */
		public String mobileNumber;
		/**
		 * 昵称
		 */
		public String nickName;

		/**
		 * 积分
		 */
		public Integer point;

		/**
		 * 真实姓名
		 */
		public String realName;

		/**
		 * 性别
		 */
		public String userGender;

		/**
		 * userId
		 */
		public String userId;

		/**
		 * 用户名
		 */
		public String userName;

		/**
		 * 提现
		 */
		public String withdraw;

		/**
		 * 是否打开短信登录(在需要用户验证的情况下)
		 */
		public Boolean mobileCanChecked;

		/**
		 * 是否打开会员名修改(在需要用户验证的情况下)
		 */
		public Boolean nameCanUpdate;

		/**
		 * 是否补全信用卡
		 */
		public Boolean saveCreditCard;

		/**
		 * 登录/注册 成功标志
		 */
		public Boolean success;

		/**
		 * 是否有图片验证码(在需要用户验证的情况下)
		 */
		public boolean needImageAuthCode;

		/**
		 * 会员信息（memberInfo）
		 */
		public UserMemberInfoResponse memberInfo;

		public String errorText;

		public String sessionId;

		public static final Parcelable.Creator<LoginResultData> CREATOR = new LoginResultDataCreator();

		/**
		 * Returns nickName unless TextUtils.isEmpty finds it null or "", and otherwise returns
		 * userName as it is, even if that is null too; for example nickName "" with userName "abc"
		 * gives "abc".
		 */
		public String getName() {
			return TextUtils.isEmpty(nickName) ? userName : nickName;
		}

		/**
		 * 会员信息对象model
		 *
		 */
		public static class UserMemberInfoResponse implements Serializable {

			/**
			 * 当前等级的起始成长值
			 */
			public Integer curGradeMinExpValue;

			/**
			 * 等级权益
			 */
			public String benefits;

			/**
			 * 成长值
			 */
			public Integer expValue;

			/**
			 * 会员级别名称
			 */
			public String memberGradeStr;

			/**
			 * 下一等级起始成长值
			 */
			public Integer nextGradeMinExpValue;

			/**
			 * 等级图标大
			 */
			public String iconBigImgUrl;

			/**
			 * 等级图标小
			 */
			public String iconSmallImgUrl;

			/**
			 * Filled from a single parcel byte by UserMemberInfoResponseCreator.
			 */
			public Short isVip;

			/**
			 * 跳转会员中心
			 */
			public String memberCenterUrl;

			/**
			 * 会员级别
			 */
			public Integer memberGrade;

			/**
			 * 距离下一等级成长值
			 */
			public Integer toNextGradeExpValue;

			/**
			 * Rebuilds an instance from a parcel laid out as UserMemberInfoResponseCreator reads
			 * it, although the class itself implements only Serializable.
			 */
			public static final Creator<UserMemberInfoResponse> CREATOR = new UserMemberInfoResponseCreator();
		}
	}
}
