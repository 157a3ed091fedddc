/*
 * Gson model of a login response: version, code, message and command strings, with the payload
 * under the JSON key data held in loginData. LoginResultData carries account, token, balance,
 * location and verification fields, and member-grade details are nested in UserMemberInfoResponse.
 * parseFromJson turns raw JSON text into this tree.
 */
package com.alsaria.android.foundation.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alsaria.android.foundation.utils.JsonUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Every nested class implements Serializable, so the whole UserInfo tree can go through Java
	 * serialization; adding a field of a non-serializable type would break that.
	 */
	public static class LoginResultData implements Serializable {

		/**
		 * Numbers here are boxed Integer and Short, so a field missing from the JSON stays null
		 * rather than 0; check for null before unboxing.
		 */
		public static class UserMemberInfoResponse implements Serializable {
			/**
			 * 会员等级编号
			 */
			public Integer memberGrade;

			/**
			 * 会员等级描述
			 */
			public String memberGradeStr;

			/**
			 * 下一等级会员
			 */
			public String nextMemberGrade;

			/**
			 * 下一等级会员描述
			 */
			public String nextMemberGradeStr;

			/**
			 * 当前等级最小值
			 */
			public Integer curGradeMinExpValue;
			/**
			 * 下一等级最小值
			 */
			public Integer nextGradeMinExpValue;

			/**
			 * 当前会员经验值
			 */
			public String expValue;

			/**
			 * 下一等级需要的经验值
			 */
			public Integer toNextGradeExpValue;

			/**
			 * 会员中心链接地址
			 */
			public String memberCenterUrl;

			/**
			 * 会员等级特权
			 */
			public String benefits;

			/**
			 * 会员大图标
			 */
			public String iconBigImgUrl;

			/**
			 * 会员小图标
			 */
			public String iconSmallImgUrl;

			/**
			 * 是否会员用户
			 */
			public Short isVip;

		}

		public String id;
		public String accessToken;
		public String refreshToken;
		public String userId;
		public String userFlag;
		public String userGender;
		public String userName;
		public String userNo;
		public String birthday;
		public String married;

		/**
		 * 昵称
		 */
		public String nickName;

		public String mobileNumber;// 手机号码
		public UserMemberInfoResponse memberInfo;
		public String email;// 邮箱

		public String realName;
		public Boolean nameCanUpdate;

		public String showName;
		public String lvsessionid;

		/**
		 * 云账户消费金额
		 */
		public String withdraw;
		/**
		 * 储值卡金额
		 */
		public String storedCardAmount;
		/**
		 * 现金余额
		 */
		public String cashBalance;
		/**
		 * 奖金余额
		 */
		public String awardBalance;
		/**
		 * 储值卡余额
		 */
		public String storedCardBalance;

		public String level;
		public Boolean mobileCanChecked;
		/**
		 * 账户积分
		 */
		public Integer point;
		public String sessionId;
		/**
		 * 个人头像地址
		 */
		public String imageUrl;
		/**
		 * Primitive, unlike the Boolean fields above, so an absent value reads as false instead of
		 * null.
		 */
		public boolean needImageAuthCode;
		// 用户所属城市id
		public String cityId;

		// 用户所属城市名称
		public String cityName;
		public String provinceName;
		public String provinceId;

		public String loginChannel;
		public boolean unSafedUser;

		/**
		 * 是否保存信用卡成功.
		 * true：保存成功/false：保存失败
		 */
		public Boolean saveCreditCard;

		/**
		 * 是否为新注册用户.
		 */
		public String isNewRegister;

		/**
		 * 错误提示信息
		 */
		public String errorText;

		public String createdDate;

		/**
		 * 极验验证gt
		 */
		public String geetestGt;

		/**
		 * 极验验证challenge
		 */
		public String geetestChallenge;

		/**
		 * 极验验证返回的标记
		 */
		public String geetestSuccess;

		/**
		 * 合作方渠道标志位
		 */
		public String cooperationChannel;
		public String cooperationUserName;
		public String cooperationUserId;
		public String cooperationAvatar;


		public String slogo ;

		public String  url ;


		/**
		 * 获取昵称或者账户名
		 */
		public String getName() {
			// TextUtils.isEmpty treats null and "" alike. With nickName "" and userName "abc" this
			// returns "abc"; it returns null when nickName is empty and userName is null.
			return TextUtils.isEmpty(nickName) ? userName : nickName;
		}
	}

	public String version;
	public String errorMessage;
	public String code;
	public String message;
	public String command;
	/**
	 * Binds the JSON key data to loginData, so the Java field can be renamed as long as this
	 * annotation keeps the key.
	 */
	@SerializedName("data")
	public LoginResultData loginData;

	public static UserInfo parseFromJson(String json) {
		// Null input returns null instead of reaching JsonUtils; trim strips surrounding
		// whitespace before parsing.
		if (json == null) {
			return null;
		}

		return JsonUtils.fromJson(json.trim(), UserInfo.class);
	}

}
