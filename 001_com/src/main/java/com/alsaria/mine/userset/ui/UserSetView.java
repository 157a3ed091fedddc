/*
 * Callbacks through which UserSetPresenter renders profile fields, member and VIP state, mobile
 * verification, avatar, pay-password status and save results. Loading and error display are
 * inherited from LoadingToastView.
 */
package com.alsaria.mine.userset.ui;

import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.mine.base.view.iview.LoadingToastView;
import com.alsaria.mine.userset.bean.UserApplyVipStateBean;

public interface UserSetView extends LoadingToastView{

	void showMemberIcon(int memberIconResId, String memberDescription);

	void showUserInfo(UserInfo.LoginResultData loginResultData);

	void showCompPercent(Mine2CompPercentBean responseModel);

	void showVipState(UserApplyVipStateBean.UserApplyVipState state);

	void setMobileChecked(boolean mobileCanChecked);

	void showMobileVerified();

	void setMobileNumber(String mobileNumber);

	void showMobileUnverified();

	void showAvatar(String imageUrl);

	void showDefaultAvatar();

	void setDisplayName(String displayName);

	void showSaveSuccess();

	void setGender(String gender);

	void showPayPasswordUnset();

	void setBirthday(String birthday);

	void showPayPasswordSet();

	void setAddress(String address);

	/**
	 * Also called before each VIP state request, so the section starts out unavailable.
	 */
	void showVipUnavailable();

	void showError(String message);

	void showRawInfo(String content);

}
