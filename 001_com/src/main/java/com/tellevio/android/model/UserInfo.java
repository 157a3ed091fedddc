/*
 * Models a login response: top-level status strings plus a LoginResultData taken from the JSON key
 * "data", which nests member-info data. It is parsed from JSON with Gson and passed through a
 * Parcel, where UserInfoCreator and LoginResultDataCreator read back what the writeToParcel
 * methods here write. saveUserInfo sets the application's user holder and stores the raw response
 * and some login fields in shared preferences. The LoginResultData overload first wraps the data
 * in a UserInfo with fixed status values and serializes it to get that response string.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tellevio.android.LvmmApplication;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;

public class UserInfo implements Parcelable, Serializable {

	public String message;
	public String errorMessage;
	public String version;
	public String command;
	public String code;
	
	/**
	 * Gson fills this from the JSON key "data" instead of the field name.
	 */
	@SerializedName("data")
	public LoginResultData loginData;
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match UserInfoCreator exactly; loginData is written inline, a null one as an
	 * empty one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(errorMessage);
		dest.writeString(version);
		dest.writeString(command);
		dest.writeString(code);
		(loginData != null ? loginData : LoginResultData.load()).writeToParcel(dest,flags);
	}
	
	/**
	 * Because a null loginData is written as an empty one, it reads back as an empty
	 * LoginResultData, not null.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR= new UserInfoCreator();

	public static UserInfo parseFromJson(String response) {
		Gson gson = new GsonBuilder().create();
		return NBSGsonInstrumentation.fromJson(gson,response, UserInfo.class);
	}

	/**
	 * Does nothing for a null userInfo; otherwise it reads fields of loginData, so that must be
	 * non-null. The in-memory user is set first, then the current date, the raw response under the
	 * USER_INFOR cache key, the login flag, the channel, the bound mobile and the user id.
	 */
	public static void saveUserInfo(UserInfo userInfo, String response) {
		
		if (userInfo != null) {
			LoginResultData data = userInfo.loginData;
			LvmmApplication.getInstance().userHolder.setUserInfo(userInfo);
			
			LvmmApplication context = LvmmApplication.getInstance();
			SharedPrefencesHelper.saveString(context, "login_success_date", DateUtils.getCurrentDate());
			SharedPrefencesHelper.saveString(context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name(), response) ;
			SharedPrefencesHelper.saveBoolean(context, "isLogin", true);
			SharedPrefencesHelper.saveString(context, "loginChannel",data.loginChannel);
			SharedPrefencesHelper.saveStringPref(context, "bindmobile",data.mobileNumber);
			SharedPrefencesHelper.saveStringPref(context, "user_id",data.userId);
		}
	}

	/**
	 * A null data does nothing; otherwise data is wrapped with code "1", empty messages and a
	 * fixed version string, serialized with JsonUtil and saved through the two-argument overload.
	 */
	public static void saveUserInfo(LoginResultData data) {
		if (data != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.code = "1";
			userInfo.errorMessage = "";
			userInfo.message = "";
			userInfo.version = "56c8214feb980bf25508bd53f65a7f45";
			userInfo.command = "";
			userInfo.loginData = data;
			String response = JsonUtil.toJson(userInfo);
			
			// Logs only the length, with 0 for a null result, not the content.
			LogUtil.debug("myTag", "response length = " + (response == null ? 0 : response.length()));
			
			if (!StringUtils.isEmpty(response))
				response.replaceFirst("loginData", "data");
			saveUserInfo(userInfo, response);
		}
	}

	public static class LoginResultData implements Parcelable, Serializable {
	    //lvsessionid	密钥
	    public String lvsessionid;

	    //birthday	出生日期
	    public String birthday;


	    //cityId	所在城市标识
	    public String cityId;

	    //showName	显示名字
	    public String showName;

	    //	userNo	用户编号
	    public String userNo;

	    //	cityName	所在城市名
	    public String cityName;

	    //	provinceId	省份编号
	    public String provinceId;

	    //	provinceName	省份
	    public String provinceName;


	    //	awardBalance	奖励余额
	    public String awardBalance;


	    //cashBalance	现金余额
	    public String cashBalance;

	    //userId	用户ID
	    public String userId;

	    //email	邮箱地址
	    public String email;

	    //	imageUrl	图片URL
	    public String imageUrl;

	    //	level	级别
	    public String level;


	    //point	积分
	    public Integer point;

	    //	loginChannel	登陆方式
	    public String loginChannel;

	    //	mobileCanChecked	手机号是否可修改
	    public Boolean mobileCanChecked;


	    //	mobileNumber	手机号码
	    public String mobileNumber;

	    //	nickName	昵称
	    public String nickName;

	    //	nameCanUpdate	昵称是否可修改
	    public Boolean nameCanUpdate;

	    //	realName	真实姓名
	    public String realName;

	    //	saveCreditCard	是否保存卡片
	    public Boolean saveCreditCard;

	    //	userName	用户名
	    public String userName;

	    //	userGender	用户性别
	    public String userGender;

	    //	withdraw	是否已经约了提现
	    public String withdraw;

	    //	errorText	错误代码
	    public String errorText;

	    //	success	是否成功
	    public Boolean success;

	    /**
	     * Parcelled last, after the boolean array, and separately from lvsessionid.
	     */
	    public String sessionId;

	    //memberInfo	会员信息
	    public UserMemberInfoResponse memberInfo;

	    /**
	     * Returns a new empty instance on each call; UserInfo.writeToParcel uses it when loginData
	     * is null.
	     */
	    public static LoginResultData load() {
	        return new LoginResultData();
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    /**
	     * Writes in the order LoginResultDataCreator reads. A null point is written as 0 and each
	     * null Boolean as false, so after a round trip these fields are never null; memberInfo is
	     * not written.
	     */
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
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
	        dest.writeInt(point != null ? point.intValue() : 0);
	        dest.writeString(realName);
	        dest.writeString(userId);
	        dest.writeString(userName);
	        dest.writeString(userGender);
	        dest.writeString(withdraw);
	        dest.writeString(errorText);
	        // Boolean.TRUE.equals turns null into false, so success null and mobileCanChecked true
	        // give {false, true, ...}.
	        dest.writeBooleanArray(new boolean[]{Boolean.TRUE.equals(success), Boolean.TRUE.equals(mobileCanChecked),
	                Boolean.TRUE.equals(nameCanUpdate), Boolean.TRUE.equals(saveCreditCard)});
	        dest.writeString(sessionId);
	    }

	    public static final Parcelable.Creator<LoginResultData> CREATOR = new LoginResultDataCreator();

	    /**
	     * Prefers nickName; if it is null or empty, returns userName, which may itself be null.
	     */
	    public String getName() {
	        return TextUtils.isEmpty(nickName) ? userName : nickName;
	    }

	    public static class UserMemberInfoResponse implements Serializable {

	      //curGradeMinExpValue	当前等级最小经验值
	        public Integer curGradeMinExpValue;

	      //expValue	当前经验值
	        public Integer expValue;

	      //iconBigImgUrl	会员等级大图标地址
	        public String iconBigImgUrl;

	      //iconSmallImgUrl	会员等级小图标地址
	        public String iconSmallImgUrl;

	       // isVip	是否生效
	        public Short isVip;

	     //memberCenterUrl	会员办理地址
	        public String memberCenterUrl;

	      //memberGrade	会员等级值
	        public Integer memberGrade;

	     //memberGradeStr	会员等级名
	        public String memberGradeStr;

	      //nextGradeMinExpValue	下一等级最小经验值
	        public Integer nextGradeMinExpValue;

	      //toNextGradeExpValue	距下一等级距离

	        public Integer toNextGradeExpValue;

	        /**
	         * UserMemberInfoResponseCreator reads a fixed layout of ints, strings and one byte for
	         * isVip.
	         */
	        public static final Parcelable.Creator<UserMemberInfoResponse> CREATOR = new UserMemberInfoResponseCreator();
	    }

	}

}
