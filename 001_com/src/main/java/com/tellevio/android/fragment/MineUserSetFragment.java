/*
 * Shows the user's profile details (name, ID, bound mobile, avatar and VIP badge, plus entries for
 * password, third-party login, email, address and logout) and refreshes them from the server on
 * every resume. onCreateView inflates the layout, prepares the VIP image ids and binds views to
 * one shared click listener. onResume first shows any pending replacement mobile from preferences,
 * then requests MINE_GET_USER, whose reply arrives in requestFinished. On a successful reply,
 * requestFinished saves the user info to the application's business object and fills each view by
 * fixed precedence rules, choosing the VIP image from member grade and VIP flag.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.model.UserInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

/**
 *
 *设置详细资料页面
 *
 */
public class MineUserSetFragment extends BaseFragment {
	//个人详细资料的模块;
	Context context;

	private RelativeLayout nameLayout;//头像和昵称项;
	private RelativeLayout passwordLayout;//修改密码项;
	private RelativeLayout loginChannelLayout;//第三方登录方式项;
	private RelativeLayout emailLayout;//邮箱项
	private RelativeLayout addressLayout;//收货地址项
	private RelativeLayout vipLayout;//vip等级项

	private TextView nameText;//昵称text
	private TextView idText;//小头像下方的id文本
	private TextView mobileText;//绑定手机号文本或说明
	private TextView bindHintText;//绑定提示
	private ImageView avatarImage;//个人头像;
	private View divider;//第三方登录分割线;
	private UserInfo.LoginResultData loginData;

	//个人vip资料模块,包括图片等;
	private ImageView vipImage;
	/*-vip资料-*/
	private ArrayList<Integer> vipDrawableIds;

	/**
	 * One listener serves all seven clickable items, including logout.
	 */
	private View.OnClickListener clickListener  = new UserSetClickListener(this);
	String alterMobile = "";
	String mobileNumber = "";

	@Override
	public void onResume() {
		// The whole body is in one try block, so an exception here, for example before the views
		// exist, also skips loadUserInfo.
		AnalyticsTracker.onPageStart(getActivity(), "WD023");

		try {
			alterMobile = SharedPrefencesHelper.getStringValue(getActivity(),"alterbindmobile");
			Logger.log("是更换手机：" + alterMobile);
			// A stored replacement mobile is shown at once and marked unverified; the server reply
			// later overwrites mobileText.
			if (!StringUtils.isEmpty(alterMobile)) {
				mobileText.setText(StringUtils.formatMobile(alterMobile));
				mobileChecked = false;
				bindHintText.setVisibility(View.VISIBLE);
			}
			// The reply comes back through UserInfoRequestCallback; requestFinished handles it.
			loadUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		AnalyticsTracker.onPageEnd(this.getActivity(), "WD023");
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.trackView(this.getActivity(), CmViews.MINEUSERSET);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is the host activity; initActionBar casts it to BaseFragMentActivity, so the
		// host must be one.
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_mine_userset, container, false);
		initVipDrawables();
		initActionBar();
		initViews(view);
		return view;
	}

	private void initActionBar() {
		ActionBarView actionBar = new ActionBarView((BaseFragMentActivity) context, true);
		actionBar.getLeftIcon();
		actionBar.getTitleView().setText("详细资料");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
	}

	/**
	 * true means the bound mobile is verified; it decides whether bindHintText is shown.
	 */
	boolean mobileChecked;

	private void initViews(View view) {
		divider = view.findViewById(R.id.view_line_date_time);
		nameLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_name_item);
		loginChannelLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_other_login_item);
		passwordLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_password_item);
		emailLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_email_item);

		avatarImage = (ImageView) view.findViewById(R.id.mine_userset_header_image);
		mobileText = (TextView) view.findViewById(R.id.mine_userset_mobile_text);
		bindHintText = (TextView) view.findViewById(R.id.mine_userset_bindmobile_hint);

		nameText = (TextView) view.findViewById(R.id.mine_userset_nickname_text);
		idText = (TextView) view.findViewById(R.id.mine_userset_id_text);
		addressLayout = (RelativeLayout) view.findViewById(R.id.mine_address_manage_layout);
		vipLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_vip_item);
		vipImage = (ImageView) view.findViewById(R.id.mine_userset_vipImage);
		nameLayout.setOnClickListener(clickListener);
		passwordLayout.setOnClickListener(clickListener);
		loginChannelLayout.setOnClickListener(clickListener);
		emailLayout.setOnClickListener(clickListener);
		view.findViewById(R.id.mine_userset_logout_layout).setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		vipLayout.setOnClickListener(clickListener);
	}

	/**
	 * 发送请求获得用户信息
	 */

	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		LvmmBusiness.sendRequest(context, Urls.UrlEnum.MINE_GET_USER , params, new UserInfoRequestCallback(this));
	}

	public void requestFinished(String response, String url) {
		// Replies for any other URL are ignored; only the raw path of MINE_GET_USER is handled.
		boolean isUserInfo = url.equals(Urls.UrlEnum.MINE_GET_USER.getRawPath());
		try {
			if (isUserInfo) {
				Logger.log("详细资料：" + response);
				UserInfo userInfo = UserInfo.parseFromJson(response);

				//身份资料显示逻辑：显示名>昵称>手机号>用户名。

				if (userInfo != null && userInfo.code.equals("1") && userInfo.loginData != null) {
					// Only a reply with code "1" and loginData updates the field, saves the user
					// and fills the views; other replies leave the previous loginData in place.
					loginData = userInfo.loginData;
					LvmmApplication.getInstance().lvmmBiz.saveUserInfo(userInfo);
					String showName = loginData.showName;
					String nickName = loginData.nickName;
					String mobileNumber = loginData.mobileNumber;
					String userName = loginData.userName;
					String imageUrl = loginData.imageUrl;
					String email = loginData.email;
					this.mobileNumber = loginData.mobileNumber;

					// 处理其他方式登录
					String loginChannel = loginData.loginChannel;
					mobileChecked = loginData.mobileCanChecked;
					//mobileChecked  = true----->已认证；mobileChecked  = false----->未验证

					if (StringUtils.isEmpty(loginChannel)) {
						// An empty login channel shows the third-party login item; any channel
						// value hides both the item and its divider.
						loginChannelLayout.setVisibility(View.VISIBLE);
					} else {
						divider.setVisibility(View.GONE);
						loginChannelLayout.setVisibility(View.GONE);
					}

					//显示名字
					if (!StringUtils.isEmpty(showName)) {
						nameText.setText(showName);
					} else if (!StringUtils.isEmpty(nickName)) {
						nameText.setText(nickName);
					} else if (!StringUtils.isEmpty(mobileNumber)) {
						nameText.setText(mobileNumber);
					} else if (!StringUtils.isEmpty(userName)) {
						nameText.setText(userName);
					}
					//ID
					if (!StringUtils.isEmpty(mobileNumber)) {
						// ID precedence is mobile, then email, then userName; a null userName
						// prints as "ID : null".
						idText.setText("ID : " + mobileNumber);
					} else if (!StringUtils.isEmpty(email)){
						idText.setText("ID : " + email);
					} else {
						idText.setText("ID : " + userName);
					}

					//处理手机后续逻辑
					if (!StringUtils.isEmpty(this.mobileNumber)) {
						// Overwrites any replacement mobile that onResume showed, and shows the
						// bind hint only while the number is unverified.
						mobileText.setText(StringUtils.formatMobile(this.mobileNumber));
						if (true == mobileChecked) {
							bindHintText.setVisibility(View.GONE);
						} else {
							bindHintText.setVisibility(View.VISIBLE);
						}
					} else {
						mobileText.setText("绑定手机号");
						bindHintText.setVisibility(View.GONE);
					}

					//装载头像image
					if (imageUrl != null && imageUrl.trim().length() > 0) {
						// Anything not starting with "http:" or "https:" is treated as a path under
						// picBaseUrl.
						if (!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
							// For example, a value of "a/b.jpg" becomes picBaseUrl followed by
							// "a/b.jpg".
							imageUrl = Urls.picBaseUrl + imageUrl;
						}
						Logger.log("头像URL: "+imageUrl);
						// Both branches set the same frame, 3 dp padding and default bitmap, so
						// the placeholder shows until displayImage3 finishes loading.
						avatarImage.setBackgroundResource(R.drawable.default_avatar_frame);
						avatarImage.setPadding(Utils.dip2px(context, 3), Utils.dip2px(context, 3), Utils.dip2px(context, 3), Utils.dip2px(context, 3));
						BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.default_useravatar);
						Bitmap defBitmap = drawable.getBitmap();
						avatarImage.setImageBitmap(defBitmap);
						ImageCache.displayImage3(imageUrl, avatarImage, new AvatarLoadCallback(this), null);
					} else {
						avatarImage.setBackgroundResource(R.drawable.default_avatar_frame);
						avatarImage.setPadding(Utils.dip2px(context, 3), Utils.dip2px(context, 3), Utils.dip2px(context, 3), Utils.dip2px(context, 3));
						BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.default_useravatar);
						Bitmap defBitmap = drawable.getBitmap();
						avatarImage.setImageBitmap(defBitmap);
					}

				//昵称已绑定手机号提醒
				//if手机号!= null && 用户名 != null && 用户名==手机号
				if (!StringUtils.isEmpty(this.mobileNumber) && !StringUtils.isEmpty(userName) && StringUtils.formatMobile(this.mobileNumber).equals(userName)) {
					// userName is compared with the formatted mobile, so it matches only when it
					// is written in that display format.
					SharedPrefencesHelper.saveStringPref(context, "nickmobile", "ok");
					}
				}

				// 处理VIP
				if (loginData.memberInfo != null) {
					// This block sits outside the code check and reads the loginData field, so it
					// uses the last successful reply; if none has arrived yet, the null access is
					// caught below.
					UserInfo.LoginResultData.UserMemberInfoResponse memberInfo = loginData.memberInfo;
					Short isVip = memberInfo.isVip;
					Integer memberGrade = memberInfo.memberGrade;

					// A null or zero grade gives grade 0, whatever the VIP flag; the later checks
					// can replace it.
					if (memberGrade == null || memberGrade == 0) {
						vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_img_grade_0));
					}

					// Only with isVip 0 does a grade from 0 to 4 pick its listed image; for
					// example, grade 2 gives vip_img_grade_2, and grade 3 with a null isVip leaves
					// the image unchanged.
					if (memberGrade != null && memberGrade >= 0 && memberGrade < vipDrawableIds.size() && isVip != null && isVip == 0) {
						vipImage.setImageDrawable(getResources().getDrawable(vipDrawableIds.get(memberGrade)));
					}

					// Grades above 4 with isVip 0 fall outside the list and use
					// vip_img_grade_list.
					if (memberGrade != null && memberGrade > 4 && isVip != null && isVip == 0) {
						vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_img_grade_list));
					}

					// Checked last, so it wins: grade 99 with isVip 0 first gets
					// vip_img_grade_list, then exclusive; grade 7 with isVip 1 goes straight to
					// exclusive.
					if ((isVip != null && isVip == 1) || (memberGrade != null && memberGrade == 99)) {
						vipImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_img_grade_exclusive));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * vip初始化<依次放入0~4级id>
	 */

	private void initVipDrawables() {
		// The index equals the member grade, and grade 4 maps to vip_img_grade_list, the same
		// image used for grades above 4.
		vipDrawableIds = new ArrayList<Integer>();
		Collections.addAll(vipDrawableIds, R.drawable.vip_img_grade_0, R.drawable.vip_img_grade_1, R.drawable.vip_img_grade_2, R.drawable.vip_img_grade_3, R.drawable.vip_img_grade_list);
	}

	/**
	 * Failures are only printed, so the views keep whatever they showed before.
	 */
	public void requestFailure(Throwable error, String url) {
		error.printStackTrace();
	}
}
