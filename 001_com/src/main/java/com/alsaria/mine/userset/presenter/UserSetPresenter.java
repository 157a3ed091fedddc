/*
 * Drives the user-settings screens by starting API requests and pushing the parsed results into a
 * UserSetView or, for form saves, a ResultView. Each public request method builds an ApiCallback,
 * starts one request through UserSetApi or ApiProvider, and updates the view from that callback;
 * nothing is returned directly. loadUserInfo caches the login data for getLoginData, saves it
 * locally through UserManager and, when member info is present, chains into loadVipState. The
 * constructor used decides which view field is set, and every request method other than submitForm
 * calls the UserSetView one.
 */
package com.alsaria.mine.userset.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.mine.userset.api.UserSetApi;
import com.alsaria.mine.userset.bean.BonusCunkuanUserPicModel;
import com.alsaria.mine.userset.bean.UserApplyVipStateBean;
import com.alsaria.mine.userset.ui.ResultView;
import com.alsaria.mine.userset.ui.UserSetView;
import com.alsaria.mine.utils.UserInfoUtils;
import com.alsaria.mine.wallet.bean.DecidePasswordModel;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class UserSetPresenter{
	
	private Context context;
	/**
	 * Set only by the UserSetView constructor; when it is null, submitForm reports to resultView
	 * instead.
	 */
	private UserSetView view;
	/**
	 * Null until loadUserInfo receives a response with code "1" and login data.
	 */
	private UserInfo.LoginResultData loginData;
	private UserSetApi request;
	private ResultView resultView;
	
	public UserSetPresenter(Context context, UserSetView view){
		this.context = context;
		this.view = view;
		request = new UserSetApi();
	}
	
	/**
	 * Leaves view null, so only submitForm suits a presenter built this way; the other request
	 * methods call view directly.
	 */
	public UserSetPresenter(Context context,ResultView resultView){
		this.context = context;
		this.resultView = resultView;
		request = new UserSetApi();
	}
	
	/**
	 * 获取用户信息
	 * @param isUpdateAvatar 是否更新头像
	 */
	public void loadUserInfo(final boolean isUpdateAvatar){
		// The profile is filled only when the response parses, its string code is "1" and
		// loginData is present; otherwise, and on failure, where the error is only printed, the
		// view is left as it was.
		ApiCallback callback = new ApiCallback() {
		
			@Override
			public void onSuccess(String content) {
				AppLogger.logInfo("详细资料：" + content);
				UserInfo info = UserInfo.parseFromJson(content);
				if (info != null) {
					if (info.code.equals("1") && info.loginData != null) {
						loginData = info.loginData;
						// 本地保存
						UserManager.saveLogin(context, info, content,false);
						
						final String showName = loginData.showName;
						final String nickName = loginData.nickName;
						final String userName = loginData.userName;
						final String imageUrl = loginData.imageUrl;
						final String email = loginData.email;
						final String mobileNumber = loginData.mobileNumber;
						final String loginChannel = loginData.loginChannel;
						final boolean mobileCanChecked = loginData.mobileCanChecked;
						// The first non-empty value of showName, nickName and userName wins; if
						// all three are empty, setDisplayName is not called.
						if (!TextUtils.isEmpty(showName)) {
							view.setDisplayName(showName);
						} else if (!TextUtils.isEmpty(nickName)) {
							view.setDisplayName(nickName);
						} else if (!TextUtils.isEmpty(userName)) {
							view.setDisplayName(userName);
						}

						view.showUserInfo(loginData);

						view.setMobileChecked(mobileCanChecked);
						
						view.setGender(UserInfoUtils.genderCodeToText(loginData.userGender));//性别
				 
						view.setBirthday(loginData.birthday);//生日
						
						// Province and city names are joined with no separator, and each is
						// skipped when blank; when both are blank the address is empty.
						String province = "";
						if(!StringUtils.isBlank(loginData.provinceName)){
							province = "" + loginData.provinceName ;
						}
						if(!StringUtils.isBlank(loginData.cityName)){
							province = province + loginData.cityName;
						}
						view.setAddress(province);
						
						// An empty number is shown as unverified; a non-empty number counts as
						// verified only when mobileCanChecked is false.
						if (mobileCanChecked || TextUtils.isEmpty(mobileNumber)) {
							view.showMobileUnverified();
						} else {
							view.showMobileVerified();
						}
						
						if (!StringUtils.isEmpty(mobileNumber)) {
							view.setMobileNumber(mobileNumber);
						}
						
						if(isUpdateAvatar){
							//头像
							if (null != imageUrl && imageUrl.trim().length() > 0) {
								view.showAvatar(imageUrl);
							} else {
								view.showDefaultAvatar();
							}
						}
						
						// 会员信息
						if (loginData.memberInfo != null ) {
							int[] memberIconResIds = new int[] { R.drawable.icon_lv1, R.drawable.icon_lv2,
									R.drawable.icon_lv3, R.drawable.icon_lv4, R.drawable.icon_lv5, R.drawable.icon_lv6 };
							String[] memberDescriptions = new String[] { "注册会员", "铜牌会员", "银牌会员", "金牌会员", "铂金会员",
									"钻石会员" };
							UserInfo.LoginResultData.UserMemberInfoResponse memberInfo = loginData.memberInfo;
							// A null grade counts as level 0. Levels 0 to 5 index the six icons
							// and descriptions, so grade 3 picks the fourth of each; any other
							// grade falls back to the first icon with an empty description.
							int level = memberInfo.memberGrade == null ? 0 : memberInfo.memberGrade;
							if (level <= 5 && level >= 0) {
								view.showMemberIcon(memberIconResIds[level], "" + memberDescriptions[level]);
							}else{
								view.showMemberIcon(memberIconResIds[0], "");
							}
							// The VIP area starts as unavailable and is replaced only if
							// loadVipState returns a usable state.
							view.showVipUnavailable();
							
							loadVipState();
						}
					}
				}

			}
			
			@Override
			public void onFailure(int errorId, Throwable error) {
				error.printStackTrace();
			}
		};
		
		request.getUserInfo(context, callback);
		
	}
	
	/**
	 * 获取完整度百分比
	 */
	public void loadCompPercent(){
		// The parsed bean goes to the view unchanged; a failed request leaves the view untouched.
		ApiCallback callback = new ApiCallback(false) {
			
			@Override
			public void onSuccess(String content) {
				Mine2CompPercentBean responseModel = JsonUtils.fromJson(content, Mine2CompPercentBean.class);
				view.showCompPercent(responseModel);
			}
			
			@Override
			public void onFailure(int errorId, Throwable error) {
			}
			
		};
		ApiProvider.requestUrl(context, MineUrls.MINE_GET_COMP_PERCENT, null,callback);
	}
	
	/**
	 * Reports to view if it is set, otherwise to resultView. Code 1 means success and any other
	 * code shows the server message. The loading indicator is hidden after every successful
	 * callback, even when the body does not parse.
	 */
	public void submitForm(Map<String, String> params){

		if (view != null) {
			view.showLoading2();	
		} else if(resultView != null){
			resultView.showLoading2();
		}
		
		ApiCallback callback = new ApiCallback(false) {
		
			@Override
			public void onSuccess(String content) {
				BaseModel responseModel = JsonUtils.fromJson(content, BaseModel.class);
				if (responseModel != null) {
					if (view != null) {
						if (responseModel.getCode() == 1) {
							view.showSaveSuccess();
						} else {
							view.showError(responseModel.getMessage());
						}
					} else if(resultView != null){
						if (responseModel.getCode() == 1) {
							resultView.showSuccess();
						} else {
							resultView.showFailure(responseModel.getMessage());
						}
					}
				}
				if (view != null) {
					view.hideLoading2();
				}  else if(resultView != null){
					resultView.hideLoading2();
				}
			}
			
			@Override
			public void onFailure(int errorId, Throwable error) {
				if (view != null) {
					view.hideLoading2();
					view.showError2(context.getResources().getString(R.string.error_str_network_slow));
				} else if(resultView != null){
					resultView.hideLoading2();
					resultView.showError2(context.getResources().getString(R.string.error_str_network_slow));
				}
			}
		};
		
		// saveUserData declares NoSuchAlgorithmException, which is reported with the same
		// slow-network text as a network failure.
		try {
			request.saveUserData(context, params, callback);
		} catch (NoSuchAlgorithmException e) {
			if (view != null) {
				view.showError2(context.getResources().getString(R.string.error_str_network_slow));
			} else if(resultView != null){
				resultView.showError2(context.getResources().getString(R.string.error_str_network_slow));
			}
		}

	}
	
	/**
	 * 设置页面数据
	 */
	public void loadSettings(){
		// Hands the raw province and city JSON to the view without parsing it; loading is hidden
		// on both outcomes, and a null body is skipped.
		view.showLoading2();
		ApiCallback callback = new ApiCallback() {
		
			@Override
			public void onSuccess(String content) {
				view.hideLoading2();
				if (content != null) {
					view.showRawInfo(content);
				}
			}
			
			@Override
			public void onFailure(int errorId, Throwable error) {
				view.hideLoading2();
			}
		};
		
		request.getProvinceCities(context, callback);
	}
	
	/**
	 * 更换头像
	 * @param url
	 */
	public void uploadAvatar(String url){
		// Success needs a parsed model with non-null data and code 1. Any other response, a failed
		// request or a FileNotFoundException while starting the upload all show the same retry
		// message.
		view.showLoading2();
		ApiCallback callback = new ApiCallback() {
		
			@Override
			public void onSuccess(String content) {
				AppLogger.logInfo("保存头像："+content);
				BonusCunkuanUserPicModel responseModel = JsonUtils.fromJson(content, BonusCunkuanUserPicModel.class);
				if (responseModel != null && responseModel.getData() != null) {
					if (responseModel.getCode() == 1) {
						BonusCunkuanUserPicModel.UserData data = responseModel.getData();
						view.showSuccess("成功更新头像");
						AppLogger.logInfo("成功更新头像url:  "+data.getImageUrl());
						// The new image URL is cached in shared preferences under "avgurl" before
						// the avatar is redrawn.
						SharedPrefsUtil.putStringValue(context,"avgurl", data.getImageUrl());
						view.showAvatar(data.getImageUrl());
					} else {
						view.showError2("头像更新失败，请重试");
					}
				} else {
					view.showError2("头像更新失败，请重试");
				}
				view.hideLoading2();
			}
			
			@Override
			public void onFailure(int errorId, Throwable error) {
				view.hideLoading2();
				view.showError2("头像更新失败，请重试");
			}
		};
		
		try {
			request.uploadUserImage(context, url, callback);
		} catch (FileNotFoundException e) {
			view.hideLoading2();
			view.showError2("头像更新失败，请重试");
		}
	}
	
	/**
	 * Called only from loadUserInfo when member info exists. The state is shown only for code 1
	 * with data whose memberStatus is not NOT_ALLOW_APPLY_VIP; every other case, including a
	 * failed request, shows the unavailable state.
	 */
	private void loadVipState() {
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				UserApplyVipStateBean responseModel = JsonUtils.fromJson(content, UserApplyVipStateBean.class);
				if (responseModel != null && responseModel.getCode() == 1 
						&& responseModel.data != null && !"NOT_ALLOW_APPLY_VIP".equals(responseModel.data.memberStatus)) {
					view.showVipState(responseModel.data);
				} else {
					view.showVipUnavailable();
				}
			}

			@Override
			public void onFailure(int errorId, Throwable error) {
				view.showVipUnavailable();
			}
		};
		
		request.getApplyVipState(context, callback);
	}
	
	/**
	 * The request uses this context argument, not the presenter's field. Only a parsed response
	 * whose data.bool is true counts as set; a parse failure, missing data or a failed request all
	 * show the password as unset.
	 */
	public void checkPayPassword(Context context) {
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				DecidePasswordModel responseModel = JsonUtils.fromJson(content, DecidePasswordModel.class);
				if (responseModel != null && responseModel.data != null && responseModel.data.bool) {
					view.showPayPasswordSet();
				} else {
					view.showPayPasswordUnset();
				}
			}

			@Override
			public void onFailure(int errorId, Throwable error) {
				view.showPayPasswordUnset();
			}
		};
		ApiProvider.requestUrl(context, MineUrls.MINE_BONUS_DECIDE_PAY_PASSWORD, null, callback);
	}
	
	/**
	 * Null until loadUserInfo has succeeded; each later success replaces it.
	 */
	public UserInfo.LoginResultData getLoginData() {
		return loginData;
	}

}
